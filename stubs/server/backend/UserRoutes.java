package backend;

/** Accounts: codes, registration, logins, binding a phone, passwords. */
class UserRoutes {

	static void register(StubServer server) {
		Store store = server.store;
	}
}
