package host;

import stubserver.StubServer;

/** For the tests: the web service replacement on a free port, which the setting server.url points at. */
public class Web {

	/** One server per sandbox, started before the app's global class reads the setting. */
	public static final StubServer server;

	static {
		try {
			server = StubServer.start(0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		System.setProperty("server.url", server.baseUrl());
	}
}
