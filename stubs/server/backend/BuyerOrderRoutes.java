package backend;

/** The buyer's orders and what a buyer does with them. */
class BuyerOrderRoutes {

	static void register(StubServer server) {
		Store store = server.store;
	}
}
