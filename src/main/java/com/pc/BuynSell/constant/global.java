/*
 * Holds process-wide static state that the screens read and write directly: endpoint URLs built
 * from Domain_URL when the class loads, the session token and flags, objects handed between
 * screens, and references to activities and the tab host. The helpers keep no state of their own;
 * only register reads one, the token, and adds it to its device post when it is set. Because
 * everything is static, values last only as long as the process, and every screen sees a change at
 * once.
 */
package com.pc.BuynSell.constant;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.pc.BuynSell.Home.HomeDetailsFragment;
import com.pc.BuynSell.Home.Slide_MenuSearch_Activity;
import com.pc.BuynSell.Object.AdsDetails;
import com.pc.BuynSell.Object.CategoryDetails;
import com.pc.BuynSell.Object.PostersDetails;
import com.pc.BuynSell.Object.Tags;
import com.pc.BuynSell.StartupActivity;
import com.pc.BuynSell.Tabbar.TabSample;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shared state of the app: the web service's URLs, the session, objects handed from one screen to
 * the next, references to the tab host and screens, and small helpers.
 */
public class global {

	// The web service; the setting server.url points it at this machine.
	public static String Domain_URL = System.getProperty("server.url", "http://localhost:8000");
	/**
	 * Each URL is concatenated once, when the class loads, so changing Domain_URL later does not
	 * move them.
	 */
	public static String urllogin = Domain_URL + "/api/users/auth/";
	public static String urlregister = Domain_URL + "/api/users/register/";
	public static String urlforgotpassword = Domain_URL + "/api/users/forget-password/";
	public static String urlforactivateAccount = Domain_URL + "/api/users/activate/";
	public static String urlcheckusername = Domain_URL + "/api/users/username/";
	public static String urlAboutus = Domain_URL + "/aboutus/";
	public static String urlcategory_tag = Domain_URL + "/api/users/tags/";
	public static String urlcategory_tag_update = Domain_URL + "/api/users/tags/update/";
	public static String urlforuploadads = Domain_URL + "/api/ads/add/";
	public static String urlforupdateads = Domain_URL + "/api/ads/update/";
	public static String urlfordeleteImage = Domain_URL + "/api/ads/delete/";
	public static String urlforpostimage = Domain_URL + "/api/ads/images/";
	public static String urlforpostvideo = Domain_URL + "/api/ads/videos/";
	public static String urlforadsallcompany = Domain_URL + "/api/v2/ads/";
	public static String urlforadsallSearch = Domain_URL + "/api/ads/";
	public static String urlfeaturedads = Domain_URL + "/api/ads/featured/";
	public static String urlforposters = Domain_URL + "/api/posters/";
	public static String urlforcompany = Domain_URL + "/api/users/companies/";
	public static String urlforadscompany = Domain_URL + "/api/ads/company/";
	public static String urlforadsindividualcompany = Domain_URL + "/api/ads/individual/";
	public static String urlforcategories = Domain_URL + "/api/categories/";
	public static String urlformenusharai = Domain_URL + "/api/menu/";
	/**
	 * Equal to urlforcategories.
	 */
	public static String urlforfields = Domain_URL + "/api/categories/";
	public static String urlforcomment = Domain_URL + "/api/comment/";
	/**
	 * Ends with the query key user=, so the caller appends the user's value.
	 */
	public static String urlforfavorite = Domain_URL + "/api/v2/ads/?user=";
	public static String urlfordevice = Domain_URL + "/api/devices/";
	public static String country_code_KWT = "+965";
	public static String GCM_SENDER = "pelrimex";

	// Session
	public static String token = null;
	public static String username = null;
	public static String device_GCMToken = "";
	public static boolean isApprove = false;
	public static boolean isPelrimexMenu = false;
	public static String ads_Id = "";
	public static String StringTagHost = "0";
	public static int lastselecttab;
	public static int displayWidth, displayheight;
	public static Typeface ttf;

	// Handed from one screen to the next
	public static AdsDetails global_AdsDetails_Obj;
	public static PostersDetails global_PosterDetails;
	public static HomeDetailsFragment global_HomeDetails;
	public static ArrayList<Tags> arr_Tags = new ArrayList<Tags>();
	public static ArrayList<CategoryDetails> arrCategogyforMenulist = new ArrayList<CategoryDetails>();
	public static Bitmap bitmapVideo;
	public static String path;

	// Screens and the tab host
	public static Activity context, context_post, activity, activity_post, conActivity, conActivity_post;
	public static Context contTab, contTab_post;
	public static TabHost tabHost, tabHost_post;
	public static TabWidget tabGroup, tabGroup_post;
	public static TabSample tabSample;
	public static StartupActivity startupActivityObj;
	public static Slide_MenuSearch_Activity slide_MenuSearch_Activity;

	public static boolean isNetwork(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that is not yet connected, counts as offline.
		return info != null && info.isConnected();
	}

	public static void showToast(Context c, String msg) {
		Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
	}

	public static float convertDpToPixel(float dp) {
		// The scale is densityDpi over DENSITY_DEFAULT (160). For example, 10 dp at 480 dpi gives
		// 10*480/160 = 30 px. It uses the system display metrics, not an activity's.
		return dp * Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
	}

	public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		if (bm == null)
			return null;
		// Filtering smooths the scaled result, and a null input gives null instead of throwing.
		return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// Paints an opaque rounded rectangle with 10 px corner radii. SRC_IN then keeps the source
		// pixels only inside that shape, so the corners become transparent.
		canvas.drawRoundRect(new RectF(rect), 10, 10, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Bitmap getBitmapFromURL(String src) {
		// Any failure, such as a bad URL, a network error or an undecodable stream, returns null.
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
			InputStream input = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	public static String getStringFromInputStream(InputStream is) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Stops on a read of 0 or less. The bytes are decoded as UTF-8 only after all of them
			// are read, so a multibyte character split across buffers stays whole. Any error gives
			// an empty string.
			for (int n; (n = is.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			is.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Register on App Server: the device's id and its GCM registration id.
	public static void register(String deviceId, String regId, Context ctx) {
		try {
			HttpPost post = new HttpPost(urlfordevice);
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("device_id", deviceId));
			params.add(new BasicNameValuePair("reg_id", regId));
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			if (token != null)
				post.addHeader("Authorization", "token " + token);
			// The response is ignored and failures are only printed, so callers cannot tell
			// whether registration worked. The request blocks, so this must run off the main
			// thread.
			new DefaultHttpClient().execute(post);
		} catch (Exception e) {
			System.out.println("register " + e);
		}
	}
}
