package com.pc.BuynSell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import com.pc.BuynSell.constant.WebServiceMethods;
import com.talnefen.pelrimex.R;

import host.Web;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the account tests: controls, started screens, the server's store, content rows. */
class Acct {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void offline() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The splash screen as the launcher starts it. */
	static Activity splash() {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return Robolectric.buildActivity(StartupActivity.class, launcher).setup().get();
	}

	static String str(int id) {
		return app().getString(id);
	}

	/** The next screen the app started, of the given class. */
	static Intent started(Class<?> cls) {
		for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null;)
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()))
				return i;
		throw new AssertionError(cls.getSimpleName() + " not started");
	}

	static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls, started(cls)).setup().get();
	}

	/** A new account on the server (digits without the country code), activated or not. */
	static String newUser(boolean activate) {
		String mobile = String.format("6%07d", (System.nanoTime() / 1000) % 10000000);
		WebServiceMethods.registerNewUser("Tester", mobile, "pass1234", "t@mail.example", "M", "1990-01-02", null);
		if (activate)
			WebServiceMethods.activateaccount(Web.server.lastCode("+965" + mobile));
		return mobile;
	}

	/** A login saved on the device, as an earlier session leaves it. */
	static void savedLogin(String mobile) throws Exception {
		String token = new JSONObject(WebServiceMethods.login("+965" + mobile, "pass1234")).getString("token");
		app().getSharedPreferences(str(R.string.app_name), 0).edit().putString("name", "+965" + mobile)
				.putString("token", token).commit();
	}

	static String saved(String key) {
		return app().getSharedPreferences(str(R.string.app_name), 0).getString(key, "");
	}

	/** What the server holds for a user. */
	static JSONObject account(String mobile) throws Exception {
		try (InputStream in = new URL(Web.server.baseUrl() + "/api/users/username/+965" + mobile + "/").openStream()) {
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
	}

	/** The SMS the web service replacement printed while the job ran: the text after "SMS to N: ". */
	static String sms(Runnable job) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			job.run();
		} finally {
			System.setOut(out);
		}
		Matcher m = Pattern.compile("SMS to \\S+: (.*)").matcher(printed.toString(StandardCharsets.UTF_8));
		return m.find() ? m.group(1) : null;
	}

	/** Serves the rows a test puts here for the content URIs the app reads (SMS inbox, gallery). */
	public static class Rows extends ContentProvider {
		static MatrixCursor rows;

		static void serve(String authority) {
			Robolectric.setupContentProvider(Rows.class, authority);
		}

		static void set(String[] columns, Object... row) {
			rows = new MatrixCursor(columns);
			rows.addRow(row);
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return rows;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}
}
