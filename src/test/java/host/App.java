package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.pc.BuynSell.StartupActivity;
import com.pc.BuynSell.Tabbar.TabSample;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Host part for the tests and the start: the app's launch, waiting, what the screen shows. */
public class App {

	/** Starts the app from its launcher intent and lets the splash hand over to TabSample. */
	public static TabSample launch() {
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		Activity startup = Robolectric.buildActivity(StartupActivity.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = shadowOf(startup).getNextStartedActivity();
		return Robolectric.buildActivity(TabSample.class, next).setup().get();
	}

	/** Runs the main looper until the condition holds (the app's background tasks use real threads). */
	public static void waitFor(Callable<Boolean> condition) {
		try {
			for (long end = System.currentTimeMillis() + 30000; !condition.call(); Thread.sleep(20)) {
				if (System.currentTimeMillis() > end)
					throw new AssertionError("timed out");
				shadowOf(Looper.getMainLooper()).idle();
			}
			shadowOf(Looper.getMainLooper()).idle();
		} catch (AssertionError | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The texts a user sees in a view tree. */
	public static String texts(View v) {
		if (!v.isShown())
			return "";
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}
}
