package backend;

/** Paths that several parts of the app share: users, games, goods and orders. */
class CommonRoutes {

	static void register(StubServer server) {
		Store store = server.store;
	}
}
