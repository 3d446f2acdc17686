package com.pc.BuynSell.Home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.mivanex.android.widget.StaggeredGridView.StaggeredGridView.StaggeredGridView;
import com.pc.BuynSell.Pin.StaggeredAdapter;
import com.pc.BuynSell.Pin.StaggeredAdapterP;
import com.pc.BuynSell.constant.global;
import com.talnefen.pelrimex.R;

import host.App;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Test helpers for the browsing jobs: ads posted to the web service over HTTP, and the grids and lists on screen. */
final class Browse {

	static final String COMPANY = "+96550000001";
	/** Ads a paging test needs (more than one page of 10): "Pagingword A01".."A11", Spare parts (105), by the company. */
	static final int PAGED = 11;

	static String token() throws Exception {
		return call("POST", "/api/users/auth/", null, "username=" + enc(COMPANY) + "&password=company123", null).getString("token");
	}

	/** Posts an ad as the seed company (the create-ad endpoint); returns its id. */
	static int postAd(String token, int category, String title, String fields) throws Exception {
		return call("POST", "/api/ads/add/", token, "new_category=" + category + "&title=" + enc(title) + "&desc=" + enc(title + " for sale")
				+ "&price=77&fields=" + enc(fields), null).getInt("id");
	}

	/** Sends a multipart form with one file part (a PNG) to the web service as the company, e.g. an ad's image. */
	static void upload(String token, String method, String path, String file, String... fields) throws Exception {
		String b = "----b";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < fields.length; i += 2)
			body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes("UTF-8"));
		body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + file + "\"; filename=\"f.png\"\r\n\r\n").getBytes("UTF-8"));
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, body);
		body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
		call(method, path, token, body.toByteArray(), "multipart/form-data; boundary=" + b);
	}

	/** Makes sure the paging ads exist (the store is shared by all tests of this run). */
	static void pagingAds() throws Exception {
		int have = count("/api/ads/?query=Pagingword");
		String token = token();
		for (int i = have + 1; i <= PAGED; i++)
			postAd(token, 105, String.format("Pagingword A%02d", i), "");
	}

	/** How many ads a list call of the web service holds, all pages together. */
	static int count(String path) throws Exception {
		return call("GET", path, null, null, null).getInt("count");
	}

	static JSONObject call(String method, String path, String token, Object body, String type) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(global.Domain_URL + path).openConnection();
		c.setRequestMethod(method);
		if (token != null)
			c.setRequestProperty("Authorization", "token " + token);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", type != null ? type : "application/x-www-form-urlencoded");
			try (OutputStream o = c.getOutputStream()) {
				o.write(body instanceof String ? ((String) body).getBytes("UTF-8") : (byte[]) body);
			}
		}
		return new JSONObject(new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), "UTF-8"));
	}

	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	// ------------------------------------------------------------ screen

	/** The screen on top of the current tab, once it is of that class. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T screen(Class<T> c) {
		App.waitFor(() -> c.isInstance(top()));
		return (T) top();
	}

	static Activity top() {
		Activity group = global.tabSample.getLocalActivityManager().getCurrentActivity();
		return ((ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
	}

	static StaggeredGridView grid(Activity a, int id) {
		return ((PullToRefreshStaggeredGridView) a.findViewById(id)).getRefreshableView();
	}

	/** The ad rows (adapter views) of a grid, in adapter order. */
	static List<View> rows(StaggeredGridView g) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < g.getChildCount(); i++)
			if (g.getChildAt(i).getTag() instanceof StaggeredAdapter.ViewHolder || g.getChildAt(i).getTag() instanceof StaggeredAdapterP.ViewHolder)
				rows.add(g.getChildAt(i));
		return rows;
	}

	/** Whether the grid's loading footer shows, i.e. a next page is being loaded. */
	static boolean loading(StaggeredGridView g) {
		for (int i = 0; i < g.getChildCount(); i++)
			if (g.getChildAt(i).getVisibility() == View.VISIBLE && g.getChildAt(i) instanceof ViewGroup
					&& ((ViewGroup) g.getChildAt(i)).getChildAt(0) instanceof ProgressBar)
				return true;
		return false;
	}

	static List<String> titles(StaggeredGridView g) {
		List<String> t = new ArrayList<String>();
		for (View r : rows(g))
			t.add(((TextView) r.findViewById(R.id.tvtitle)).getText().toString());
		return t;
	}

	static View row(StaggeredGridView g, String title) {
		App.waitFor(() -> titles(g).contains(title));
		return rows(g).get(titles(g).indexOf(title));
	}

	/** Scrolls the grid to its end, as a user's fling does. */
	static void toEnd(StaggeredGridView g) {
		g.scrollTo(0, Integer.MAX_VALUE);
	}

	/** A pull down from the top of a pull-to-refresh view. */
	static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		float[] ys = { 20, 40, 80, 200, 400, 600, 800 };
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (float y : ys)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
	}

	/** Clicks the row of a list showing that text. */
	static void clickRow(ListView list, String text) {
		App.waitFor(() -> App.texts(list).contains(text));
		for (int i = 0; i < list.getChildCount(); i++)
			if (App.texts(list.getChildAt(i)).contains(text)) {
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				return;
			}
		throw new AssertionError(text + " not in " + App.texts(list));
	}

	/** Types into a search field and presses the keyboard's search key. */
	static void search(TextView field, String text) {
		field.setText(text);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		App.waitFor(() -> true);
	}

	/** A tap (down, up) on a view, then the delays the screens wait after it. */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** The next activity the app started, e.g. the dialer or a chooser. */
	static Intent started() {
		return shadowOf(global.conActivity.getApplication()).getNextStartedActivity();
	}
}
