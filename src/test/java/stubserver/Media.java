package stubserver;

import java.io.IOException;
import java.nio.file.Files;

/** Test helper: loses an upload the web service replacement keeps, so its URL no longer answers. */
public class Media {

	public static void lose(StubServer server, String url) throws IOException {
		synchronized (server) {
			Files.delete(server.dir.resolve(url.substring(url.lastIndexOf('/') + 1)));
		}
	}
}
