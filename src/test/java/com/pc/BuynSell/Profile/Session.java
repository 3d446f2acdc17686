package com.pc.BuynSell.Profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.mivanex.android.widget.StaggeredGridView.StaggeredGridView.StaggeredGridView;
import com.pc.BuynSell.Tabbar.TabGroupActivity;
import com.pc.BuynSell.Tabbar.TabSample;
import com.pc.BuynSell.constant.global;
import com.talnefen.pelrimex.R;

import host.App;
import host.Web;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Test helpers: fresh users and ads on the web service replacement, the app's login, picked pictures. */
public class Session {
	static final Random random = new Random();
	public final String mobile = String.valueOf(60000000 + random.nextInt(39999999)), password = "pass" + mobile;
	public String token;

	/** Registers and activates a fresh user on the server (as the registration and SMS jobs do). */
	public Session() throws Exception {
		call("POST", "/api/users/register/", null, "username", user(), "password", password, "mobile", user(), "first_name", "Tester");
		token = call("GET", "/api/users/activate/" + Web.server.lastCode(user()) + "/", null).getString("token");
	}

	public String user() {
		return global.country_code_KWT + mobile;
	}

	/** Starts the app as freshly installed and logs in through the side menu of the Home screen. */
	public TabSample launch() {
		TabSample tabs = fresh();
		login(global.context);
		return tabs;
	}

	/** Starts the app as freshly installed: never logged in. */
	public static TabSample fresh() {
		global.token = global.username = global.path = null;
		global.bitmapVideo = null;
		RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getString(R.string.app_name), 0).edit().clear().commit();
		// As on a device, the public Pictures folder lies in external storage (FileProvider's external-path).
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		return App.launch();
	}

	/** Logs in with the side menu's fields on this screen. */
	public void login(Activity screen) {
		((EditText) screen.findViewById(R.id.edtloginname)).setText(mobile);
		((EditText) screen.findViewById(R.id.edtpassword)).setText(password);
		screen.findViewById(R.id.tvlogin).performClick();
		App.waitFor(() -> ((TextView) screen.findViewById(R.id.tvavailablebalancecounter)).length() > 0);
	}

	/** A JSON call on the server with this user's token; form fields as name, value pairs. */
	public static JSONObject call(String method, String path, String token, String... form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Web.server.baseUrl() + path).openConnection();
		c.setRequestMethod(method);
		if (token != null)
			c.setRequestProperty("Authorization", "token " + token);
		if (form.length > 0) {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < form.length; i += 2)
				body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		}
		InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
		String text = in == null ? "" : new String(in.readAllBytes(), "UTF-8");
		return (text.startsWith("{") ? new JSONObject(text) : new JSONObject()).put("status", c.getResponseCode());
	}

	/** Posts an ad of this user with n pictures and field values ("3::Red;;"), as the post job would; returns its id. */
	public int ad(String title, int category, int n, String... fields) throws Exception {
		int id = call("POST", "/api/ads/add/", token, "title", title, "desc", "About " + title, "price", "25", "new_category", String.valueOf(category),
				"fields", String.join("", fields)).getInt("id");
		for (int i = 0; i < n; i++) {
			MultipartEntity parts = new MultipartEntity();
			parts.addPart("Token", new StringBody(token));
			parts.addPart("ads", new StringBody(String.valueOf(id)));
			parts.addPart("file", new ByteArrayBody(jpeg(), "p" + i + ".jpg"));
			HttpPost post = new HttpPost(Web.server.baseUrl() + "/api/ads/images/");
			post.setEntity(parts);
			EntityUtils.consume(new DefaultHttpClient().execute(post).getEntity());
		}
		return id;
	}

	/** The ad as the server now holds it (status 404 when gone). */
	public static JSONObject held(int id) throws Exception {
		return call("GET", "/api/v2/ads/" + id + "/", null);
	}

	/** A small JPEG picture. */
	public static byte[] jpeg() throws Exception {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		img.setRGB(1, 1, random.nextInt());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	/** The next screen the tabs started for a result (gallery, camera, RecordVideo). */
	public static IntentForResult started() {
		return shadowOf((Activity) global.tabSample).getNextStartedActivityForResult();
	}

	/**
	 * Returns that screen's result as Android does: the tabs were covered (paused) meanwhile, and the
	 * result goes to the tab group that asked for it (ActivityGroup.dispatchActivityResult).
	 */
	public static void answer(IntentForResult asked, int code, Intent data) {
		Instrumentation ins = InstrumentationRegistry.getInstrumentation();
		ins.callActivityOnPause(global.tabSample);
		group().onActivityResult(asked.requestCode, code, data);
		ins.callActivityOnResume(global.tabSample);
		App.waitFor(() -> true);
	}

	/** Picks a picture file in the gallery for the screen that asked. */
	public static void pick(IntentForResult asked) throws Exception {
		Robolectric.buildContentProvider(Gallery.class).create("test.gallery");
		File f = File.createTempFile("pick", ".jpg");
		Files.write(f.toPath(), jpeg());
		answer(asked, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/image?path=" + f)));
	}

	/** Takes a photo: the camera writes it into the file the FileProvider Uri names (external-path "."). */
	public static void shoot(IntentForResult asked) throws Exception {
		Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(Environment.getExternalStorageDirectory(), out.getPath().replaceFirst("^/external/", "")).toPath(), jpeg());
		answer(asked, Activity.RESULT_OK, null);
	}

	/** Taps an item of the dialog shown last, and its button when one is given. */
	public static void dialog(int item, int button) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView l = d.getListView();
		if (item >= 0)
			l.performItemClick(l.getAdapter().getView(item, null, l), item, 0);
		if (button != 0)
			d.getButton(button).performClick();
		App.waitFor(() -> true);
	}

	/** Taps the row of a list whose text (tvsearchCat) is name. */
	public static void row(ListView list, String name) {
		App.waitFor(() -> list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) v.findViewById(R.id.tvsearchCat)).getText().toString())) {
				list.performItemClick(v, i, 0);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** The screen on top of the current tab. */
	public static Activity top() {
		return group().getLocalActivityManager().getCurrentActivity();
	}

	/** The tab group shown. */
	public static TabGroupActivity group() {
		return (TabGroupActivity) global.tabSample.getLocalActivityManager().getCurrentActivity();
	}

	/** The gallery: a picked picture's content Uri answers its file path in the DATA column. */
	public static class Gallery extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { uri.getQueryParameter("path") });
			return c;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Opens the ad with this title from a grid of ad rows (StaggeredAdapter) the way a tap on its row does. */
	public static void open(Activity screen, int grid, String title) {
		StaggeredGridView view = ((PullToRefreshStaggeredGridView) screen.findViewById(grid)).getRefreshableView();
		for (int i = 0; i < view.getChildCount(); i++) {
			View row = view.getChildAt(i);
			if (App.texts(row).contains(title + "\n")) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError(title + " not shown in " + App.texts(view));
	}
}
