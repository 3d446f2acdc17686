/*
 * Runs the post and edit forms end to end: category picks, field choices, pictures from gallery or
 * camera, recorded video, validation messages, the ad quota and the video recorder's camera
 * handling. Tests tap views, answer dialogs and started activities through Session, and then read
 * back the server's copy of the ad. The helpers type, choose, book, camera and record are
 * package-level so MyAdsJobsTest can reuse them; choose is used there to pick a field value in the
 * edit form. record must get the IntentForResult the form just started, and it hands the
 * recorder's result back so the form sees the clip.
 */
package com.pc.BuynSell.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pc.BuynSell.Add.RecordVideo;
import com.pc.BuynSell.constant.global;
import com.talnefen.pelrimex.R;

import host.App;
import host.Web;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {
	static final Object server = Web.server;

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Taps the edit text of the field at that index, which opens a dialog. It then picks the
	 * choice by index and confirms it with the positive button.
	 */
	static void choose(LinearLayout fields, int field, int choice) {
		((TextInputLayout) fields.getChildAt(field)).getEditText().performClick();
		Session.dialog(choice, AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void postsAdWithCategoryFieldsPicturesAndVideo() throws Exception {
		Session s = new Session();
		s.launch();
		global.context.findViewById(R.id.reladd).performClick();
		Activity post = Session.top();
		// The form's text before anything is entered; the next post form must match it, which
		// shows that the form starts empty again.
		String empty = App.texts(post.findViewById(R.id.lindata));
		post.findViewById(R.id.btn_category).performClick();
		Session.row((ListView) Session.top().findViewById(R.id.catlist), "Motors");
		Session.row((ListView) Session.top().findViewById(R.id.searchlist), "Cars");
		assertEquals(post, Session.top());
		assertEquals("Motors\nCars", ((TextView) post.findViewById(R.id.btn_category)).getText().toString());
		LinearLayout fields = post.findViewById(R.id.fields);
		// Cars brings three fields. Choosing 1 on the first gives Nissan and choosing 2 on the
		// third gives Red, leaving the middle field empty: "Nissan||Red".
		assertEquals(3, fields.getChildCount());
		choose(fields, 0, 1);
		choose(fields, 2, 2);

		post.findViewById(R.id.linfirst).performClick();
		// Choice 0 in the picture dialog leads to the gallery and choice 1 to the camera, as the
		// pick and shoot answers show.
		Session.dialog(0, 0);
		Session.pick(Session.started());
		post.findViewById(R.id.linthird).performClick();
		Session.dialog(1, 0);
		Session.shoot(Session.started());
		assertEquals(2, ((ViewPager) post.findViewById(R.id.view_pager_post)).getAdapter().getCount());

		post.findViewById(R.id.linvideo).performClick();
		record(Session.started(), true);
		assertEquals(View.GONE, post.findViewById(R.id.relvideo).getVisibility());

		type(post, R.id.edt_subject, "Blue car");
		type(post, R.id.edtdescription, "Barely used");
		type(post, R.id.edt_price, "300");
		type(post, R.id.edt_email, "me@mail.example");
		type(post, R.id.edt_phone, "55512345");
		post.findViewById(R.id.btnpost).performClick();
		// Returning to tab 0 is how the app signals that the post went through.
		App.waitFor(() -> global.tabHost.getCurrentTab() == 0);
		assertEquals(post.getString(R.string.post_add_successfully), ShadowToast.getTextOfLatestToast());

		// The first result is taken as the ad just posted.
		JSONObject ad = Session.call("GET", "/api/v2/ads/", null).getJSONArray("results").getJSONObject(0);
		assertEquals("Blue car|Barely used|300|me@mail.example|55512345|Cars|" + s.user(), ad.getString("title") + "|" + ad.getString("desc") + "|"
				+ ad.getString("price") + "|" + ad.getString("email") + "|" + ad.getString("phone") + "|" + ad.getString("category_title") + "|" + ad.getJSONObject("user").getString("username"));
		JSONArray values = ad.getJSONArray("fields");
		assertEquals("Nissan||Red", values.getJSONObject(0).getString("value") + "|" + values.getJSONObject(1).getString("value") + "|" + values.getJSONObject(2).getString("value"));
		assertEquals(2, ad.getJSONArray("adsimages").length());
		JSONObject video = ad.getJSONArray("adsvideos").getJSONObject(0);
		// The thumbnail must not end in "/video.png", so a thumbnail other than that file was
		// stored.
		assertTrue(video.getString("url").endsWith(".mp4") && !video.getString("thumb").endsWith("/video.png"));

		// The next ad starts from an empty form and, without a recording, goes up without a video.
		Session.top().findViewById(R.id.reladd).performClick();
		Activity next = Session.top();
		assertEquals(empty, App.texts(next.findViewById(R.id.lindata)));
		book(next, "Old novel", "Paperback", "5");
		next.findViewById(R.id.btnpost).performClick();
		App.waitFor(() -> global.tabHost.getCurrentTab() == 0);
		ad = Session.call("GET", "/api/v2/ads/", null).getJSONArray("results").getJSONObject(0);
		// Title and video count packed into one string, so "Old novel 0" means the second ad has
		// no video.
		assertEquals("Old novel 0", ad.getString("title") + " " + ad.getJSONArray("adsvideos").length());
	}

	@Test
	public void editsOwnAdTextPicturesAndSold() throws Exception {
		Session s = new Session();
		int id = s.ad("Old bike", 121, 3);
		// The id of the third of the three seeded pictures; any picture uploaded later gets a
		// larger id.
		int last = Session.held(id).getJSONArray("adsimages").getJSONObject(2).getInt("id");
		s.launch();
		global.context.findViewById(R.id.relfav).performClick();
		App.waitFor(() -> App.texts(Session.top().findViewById(R.id.staggeredGridView1)).contains("Old bike"));
		Session.open(Session.top(), R.id.staggeredGridView1, "Old bike");
		Session.top().findViewById(R.id.btneditads).performClick();
		// Tab 8 holds the edit form.
		assertEquals(8, global.tabHost.getCurrentTab());
		Activity edit = Session.top();
		ViewPager pager = edit.findViewById(R.id.view_pager_post);
		App.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
		assertEquals("Old bike|About Old bike|25", ((TextView) edit.findViewById(R.id.edt_subject)).getText() + "|"
				+ ((TextView) edit.findViewById(R.id.edtdescription)).getText() + "|" + ((TextView) edit.findViewById(R.id.edt_price)).getText());

		edit.findViewById(R.id.linthird).performClick();
		Session.dialog(0, 0);
		// The gallery pick goes to the third slot. The pager ends with one picture after two
		// removals from three, so this pick replaced a picture rather than added one.
		Session.pick(Session.started());
		for (int i = 0; i < 2; i++) {
			// Each removal rebuilds the pager, so the test waits for a page tagged 0 before
			// tapping its cancel button again.
			App.waitFor(() -> pager.findViewWithTag(0) != null);
			pager.findViewWithTag(0).findViewById(R.id.imgCancel).performClick();
		}
		assertEquals(1, pager.getAdapter().getCount());
		type(edit, R.id.edt_subject, "Fast bike");
		edit.findViewById(R.id.linvideo).performClick();
		// false means Done is pressed while the recorder is still recording.
		record(Session.started(), false);
		edit.findViewById(R.id.btnsold).performClick();
		edit.findViewById(R.id.btnpost).performClick();
		Session.dialog(-1, AlertDialog.BUTTON_POSITIVE);
		App.waitFor(() -> global.tabHost.getCurrentTab() == 0);
		assertEquals(edit.getString(R.string.post_add_successfully), ShadowToast.getTextOfLatestToast());

		JSONObject ad = Session.held(id);
		assertEquals("Fast bike true", ad.getString("title") + " " + ad.getBoolean("sold"));
		JSONArray images = ad.getJSONArray("adsimages");
		assertEquals(1, images.length());
		// A larger id than the old third picture means that the one picture left is the newly
		// picked one.
		assertTrue(images.getJSONObject(0).getInt("id") > last);
		assertEquals(1, ad.getJSONArray("adsvideos").length());

		// The next ad goes up without that clip.
		Session.top().findViewById(R.id.reladd).performClick();
		Activity next = Session.top();
		book(next, "Helmet", "Red", "9");
		next.findViewById(R.id.btnpost).performClick();
		App.waitFor(() -> global.tabHost.getCurrentTab() == 0);
		ad = Session.call("GET", "/api/v2/ads/", null).getJSONArray("results").getJSONObject(0);
		// The clip recorded in the edit form must not carry over into this new post.
		assertEquals("Helmet 0", ad.getString("title") + " " + ad.getJSONArray("adsvideos").length());
	}

	@Test
	public void postFormNamesWhatIsMissing() throws Exception {
		Session s = new Session();
		s.launch();
		global.context.findViewById(R.id.reladd).performClick();
		Activity post = Session.top();
		// The toast from each of four presses. Each press fills one more thing, so each toast
		// names the next missing item in order: image, title, description, price.
		String[] said = new String[4];
		post.findViewById(R.id.btnpost).performClick();
		said[0] = ShadowToast.getTextOfLatestToast();
		post.findViewById(R.id.linfirst).performClick();
		Session.dialog(0, 0);
		Session.pick(Session.started());
		post.findViewById(R.id.btnpost).performClick();
		said[1] = ShadowToast.getTextOfLatestToast();
		type(post, R.id.edt_subject, "Lamp");
		post.findViewById(R.id.btnpost).performClick();
		said[2] = ShadowToast.getTextOfLatestToast();
		type(post, R.id.edtdescription, "Desk lamp");
		post.findViewById(R.id.btnpost).performClick();
		said[3] = ShadowToast.getTextOfLatestToast();
		assertEquals(post.getString(R.string.postad_image) + "|" + post.getString(R.string.postad_title) + "|" + post.getString(R.string.postad_desc) + "|"
				+ post.getString(R.string.priceadd), String.join("|", said));
		App.waitFor(() -> true);
		// A count of 0 means that none of the refused presses posted anything.
		assertEquals(0, Session.call("GET", "/api/v2/ads/?user=" + Uri.encode(s.user()), null).getInt("count"));
	}

	@Test
	public void postTellsWhenItsVideoCannotBeSent() throws Exception {
		new Session().launch();
		global.context.findViewById(R.id.reladd).performClick();
		Activity post = Session.top();
		book(post, "Old novel", "Paperback", "5");
		post.findViewById(R.id.linvideo).performClick();
		record(Session.started(), true);
		// The clip is gone from storage before the ad goes up.
		new File(global.path).delete();
		// Clears earlier toasts so that the wait below only ends on the toast this press shows.
		ShadowToast.reset();
		post.findViewById(R.id.btnpost).performClick();
		App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(post.getString(R.string.general_error), ShadowToast.getTextOfLatestToast());
		// The form stays open after the failure, so the user can try again.
		assertEquals(post, Session.top());
	}

	/** Leaving the recorder while it records (home, a call) lets go of the camera for other apps. */
	@Test
	public void recorderLetsGoOfTheCameraWhenLeft() throws Exception {
		camera();
		ActivityController<RecordVideo> screen = Robolectric.buildActivity(RecordVideo.class).setup();
		screen.get().findViewById(R.id.btnstart).performClick();
		// Reads the recorder's private camera by field name, to check that exact object after the
		// screen is left.
		Camera held = ReflectionHelpers.getField(screen.get(), "mCamera");
		assertFalse(shadowOf(held).isReleased());
		// Pausing and stopping is the path taken when the user leaves while it records.
		screen.pause().stop();
		assertTrue(shadowOf(held).isReleased());
	}

	@Test
	public void sideMenuRefusesPostingWhenNoAdsAreLeft() throws Exception {
		Session s = new Session();
		// Ten existing ads reach the limit named by whenuserhave10ads, so the add entry must
		// refuse.
		for (int i = 0; i < 10; i++)
			s.ad("Item " + i, 122, 0);
		s.launch();
		global.context.findViewById(R.id.reladd).performClick();
		assertEquals(global.context.getString(R.string.whenuserhave10ads), ShadowToast.getTextOfLatestToast());
		// Tab 0 means the post form never opened.
		assertEquals(0, global.tabHost.getCurrentTab());
	}

	/** Fills the post form: a Books ad (under Hobbies) with one picture from the gallery and the given texts. */
	static void book(Activity post, String title, String desc, String price) throws Exception {
		post.findViewById(R.id.btn_category).performClick();
		Session.row((ListView) Session.top().findViewById(R.id.catlist), "Hobbies");
		Session.row((ListView) Session.top().findViewById(R.id.searchlist), "Books");
		post.findViewById(R.id.linfirst).performClick();
		// Choice 0 leads to the gallery, so the form gets one picture, which posting needs.
		Session.dialog(0, 0);
		Session.pick(Session.started());
		type(post, R.id.edt_subject, title);
		type(post, R.id.edtdescription, desc);
		type(post, R.id.edt_price, price);
	}

	/** The host's camera and its CIF profile, where Robolectric has none. */
	static void camera() {
		// Registers a back camera with id 0 and a CIF profile of 352 by 288, MPEG-4 with H.264 and
		// AAC. record and the recorder test need them for RecordVideo to start.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_CIF, ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_CIF,
				MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 1000000, 30, 352, 288, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
	}

	/** Records with RecordVideo: Start, then Stop and Done, or Done while it records; the clip's frame comes back. */
	static void record(IntentForResult asked, boolean stop) throws Exception {
		camera();
		// Builds the recorder with the intent the form started, so its result goes back to that
		// request.
		RecordVideo recorder = Robolectric.buildActivity(RecordVideo.class, asked.intent).setup().get();
		TextView start = recorder.findViewById(R.id.btnstart);
		start.performClick();
		assertEquals("Stop", start.getText().toString());
		// What the recorder would have written: the clip, its length and its first frame.
		File clip = new File(global.path);
		// A small file at global.path gives the form a clip to find and upload.
		// postTellsWhenItsVideoCannotBeSent deletes it to make the send fail.
		Files.write(clip.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		clip.deleteOnExit();
		// A length of 3000 for the clip, and a frame at 1000 for the retriever to return as its
		// picture.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder, Uri.parse(global.path)), new ShadowMediaPlayer.MediaInfo(3000, 0));
		Bitmap frame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
		ShadowMediaMetadataRetriever.addFrame(global.path, 1000, frame);
		// With stop, the second tap ends the recording and the button turns from Stop to Play.
		// Without it, Done is pressed while recording.
		if (stop) {
			start.performClick();
			assertEquals("Play", start.getText().toString());
		}
		recorder.findViewById(R.id.btndone).performClick();
		assertTrue(recorder.isFinishing());
		// The recorder puts the frame into global.bitmapVideo, which the form shows as the video's
		// picture.
		assertTrue(frame.sameAs(global.bitmapVideo));
		// Hands the recorder's result code and intent back to the form's pending request, as the
		// system would.
		Session.answer(asked, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
	}
}
