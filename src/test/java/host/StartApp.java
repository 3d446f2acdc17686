package host;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pc.BuynSell.Tabbar.TabSample;
import com.pc.BuynSell.constant.global;

/**
 * The start (README): launches the app from its launcher against the web service at the setting
 * server.url, lets the splash hand over to TabSample and writes what the first screens show to
 * target/start.txt. Not one of the tests: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TabSample tabs = App.launch();
		App.waitFor(() -> App.texts(global.context.getWindow().getDecorView()).length() > 0);
		Thread.sleep(2000);
		App.waitFor(() -> true);
		String shown = "Server: " + global.Domain_URL + "\nScreen: " + global.context.getClass().getName() + "\n"
				+ App.texts(tabs.getWindow().getDecorView());
		Files.write(new File("target/start.txt").toPath(), shown.getBytes("UTF-8"));
		System.out.println(shown);
	}
}
