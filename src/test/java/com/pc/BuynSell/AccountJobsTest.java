/*
 * Robolectric tests that drive the account screens end to end against the web service at
 * Web.server: launch, side-menu and screen login, logout, registration, activation by code and by
 * SMS, password reset and profile editing. Each test builds its own user with a fresh mobile
 * number, then checks three places. These are the app's shared preferences under the app name, the
 * static fields of global (token, username, context), and what the server holds, read back through
 * Acct's helpers. Screens are not started by Robolectric itself. A test clicks, takes the next
 * started intent with open() or started(), and builds that activity.
 */
package com.pc.BuynSell;

import static com.pc.BuynSell.Acct.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gcm.GCMRegistrar;
import com.pc.BuynSell.Profile.EditprofileFragement;
import com.pc.BuynSell.Tabbar.TabSample;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.global;
import com.talnefen.pelrimex.GCMIntentService;
import com.talnefen.pelrimex.R;

import host.App;
import host.Web;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Reading Web.server here makes the Web class initialize when this test class does, before any
	 * test body runs.
	 */
	static final Object server = Web.server;

	@Test
	public void launchRegistersDeviceRestoresLoginAndOpensTabs() throws Exception {
		// An activated account with a saved login, so launch restores the session without typing.
		String mobile = newUser(true);
		savedLogin(mobile);
		// The device id becomes the key the server files this device under, checked at the end
		// through the devices map.
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + mobile);
		App.launch();
		assertEquals("+965" + mobile, global.username);
		assertEquals(saved("token"), global.token);
		assertTrue(global.context instanceof com.pc.BuynSell.Home.HomeFragment);

		// The launch only records the push registration service; handling its intent here runs the
		// registration synchronously inside the test.
		Intent registration = shadowOf(app()).getNextStartedService();
		Robolectric.buildService(GCMIntentService.class, registration).create().get().onHandleIntent(registration);
		assertEquals(GCMRegistrar.getRegistrationId(app()), global.device_GCMToken);
		// Reads the server's private devices map by reflection. It maps the device id to {push
		// token, full username}, so a missing or reordered pair fails the array check.
		Field f = stubserver.StubServer.class.getDeclaredField("devices");
		f.setAccessible(true);
		String[] device = (String[]) ((Map<?, ?>) f.get(Web.server)).get("device-" + mobile);
		assertArrayEquals(new String[] { global.device_GCMToken, "+965" + mobile }, device);
	}

	@Test
	public void launchOfflineShowsNetworkMessageAndStays() {
		// No active network, so the splash's connectivity check fails.
		offline();
		Activity splash = splash();
		// Advances the main looper's clock one second, so work the splash delays up to then has
		// run before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(str(R.string.networkmsg), toast());
		// Offline, the splash starts nothing and stays open.
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void sideMenuLoginSavesTokenAndShowsSignedInPanel() {
		App.launch();
		Activity home = global.context;
		// Relies on the server already holding 50000002 with password user123; the app stores it
		// with the +965 prefix.
		type(home, R.id.edtloginname, "50000002");
		type(home, R.id.edtpassword, "user123");
		click(home, R.id.tvlogin);
		// Login runs off the main thread; a filled user name is the sign it finished.
		App.waitFor(() -> text(home, R.id.tvusername).length() > 0);
		assertEquals(global.token, saved("token"));
		assertEquals("+96550000002", saved("name"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.linwithlogin).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.linwithoutlogin).getVisibility());
		// A successful login clears the typed number.
		assertEquals("", text(home, R.id.edtloginname));
	}

	@Test
	public void sideMenuLoginRejectsEmptyFieldsWrongPasswordAndInactiveAccount() {
		App.launch();
		Activity home = global.context;
		type(home, R.id.edtloginname, "50000002");
		// A password of spaces counts as empty. The message is checked at once, with no wait, so
		// this check runs before any request.
		type(home, R.id.edtpassword, "  ");
		click(home, R.id.tvlogin);
		assertEquals(str(R.string.validation_login), toast());

		type(home, R.id.edtpassword, "wrong");
		click(home, R.id.tvlogin);
		// The account exists but the password is wrong, which gives a different message from an
		// inactive account below.
		App.waitFor(() -> str(R.string.unable_to_login).equals(toast()));

		// A registered but never activated account is refused with the general message, and
		// nothing is saved.
		type(home, R.id.edtloginname, newUser(false));
		type(home, R.id.edtpassword, "pass1234");
		click(home, R.id.tvlogin);
		App.waitFor(() -> str(R.string.unable_to_login_general).equals(toast()));
		assertEquals("", saved("token"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.linwithoutlogin).getVisibility());
	}

	@Test
	public void loginScreenFromSplashOpensTabs() {
		Activity splash = splash();
		click(splash, R.id.btnlogin);
		// open() skips any other started screens until it finds LoginActivity's intent.
		Activity login = open(LoginActivity.class);
		type(login, R.id.edtloginname, "50000002");
		type(login, R.id.edtpassword, "user123");
		click(login, R.id.btnsignin);
		App.waitFor(login::isFinishing);
		assertNotNull(started(TabSample.class));
		assertEquals("+96550000002", saved("name"));
		assertEquals(global.token, saved("token"));
	}

	@Test
	public void logoutClearsSessionAndShowsSignedOutPanel() throws Exception {
		savedLogin(newUser(true));
		App.launch();
		Activity home = global.context;
		App.waitFor(() -> text(home, R.id.tvusername).length() > 0);
		// logging out on another screen (Categories) leaves Home's menu signed out too
		click(home, R.id.relshopping);
		Activity categories = global.context;
		click(categories, R.id.rellogout);
		assertEquals("", saved("token"));
		assertEquals("", saved("name"));
		assertEquals("", global.token);
		assertEquals("", global.username);
		assertEquals(View.VISIBLE, categories.findViewById(R.id.linwithoutlogin).getVisibility());
		click(categories, R.id.relhome);
		App.waitFor(() -> true);
		assertEquals(View.VISIBLE, home.findViewById(R.id.linwithoutlogin).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.linwithlogin).getVisibility());
	}

	@Test
	public void registrationInArabicCreatesAccountAndOpensActivation() throws Exception {
		// Eight digits starting with 7, while newUser numbers start with 6, so this number is new
		// to the server. Example: a remainder of 1234567 gives 71234567.
		String mobile = String.format("7%07d", (System.nanoTime() / 1000) % 10000000);
		// Set before launch, so the app starts in Arabic.
		app().getSharedPreferences("Languages", 0).edit().putBoolean("IsArabic", true).commit();
		App.launch();
		click(global.context, R.id.tvsignup);
		Activity reg = open(RegistrationActivity.class);
		type(reg, R.id.edtfirstname, "Noura");
		type(reg, R.id.edtpassword, "pass1234");
		type(reg, R.id.edtmobilenumber, mobile);
		type(reg, R.id.edtemail, "noura@mail.example");
		click(reg, R.id.imgfemale);
		click(reg, R.id.linbirthdate);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 6 is July; the server later holds
		// 1995-07-09.
		picker.updateDate(1995, 6, 9);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		File photo = File.createTempFile("avatar", ".png");
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
		// Rows answers the "media" authority with a single row whose _data column holds the temp
		// PNG's path, so the picked gallery URI resolves to that file.
		Rows.serve("media");
		Rows.set(new String[] { "_data" }, photo.getPath());
		click(reg, R.id.imgavtar);
		// Item 0 of the avatar dialog is the gallery pick.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
		shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));

		click(reg, R.id.imgagree);
		click(reg, R.id.btnregister);
		App.waitFor(reg::isFinishing);
		// Registration finishes and opens activation with the mobile already filled in.
		assertEquals(mobile, text(open(Accountactivation.class), R.id.edtusernameactivateaccount));
		JSONObject account = account(mobile);
		assertEquals("Noura", account.getString("first_name"));
		assertEquals("noura@mail.example", account.getString("email"));
		assertEquals("F", account.getString("gender"));
		assertEquals("1995-07-09", account.getString("date_of_birth"));
		assertTrue(account.getString("avatar_url").endsWith(".png"));
		// New accounts stay inactive until activated, and the server has issued a code for them.
		assertFalse(account.getBoolean("is_active"));
		assertNotNull(Web.server.lastCode("+965" + mobile));
	}

	@Test
	public void registrationShowsEachValidationMessage() {
		App.launch();
		click(global.context, R.id.tvsignup);
		Activity reg = open(RegistrationActivity.class);
		// Each row trips one rule, and the rows bracket the limits: "No" fails where "Noura"
		// passes, "pas" fails where "pass" passes, and seven digits fail where eight pass. The
		// last row is valid but the terms are not yet accepted.
		String[][] inputs = { { "No", "pass", "12345678" }, { "Noura", "pas", "12345678" }, { "Noura", "pass", "" },
				{ "Noura", "pass", "1234567" }, { "Noura", "pass", "12345678" } };
		int[] messages = { R.string.validation_register_name, R.string.validation_register_password,
				R.string.validation_register_mobile, R.string.validation_login, R.string.validation_register_discimlar };
		for (int i = 0; i < inputs.length; i++) {
			type(reg, R.id.edtfirstname, inputs[i][0]);
			type(reg, R.id.edtpassword, inputs[i][1]);
			type(reg, R.id.edtmobilenumber, inputs[i][2]);
			click(reg, R.id.btnregister);
			// Messages come straight from the click, with no wait, so each check runs before any
			// request.
			assertEquals(str(messages[i]), toast());
		}
		click(reg, R.id.imgagree);
		// 50000002 already exists, so the server refuses the registration with the general error.
		type(reg, R.id.edtmobilenumber, "50000002");
		click(reg, R.id.btnregister);
		App.waitFor(() -> str(R.string.general_error).equals(toast()));
		assertFalse(reg.isFinishing());
		offline();
		click(reg, R.id.btnregister);
		// Offline is caught before sending, so the toast is there without waiting and the form
		// stays.
		assertEquals(str(R.string.networkmsg), toast());
		assertFalse(reg.isFinishing());
	}

	@Test
	public void registrationCameraWithoutStorageKeepsTheForm() throws Exception {
		App.launch();
		click(global.context, R.id.tvsignup);
		RegistrationActivity reg = open(RegistrationActivity.class);
		// Points external storage at a folder that doesn't exist.
		ShadowEnvironment.setExternalStorageDirectory(new File("/no-sd-card/storage").toPath());
		click(reg, R.id.imgavtar);
		// Item 1 is the camera, which needs the storage folder.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Please check SD card! Image shot is impossible!", toast());
		assertFalse(reg.isFinishing());
	}

	@Test
	public void activationWithTypedCodeLogsIn() throws Exception {
		String mobile = newUser(false);
		App.launch();
		click(global.context, R.id.tvactiveaccount);
		Accountactivation act = open(Accountactivation.class);
		click(act, R.id.tvactivate);
		assertEquals(str(R.string.validation_login), toast());
		type(act, R.id.edtusernameactivateaccount, mobile);
		click(act, R.id.tvactivate);
		// Fields are checked in order: the number first, then the code.
		assertEquals(str(R.string.validation_activation_code), toast());
		type(act, R.id.edtactivationcode, "000000x");
		click(act, R.id.tvactivate);
		// A wrong code leaves the screen open once its progress dialog closes.
		App.waitFor(() -> !act.pbarDialog.isShowing());
		assertFalse(act.isFinishing());

		// lastCode returns the code the server issued for this number.
		type(act, R.id.edtactivationcode, Web.server.lastCode("+965" + mobile));
		click(act, R.id.tvactivate);
		App.waitFor(act::isFinishing);
		assertEquals("+965" + mobile, saved("name"));
		assertEquals(global.token, saved("token"));
		assertTrue(account(mobile).getBoolean("is_active"));
	}

	@Test
	public void smsReceiverActivatesAccountAndConfirmsPasswordReset() throws Exception {
		App.launch();
		// Rows answers the "sms" authority, so the app's inbox query gets the single row set
		// below.
		Rows.serve("sms");
		String[] columns = { "_id", "address", "person", "body", "date", "type" };
		String[] user = new String[1];
		// sms() captures the text the server prints while it sends a code for a new inactive user.
		// The one-element array carries the number out, because a lambda can only assign through a
		// final reference.
		Rows.set(columns, 1, "Pelrimex", 0, sms(() -> user[0] = newUser(false)), 1L, 1);
		String mobile = user[0];
		app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		shadowOf(Looper.getMainLooper()).idle();
		// Advances the clock three seconds so the receiver's delayed inbox read runs, then waits
		// for the approval flag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		App.waitFor(() -> global.isApprove);
		assertEquals("+965" + mobile, saved("name"));
		assertTrue(account(mobile).getBoolean("is_active"));

		String other = newUser(true);
		// Cleared, so the wait below sees the second approval and not the first.
		global.isApprove = false;
		// This time the message is a password-reset code for an already active account; a new row
		// id marks it as a different message.
		Rows.set(columns, 2, "Pelrimex", 0, sms(() -> WebServiceMethods.forgotPassword("+965" + other, app())), 2L, 1);
		app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		App.waitFor(() -> global.isApprove);
		assertEquals("+965" + other, saved("name"));
		assertEquals(global.token, saved("token"));
	}

	@Test
	public void forgotPasswordResetsWithCodeAndLogsIn() throws Exception {
		String mobile = newUser(true);
		App.launch();
		click(global.context, R.id.tvforgotpassword);
		ForgotPassword fp = open(ForgotPassword.class);
		type(fp, R.id.edtusername, mobile);
		click(fp, R.id.linsend);
		// The send reports success in its toast once the server has issued the reset code.
		App.waitFor(() -> toast() != null && toast().contains("success"));

		type(fp, R.id.edtusernameactivateaccount, mobile);
		type(fp, R.id.edtnewpassword, "newpass99");
		type(fp, R.id.edtactivationcode, Web.server.lastCode("+965" + mobile));
		click(fp, R.id.tvactivate);
		App.waitFor(fp::isFinishing);
		assertEquals("+965" + mobile, saved("name"));
		assertEquals(global.token, saved("token"));
		// After the reset, the new password works on the server and the old one fails.
		assertTrue(WebServiceMethods.login("+965" + mobile, "newpass99").contains("token"));
		assertFalse(WebServiceMethods.login("+965" + mobile, "pass1234").contains("token"));
	}

	@Test
	public void forgotPasswordShowsValidationAndServerErrors() {
		App.launch();
		click(global.context, R.id.tvforgotpassword);
		ForgotPassword fp = open(ForgotPassword.class);
		click(fp, R.id.linsend);
		assertEquals(str(R.string.validation_login), toast());
		// A number with no account is refused by the server with its own alert.
		type(fp, R.id.edtusername, "69999999");
		click(fp, R.id.linsend);
		App.waitFor(() -> str(R.string.forgotpasswordalert).equals(toast()));

		// The reset form checks the number, then the new password, then the code, one message per
		// click.
		click(fp, R.id.tvactivate);
		assertEquals(str(R.string.validation_login), toast());
		type(fp, R.id.edtusernameactivateaccount, "50000002");
		click(fp, R.id.tvactivate);
		assertEquals(str(R.string.validation_new_password), toast());
		type(fp, R.id.edtnewpassword, "newpass99");
		click(fp, R.id.tvactivate);
		assertEquals(str(R.string.validation_activation_code), toast());
		type(fp, R.id.edtactivationcode, "000000x");
		click(fp, R.id.tvactivate);
		// A wrong code is refused by the server, and the screen stays.
		App.waitFor(() -> str(R.string.unable_to_login_general).equals(toast()));
		assertFalse(fp.isFinishing());
	}

	@Test
	public void sideMenuShowsAccountSummaryAndLoadsAlertTags() throws Exception {
		String mobile = newUser(true);
		savedLogin(mobile);
		// Session globals are set before launch so the calls below act as this user.
		global.username = "+965" + mobile;
		global.token = saved("token");
		// Stores a name, a 40x30 avatar, a birth date and an email on the server before launch.
		WebServiceMethods.updateNewUser("Tester", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), "1990-01-02", "t@mail.example");
		// Saves one alert for category 103; the side menu later reports it under menu 2.
		WebServiceMethods.SettingSendtoServer("103", "bmw audi", "true", false, 0);
		App.launch();
		Activity home = global.context;
		App.waitFor(() -> text(home, R.id.tvusername).length() > 0);
		assertEquals("Tester", text(home, R.id.tvusername));
		assertEquals("+965" + mobile, text(home, R.id.tvusertitle));
		// The balance text checked here is the count the server reports for this new account.
		assertEquals("10", text(home, R.id.tvavailablebalancecounter));
		// The avatar loads separately from the text, so it gets its own wait.
		App.waitFor(() -> ((ImageView) home.findViewById(R.id.imguserlogo)).getDrawable() != null);
		assertEquals(1, global.arr_Tags.size());
		assertEquals("bmw audi", global.arr_Tags.get(0).tags__name);
		assertEquals(103, global.arr_Tags.get(0).category_id);
		assertEquals(2, global.arr_Tags.get(0).category__menu);
	}

	@Test
	public void editProfileFromSideMenuReachesServerAndSideMenu() throws Exception {
		String mobile = newUser(true);
		savedLogin(mobile);
		TabSample tabs = App.launch();
		Activity home = global.context;
		App.waitFor(() -> text(home, R.id.tvusername).length() > 0);
		click(home, R.id.relprofile);
		EditprofileFragement edit = open(EditprofileFragement.class);
		// The edit screen starts filled with the data newUser registered.
		assertEquals("Tester", text(edit, R.id.edtfirstname));
		assertEquals("1990-01-02", text(edit, R.id.tvdob));
		type(edit, R.id.edtfirstname, "Tester Two");
		type(edit, R.id.edtemail, "two@mail.example");
		click(edit, R.id.tvdob);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Zero-based month 1 is February, giving 1991-02-03 on the server.
		picker.updateDate(1991, 1, 3);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(edit, R.id.imgavtar);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		// The camera result carries its bitmap in the "data" extra, which the app sends as a PNG
		// avatar.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		click(edit, R.id.btnsave);
		App.waitFor(edit::isFinishing);
		assertEquals(str(R.string.successfully), toast());
		JSONObject account = account(mobile);
		assertEquals("Tester Two", account.getString("first_name"));
		assertEquals("two@mail.example", account.getString("email"));
		assertEquals("1991-02-03", account.getString("date_of_birth"));
		assertTrue(account.getString("avatar_url").endsWith(".png"));

		// Pausing and resuming the tabs makes Home fetch the profile again, which shows the new
		// name.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(tabs);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(tabs);
		App.waitFor(() -> text(home, R.id.tvusername).equals("Tester Two"));
	}

	@Test
	public void editProfileFromProfileTabLoadsAccountAndSaves() throws Exception {
		String mobile = newUser(true);
		savedLogin(mobile);
		App.launch();
		click(global.context, R.id.relfav);
		Activity profile = global.context;
		// The profile tab has its own tvusername inside lindata, distinct from the side menu's.
		TextView name = profile.findViewById(R.id.lindata).findViewById(R.id.tvusername);
		App.waitFor(() -> name.getText().toString().equals("Tester"));
		click(profile, R.id.btneditprofile);
		// Editing from this tab opens inside the tab's ActivityGroup, not as a new started
		// activity, so it is found through the local activity manager.
		ActivityGroup group = (ActivityGroup) profile.getParent();
		Activity edit = group.getLocalActivityManager().getCurrentActivity();
		assertTrue(edit instanceof EditprofileFragement);
		// Fields fill once the server's profile arrives; the birth date is the last sign of that.
		App.waitFor(() -> text(edit, R.id.tvdob).length() > 0);
		assertEquals("Tester", text(edit, R.id.edtfirstname));
		assertEquals("t@mail.example", text(edit, R.id.edtemail));
		assertEquals("1990-01-02", text(edit, R.id.tvdob));
		type(edit, R.id.edtfirstname, "Tester Tab");
		click(edit, R.id.btnsave);
		App.waitFor(edit::isFinishing);
		// Saving returns the group to the profile screen.
		assertEquals(profile, group.getLocalActivityManager().getCurrentActivity());
		assertEquals(str(R.string.successfully), toast());
		assertEquals("Tester Tab", account(mobile).getString("first_name"));
	}

	@Test
	public void editProfileRejectsShortNameServerErrorAndOffline() throws Exception {
		savedLogin(newUser(true));
		App.launch();
		Activity home = global.context;
		App.waitFor(() -> text(home, R.id.tvusername).length() > 0);
		click(home, R.id.relprofile);
		EditprofileFragement edit = open(EditprofileFragement.class);
		// A two-letter name fails the same rule as in registration.
		type(edit, R.id.edtfirstname, "Al");
		click(edit, R.id.btnsave);
		assertEquals(str(R.string.validation_register_name), toast());

		type(edit, R.id.edtfirstname, "Alia");
		// The server refuses an unknown token with the general error, and the screen stays.
		global.token = "expired";
		click(edit, R.id.btnsave);
		App.waitFor(() -> str(R.string.general_error).equals(toast()));

		offline();
		click(edit, R.id.btnsave);
		// Offline is caught before sending, so the toast is there at once.
		assertEquals(str(R.string.networkmsg), toast());
		assertFalse(edit.isFinishing());
	}
}
