package backend;

/** Publishing goods. */
class PublishRoutes {

	static void register(StubServer server) {
		Store store = server.store;
	}
}
