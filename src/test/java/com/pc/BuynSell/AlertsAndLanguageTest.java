/*
 * Robolectric tests of push alerts, push notifications, the language switch, the info, terms and
 * contact screens, and the share and social buttons, run against the web service at Web.server.
 * Users are made and checked over plain HTTP (get/post to global.Domain_URL), independently of the
 * app's own calls. Alerts are read back from the server as a compact "menu/category tag on|off"
 * list. Screens are reached by clicking in whatever global.context holds and building the activity
 * from the next started intent.
 */
package com.pc.BuynSell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pc.BuynSell.Home.HomeDetailsFragment;
import com.pc.BuynSell.Search.MenuActicity;
import com.pc.BuynSell.Tabbar.TabSample;
import com.pc.BuynSell.constant.global;
import com.pelrimex.ContactUsActivity;
import com.pelrimex.InfoActivity;
import com.pelrimex.PelrimexActivity;
import com.talnefen.pelrimex.GCMIntentService;
import com.talnefen.pelrimex.R;

import host.App;
import host.Web;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Notification alerts, push notification, language switch, info screens, share. */
@RunWith(RobolectricTestRunner.class)
public class AlertsAndLanguageTest {

	/**
	 * Reading Web.server makes the Web class initialize with this test class, before any test
	 * runs.
	 */
	static final Object server = Web.server;
	/**
	 * Every user here registers and logs in with this password.
	 */
	static final String PASSWORD = "alert123";

	@Test
	public void alertsAreSavedThenShownAgainUpdatedAndAdded() throws Exception {
		String user = newUser();
		App.launch();
		logIn(user);
		Setting_Notification_Activity s = alerts();
		choose(s, R.id.spinnerfirst, "Motors");
		choose(s, R.id.subspinnerfirst, "Cars");
		((EditText) s.findViewById(R.id.edttagfirst)).setText("bmw audi");
		s.findViewById(R.id.btnpost).performClick();
		App.waitFor(s::isFinishing);
		// One alert: section 2, category 103, tag text, active.
		assertEquals("[2/103 bmw audi on]", serverAlerts(user));

		// The next start loads the saved alert with the profile, and the screen shows it.
		App.launch();
		App.waitFor(() -> global.arr_Tags.size() == 1);
		Setting_Notification_Activity again = alerts();
		// Gives the screen time to apply the loaded alert to its spinners and fields.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// The saved values fill the first row; the second row still shows its placeholder.
		assertTrue(App.texts(again.getWindow().getDecorView()).contains("First alert\nMotors\nCars\nbmw audi\nSecond alert\nSelect a section\n"));
		((EditText) again.findViewById(R.id.edttagfirst)).setText("bmw");
		choose(again, R.id.spinnersecond, "Phones");
		choose(again, R.id.subspinnersecond, "Mobile phones");
		((EditText) again.findViewById(R.id.edttagsecond)).setText("iphone");
		// After this switch click, the server holds the second row as inactive.
		again.findViewById(R.id.btnsecondnotification).performClick();
		again.findViewById(R.id.btnpost).performClick();
		App.waitFor(again::isFinishing);
		// The first row is updated in place and the second is added, in that order.
		assertEquals("[2/103 bmw on, 4/108 iphone off]", serverAlerts(user));
	}

	@Test
	public void halfFilledAlertRowsAndARefusedSaveShowTheMessages() throws Exception {
		String user = newUser();
		App.launch();
		logIn(user);
		// Logs out first, so the final save reaches the server without a session.
		global.context.findViewById(R.id.rellogout).performClick();
		Setting_Notification_Activity s = alerts();
		// With nothing chosen, save shows the menu message; a tag alone shows it too.
		assertEquals(s.getString(R.string.postad_menu), save(s));
		EditText first = s.findViewById(R.id.edttagfirst);
		first.setText("bmw");
		assertEquals(s.getString(R.string.postad_menu), save(s));
		first.setText("");
		choose(s, R.id.spinnerfirst, "Motors");
		choose(s, R.id.subspinnerfirst, "Cars");
		// A section with no tag names which row lacks one.
		assertEquals(s.getString(R.string.pleaseentertagforfirstnotification), save(s));
		first.setText("bmw");
		choose(s, R.id.spinnersecond, "Phones");
		choose(s, R.id.subspinnersecond, "Mobile phones");
		assertEquals(s.getString(R.string.pleaseentertagforsecondnotification), save(s));
		// Putting the second spinner back on its placeholder drops that row, so only the complete
		// first row is sent.
		choose(s, R.id.spinnersecond, s.getString(R.string.Menu));
		// Signed out, the server refuses the alert.
		s.findViewById(R.id.btnpost).performClick();
		App.waitFor(() -> s.getString(R.string.unable_to_login_general).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(s.isFinishing());
		// The refused save left the server's alert list empty.
		assertEquals("[]", serverAlerts(user));
	}

	@Test
	public void pushNotificationOpensTheAdsDetails() throws Exception {
		App.launch();
		// The payload carries the message text and the id of the ad to open.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", "New ad in Cars").putExtra("ads_id", "2");
		Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		App.waitFor(() -> shadowOf(nm).size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("New ad in Cars", n.tickerText.toString());
		// Sending the content intent records the start, which next() then reads.
		n.contentIntent.send();
		Intent tap = next();
		Activity startup = Robolectric.buildActivity(StartupActivity.class, tap).setup().get();
		// Lets the splash's delayed start happen before taking its next intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Robolectric.buildActivity(TabSample.class, shadowOf(startup).getNextStartedActivity()).setup();
		App.waitFor(() -> global.context instanceof HomeDetailsFragment);
		// The tap leads through the splash and tabs to the details of ad 2, recognised by its
		// title.
		App.waitFor(() -> App.texts(global.context.getWindow().getDecorView()).contains("Nissan Patrol 2015"));
	}

	@Test
	public void languageSwitchFlipsTheDrawerAndUsesTheArabicCalls() throws Exception {
		App.launch();
		// In English the side menu slides in from the left edge.
		assertEquals("left", drawerSide());
		switchLanguage();
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Languages", 0).getBoolean("IsArabic", false));
		// The switch also sets the Arabic locale on the restarted screens.
		assertEquals("ar", global.context.getResources().getConfiguration().getLocales().get(0).getLanguage());
		assertEquals("right", drawerSide());
		// Home; Motors and Home on the home screen; the login check's message
		reads("\u0627\u0644\u0631\u0626\u064a\u0633\u064a\u0629", "\u0633\u064a\u0627\u0631\u0627\u062a \u0648\u0645\u0631\u0643\u0628\u0627\u062a\n\u0627\u0644\u0645\u0646\u0632\u0644\n",
				"\u064a\u0631\u062c\u0649 \u0625\u062f\u062e\u0627\u0644 \u0631\u0642\u0645 \u062c\u0648\u0627\u0644 \u0648\u0643\u0644\u0645\u0629 \u0645\u0631\u0648\u0631 \u0635\u062d\u064a\u062d\u064a\u0646");
		categoriesShow("\u0633\u064a\u0627\u0631\u0627\u062a \u0648\u0645\u0631\u0643\u0628\u0627\u062a"); // Motors
		// The title bar reads "Search" in Arabic.
		assertEquals("\u0628\u062d\u062b\n", title()); // Search
		switchLanguage();
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("Languages", 0).getBoolean("IsArabic", true));
		assertEquals("left", drawerSide());
		// Switching back restores the left edge and the English texts.
		reads("Home", "Motors\nHome\n", "Please enter a valid mobile number and password");
		categoriesShow("Motors");
		assertEquals("Search\n", title());
	}

	@Test
	public void aboutPageLoadsTheServersPage() throws Exception {
		App.launch();
		InfoActivity info = open(global.context, R.id.relinfo);
		assertEquals("About us", ((TextView) info.findViewById(R.id.tvtitle)).getText().toString());
		// Fetches the URL the WebView loaded and checks that page's content directly.
		String url = shadowOf((WebView) info.findViewById(R.id.tvtext)).getLastLoadedUrl();
		assertTrue(get(url, null).contains("Buy and sell in Kuwait"));
		info.findViewById(R.id.imgback).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void termsShowTheBundledText() {
		App.launch();
		RegistrationActivity reg = open(global.context, R.id.tvsignup);
		TermsofconditionActivity terms = open(reg, R.id.tvdesclaimer);
		String shown = App.texts(terms.getWindow().getDecorView());
		// The bundled text, not a server page, is what the screen shows.
		assertTrue(shown.startsWith("Terms of use\nTerms of use\n\n1. You must give true"));
		assertTrue(shown.contains("accept the terms in force."));
	}

	@Test
	public void contactUsShowsHowToReachUs() {
		App.launch();
		ContactUsActivity contact = open(global.context, R.id.relcontactus);
		String shown = App.texts(contact.getWindow().getDecorView());
		assertTrue(shown.contains("Contact us\nQuestions, ideas or problems with an ad?"));
		contact.findViewById(R.id.imgback).performClick();
		assertTrue(contact.isFinishing());
	}

	@Test
	public void shareAndSocialLinksStartTheirIntents() {
		App.launch();
		Activity home = global.context;
		// Both share controls send a chooser wrapping the same text share.
		for (int id : new int[] { R.id.shareText, R.id.shareImg }) {
			home.findViewById(id).performClick();
			Intent chooser = next();
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("http://appsite.example/share-app/", share.getStringExtra(Intent.EXTRA_TEXT));
		}
		home.findViewById(R.id.instaBtn).performClick();
		Intent insta = next();
		// Data and package are joined so one check covers both.
		assertEquals("http://instagram.com/_u/example_app com.instagram.android", insta.getDataString() + " " + insta.getPackage());
		home.findViewById(R.id.snapBtn).performClick();
		assertEquals("https://snapchat.com/add/example_app", next().getDataString());
	}

	@Test
	public void socialLinksFallBackToTheStoreWithoutTheApps() {
		App.launch();
		String store = "https://play.google.com/store/apps/details?id=com.";
		// A resolver only for the store URLs, plus checkActivities(true), makes a start that
		// nothing resolves fail. So the social app intents fail and the app falls back to the
		// store page.
		ResolveInfo storeApp = new ResolveInfo();
		storeApp.activityInfo = new ActivityInfo();
		storeApp.activityInfo.packageName = "com.android.vending";
		for (String app : new String[] { "instagram.android", "snapchat.android" })
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_VIEW, Uri.parse(store + app)), storeApp);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		global.context.findViewById(R.id.instaBtn).performClick();
		assertEquals(store + "instagram.android", next().getDataString());
		global.context.findViewById(R.id.snapBtn).performClick();
		assertEquals(store + "snapchat.android", next().getDataString());
	}

	// ---------------------------------------------------------------- helpers

	/** The next screen or app that the app asked Android to start. */
	static Intent next() {
		// Takes the oldest start still unread; each call consumes one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Clicks a control and starts the screen it asks for. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Activity from, int id) {
		from.findViewById(id).performClick();
		Intent intent = next();
		try {
			// Builds whatever class the intent names, so the caller's type must match it.
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the alerts screen from the side menu and waits for its categories. */
	static Setting_Notification_Activity alerts() {
		Setting_Notification_Activity s = open(global.context, R.id.relsetting);
		// More than one row means the categories arrived beside the placeholder row.
		App.waitFor(() -> ((Spinner) s.findViewById(R.id.spinnerfirst)).getCount() > 1);
		return s;
	}

	/** Picks the spinner row showing this name. */
	static void choose(Activity a, int spinner, String name) {
		Spinner sp = a.findViewById(spinner);
		for (int i = 0; i < sp.getCount(); i++)
			if (name.equals(((TextView) sp.getAdapter().getView(i, null, sp)).getText().toString())) {
				sp.setSelection(i);
				App.waitFor(() -> true);
				return;
			}
		// A name missing from the spinner fails the test at once.
		throw new AssertionError("no " + name);
	}

	/** Saves on the alerts screen and returns the message it shows. */
	static String save(Activity s) {
		// Clears earlier toasts, so a null return means the save showed no message.
		ShadowToast.reset();
		s.findViewById(R.id.btnpost).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Registers and activates a new user on the web service; returns the number typed to log in. */
	static String newUser() throws Exception {
		// Eight digits from 60000000 up to 69999998. Example: a remainder of 1234567 gives
		// 61234567.
		String digits = String.valueOf(60000000 + (System.nanoTime() / 1000) % 9999999);
		// URL-encodes the "+965" prefix so "+" isn't read as a space.
		post("/api/users/register/", "username=" + URLEncoder.encode("+965" + digits, "UTF-8") + "&password=" + PASSWORD);
		get(global.Domain_URL + "/api/users/activate/" + Web.server.lastCode("+965" + digits) + "/", null);
		return digits;
	}

	/** Logs in from the side menu and waits for the profile it loads. */
	static void logIn(String digits) {
		Activity screen = global.context;
		((EditText) screen.findViewById(R.id.edtloginname)).setText(digits);
		((EditText) screen.findViewById(R.id.edtpassword)).setText(PASSWORD);
		screen.findViewById(R.id.tvlogin).performClick();
		// The side menu shows the full number once the profile has loaded.
		App.waitFor(() -> ("+965" + digits).equals(((TextView) screen.findViewById(R.id.tvusertitle)).getText().toString()));
	}

	/** The user's alerts as the server holds them: menu/category tags on|off. */
	static String serverAlerts(String digits) throws Exception {
		// Logs in afresh for a token, since the app's session may have ended; the + is sent
		// encoded as %2B.
		String token = new JSONObject(post("/api/users/auth/", "username=%2B965" + digits + "&password=" + PASSWORD)).getString("token");
		JSONArray tags = new JSONObject(get(global.Domain_URL + "/api/users/username/+965" + digits + "/", token)).getJSONArray("tags");
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < tags.length(); i++) {
			JSONObject t = tags.getJSONObject(i);
			b.append(i > 0 ? ", " : "").append(t.getInt("category__menu") + "/" + t.getInt("category_id") + " " + t.getString("tags__name")
					+ (t.getBoolean("is_active") ? " on" : " off"));
		}
		return "[" + b + "]";
	}

	/** Opens the side menu and tells which edge it came from. */
	static String drawerSide() {
		PelrimexActivity screen = (PelrimexActivity) global.context;
		screen.findViewById(R.id.img_menu).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		int[] at = new int[2];
		View menu = screen.menu.getMenuView();
		menu.getLocationOnScreen(at);
		// Left if the menu starts at x = 0, right if its right edge meets the container's width;
		// anything else reports the position.
		String side = at[0] == 0 ? "left" : at[0] + menu.getWidth() == screen.menu.getWidth() ? "right" : "at " + at[0];
		// Closed again so the next check opens it from a closed state.
		screen.menu.closeMenu(false);
		return side;
	}

	/** Taps the language entry and starts the tabs it restarts. */
	static void switchLanguage() {
		global.context.findViewById(R.id.tvlang).performClick();
		Intent intent = next();
		// The language entry restarts the tabs; building them applies the new language.
		assertEquals(TabSample.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildActivity(TabSample.class, intent).setup();
	}

	/** Checks the side menu's home entry, the home screen's header and the message of a login with empty fields. */
	static void reads(String home, String header, String message) {
		Activity screen = global.context;
		assertEquals(home, ((TextView) screen.findViewById(R.id.tvhome)).getText().toString());
		App.waitFor(() -> App.texts(screen.getWindow().getDecorView()).contains(header));
		screen.findViewById(R.id.tvlogin).performClick();
		// An empty login is refused at once, so its toast shows the current language.
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	/** The title bar's text on the screen shown. */
	static String title() {
		// Reads every text in the search button's parent bar.
		return App.texts((View) global.context.findViewById(R.id.BtnSearch).getParent());
	}

	/** Opens the categories from the side menu and waits for this name among them. */
	static void categoriesShow(String name) {
		global.context.findViewById(R.id.relshopping).performClick();
		// Waits until the categories screen is current and lists this name.
		App.waitFor(() -> global.context instanceof MenuActicity && App.texts(global.context.getWindow().getDecorView()).contains(name));
	}

	static String get(String url, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (token != null)
			c.setRequestProperty("Authorization", "token " + token);
		// Error statuses are read from the error stream, because getInputStream throws for them.
		return read(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream());
	}

	static String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(global.Domain_URL + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream o = c.getOutputStream()) {
			o.write(form.getBytes("UTF-8"));
		}
		// Same as get: a status of 400 or more reads the error body.
		return read(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream());
	}

	static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		// Response bodies are decoded as UTF-8.
		return out.toString("UTF-8");
	}
}
