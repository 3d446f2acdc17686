/*
 * Robolectric tests of what a viewer can do on an ad's details screen: add and remove a favourite,
 * be refused a favourite when logged out or when it already exists, and send a report. Each test
 * posts an ad through one Session and views it as another. The details helper opens the ad from
 * the Home grid. The favourite helper turns the toast, the favourite count and the heart's
 * drawable into one string. The favourites helper asks the server for the stored count, so each
 * result on screen is checked against the server's state.
 */
package com.pc.BuynSell.Home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pc.BuynSell.Profile.Session;
import com.pc.BuynSell.constant.global;
import com.talnefen.pelrimex.R;

import host.App;
import host.Web;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdActionsTest {
	/**
	 * Reading Web.server makes the JVM initialise the Web class when this test class is
	 * initialised; the field is not read again.
	 */
	static final Object server = Web.server;

	/** Opens the ad from the Home feed and waits for its counts from the server (this visit's view). */
	static Activity details(String title) {
		Activity home = global.context;
		App.waitFor(() -> App.texts(home.findViewById(R.id.staggeredGridViewforalladd)).contains(title));
		Session.open(home, R.id.staggeredGridViewforalladd, title);
		Activity details = Session.top();
		// The ad is new, so this visit is its first view and the count becomes "1". Waiting for it
		// also means the details request has finished before any button is pressed.
		App.waitFor(() -> ((TextView) details.findViewById(R.id.tvviewcount)).getText().toString().equals("1"));
		return details;
	}

	static String favourite(Activity details) {
		// The reset clears any earlier toast, so the wait below ends only on the toast from this
		// click.
		ShadowToast.reset();
		details.findViewById(R.id.bt_fav).performClick();
		App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// getCreatedFromResId gives the drawable resource the heart was built from. The tests
		// expect heart_normal after an add, and not after a removal or a refusal.
		int heart = shadowOf(((ImageView) details.findViewById(R.id.bt_fav)).getDrawable()).getCreatedFromResId();
		return ShadowToast.getTextOfLatestToast() + "|" + ((TextView) details.findViewById(R.id.tvfavcount)).getText() + "|" + (heart == R.drawable.heart_normal);
	}

	static int favourites(Session s) throws Exception {
		// Uri.encode keeps characters such as '+' in the user name from reaching the server as a
		// space.
		return Session.call("GET", "/api/v2/ads/?user=" + android.net.Uri.encode(s.user()) + "&favorites=1", s.token).getInt("count");
	}

	@Test
	public void favouriteIsAddedOnDetailsListedOnProfileAndRemoved() throws Exception {
		new Session().ad("Camera X100", 112, 1);
		Session s = new Session();
		s.launch();
		Activity details = details("Camera X100");
		String done = details.getString(R.string.successfully);
		// An add gives the success toast, a count of 1 and the heart_normal drawable: "…|1|true".
		assertEquals(done + "|1|true", favourite(details));
		assertEquals(1, favourites(s));

		details.findViewById(R.id.relfav).performClick();
		Activity profile = Session.top();
		profile.findViewById(R.id.btnfavorite).performClick();
		App.waitFor(() -> App.texts(profile.findViewById(R.id.staggeredGridView2)).contains("Camera X100"));
		Session.open(profile, R.id.staggeredGridView2, "Camera X100");
		Activity again = Session.top();
		// This is the second visit to the same ad, so the view count reaches "2".
		App.waitFor(() -> ((TextView) again.findViewById(R.id.tvviewcount)).getText().toString().equals("2"));
		// A second click on a favourite removes it: the toast is the same, but the count drops to
		// 0.
		assertEquals(done + "|0|false", favourite(again));
		assertEquals(0, favourites(s));
	}

	@Test
	public void favouriteAsksToLogInAndRefusesADuplicate() throws Exception {
		int id = new Session().ad("Lens 50mm", 112, 1);
		Session s = new Session();
		// With no one logged in, the click below gets the login toast and nothing is stored.
		Session.fresh();
		Activity details = details("Lens 50mm");
		assertEquals(details.getString(R.string.pleaseloginfirstforcreatefav) + "|0|false", favourite(details));
		s.login(details);
		// Meanwhile the same user made it a favourite on another device.
		Session.call("POST", "/api/users/favourite/add/", s.token, "ads", String.valueOf(id));
		// The screen still shows 0 and an empty heart, so the click tries to add again, and the
		// server's refusal shows as the duplicate toast.
		assertEquals(details.getString(R.string.duplicate_error) + "|0|false", favourite(details));
	}

	@Test
	public void reportOtherNeedsDetailsThenIsSent() throws Exception {
		new Session().ad("Cheap watch", 123, 1);
		Session s = new Session();
		s.launch();
		Activity details = details("Cheap watch");
		details.findViewById(R.id.bt_spam).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		report.findViewById(R.id.rb_others).performClick();
		report.findViewById(R.id.bt_report).performClick();
		// With "others" chosen and no details typed, the first send only toasts and the dialog
		// stays open.
		assertEquals(details.getString(R.string.details_info), ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.et_details)).setText("Sold elsewhere as new");
		report.findViewById(R.id.bt_report).performClick();
		// Success is shown by the dialog closing, followed by the success toast.
		App.waitFor(() -> !report.isShowing());
		assertEquals(details.getString(R.string.successfully), ShadowToast.getTextOfLatestToast());
	}
}
