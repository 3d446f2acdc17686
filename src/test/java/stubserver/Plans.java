package stubserver;

/** Test helper: gives a member of the web service replacement a bigger ad quota, as the seed company has. */
public class Plans {

	public static void quota(StubServer server, String username, int ads) {
		synchronized (server) {
			server.users.get(username).quota = ads;
		}
	}
}
