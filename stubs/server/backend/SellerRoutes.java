package backend;

/** The seller's goods and orders. */
class SellerRoutes {

	static void register(StubServer server) {
		Store store = server.store;
	}
}
