package backend;

/** The me tab: profile, security, payment accounts, favourites, feedback. */
class MeRoutes {

	static void register(StubServer server) {
		Store store = server.store;
	}
}
