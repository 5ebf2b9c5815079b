package backend;

/** Browsing and buying goods. */
class GoodsRoutes {

	static void register(StubServer server) {
		Store store = server.store;
	}
}
