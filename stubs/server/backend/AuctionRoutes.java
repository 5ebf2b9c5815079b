package backend;

/** Auctions. */
class AuctionRoutes {

	static void register(StubServer server) {
		Store store = server.store;
	}
}
