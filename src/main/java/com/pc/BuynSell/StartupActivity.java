/*
 * Runs the launch screen: onCreate stores notification, device and display data in the shared
 * global class, starts GCM registration, parses the bundled ads asset and copies a saved name and
 * token back into global. The static helpers keep the name and token in the preference file named
 * by app_name, under the keys "name" and "token". They only work after onCreate has assigned
 * sharedPref. AsynchForLoginCheck asks WebServiceMethods to check a login off the main thread and
 * saves the returned token through those helpers when the account is active.
 */
package com.pc.BuynSell;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.android.gcm.GCMRegistrar;
import com.talnefen.pelrimex.R;
import com.pc.BuynSell.Object.AdsDetails;
import com.pc.BuynSell.Object.AdsimagesDetails;
import com.pc.BuynSell.Object.AdsvideosDetails;
import com.pc.BuynSell.Object.CategoryDetails;
import com.pc.BuynSell.Object.MenuDetails;
import com.pc.BuynSell.Object.UserDetails;
import com.pc.BuynSell.Tabbar.TabGroupActivity;
import com.pc.BuynSell.Tabbar.TabSample;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.global;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start screen. It sets up the shared globals, parses the bundled ads and restores a saved login.
 * After one second it opens the tab screen, but only if the network is available and neither login
 * nor register was chosen.
 */
public class StartupActivity extends Activity {

	Button btnlogin, btnregister;
	/**
	 * Created in onCreate as a non-cancelable dialog with the loading message; it is static, so it
	 * outlives this instance.
	 */
	static ProgressDialog pbarDialog;
	/**
	 * Stays null until onCreate assigns it, so the static save and get helpers throw
	 * NullPointerException if called before that.
	 */
	public static SharedPreferences sharedPref;

	int splashTime = 2000;
	Handler splashHandler;
	Runnable splashRunnabe;

	private Context context = null;
	protected String regId;
	/**
	 * Kept as fields so that the button listeners and onBackPressed can cancel the same pending
	 * runnable that onCreate posted.
	 */
	Handler handler;
	Runnable runnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup);
		// Reset on every launch, before any other screen can read it.
		global.isApprove = false;
		context = getApplicationContext();
		// Extras are null on a plain launch, and then global.ads_Id keeps whatever value it
		// already had instead of being cleared.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String fromNoti = extras.getString("fromNoti");
			if (fromNoti != null && fromNoti.length() > 0) {
				try {
					// Closes the activities stacked under the tab group of global.context. Any
					// failure, such as a null context or a parent of another type, is swallowed so
					// that startup goes on.
					TabGroupActivity myplaceactivity = (TabGroupActivity) global.context
							.getParent();
					myplaceactivity.finishAll();
				} catch (Exception e) {

				}
				// Becomes null when the notification intent carries no "ads_id" extra.
				global.ads_Id = extras.getString("ads_id");

			} else {
				global.ads_Id = "";
			}
		}

		// GCMRegistrar.checkDevice throws if the device cannot use GCM, which would end onCreate
		// at this point.
		GCMRegistrar.checkDevice(this);

		regId = GCMRegistrar.getRegistrationId(context);
		global.device_GCMToken = regId;
		// An empty ID means the device is not registered yet. The register call only starts the
		// request, so global.device_GCMToken stays empty for the rest of this launch.
		if (regId.equals(""))
		{
			System.out.println("Not Registed");
			GCMRegistrar.register(context, global.GCM_SENDER);
		} else {
			System.out.println("Registed");
		}

		// Must run before getLoginname and getToken below, which read this preference file.
		sharedPref = getSharedPreferences(
				getResources().getString(R.string.app_name), MODE_PRIVATE);

		global.startupActivityObj = this;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		global.displayWidth = metrics.widthPixels;
		global.displayheight = metrics.heightPixels;

		pbarDialog = new ProgressDialog(this);
		pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
		pbarDialog.setCancelable(false);
		// If loading the font fails, global.ttf keeps its earlier value, which may be null. The
		// setTypeface calls below then use that value.
		try {
			global.ttf = Typeface.createFromAsset(this.getAssets(),
					"DroidSans.ttf");
		} catch (Exception e) {
			System.out.println("Exception in ttf" + e);
		}

		// Reads the ads.xml asset only, so this step needs no network.
		AdsWebservice();
		String username = getLoginname();
		String token = getToken();
		// Restores the session only when both values are non-empty. For example, a saved name
		// "sam" with an empty token leaves global.username and global.token unchanged.
		if (username.length() > 0 && token.length() > 0) {
			String array[] = new String[2];
			array[0] = username;
			array[1] = token;
			global.token = token;
			global.username = username;
			System.out.println("Token restored");
		}

		handler = new Handler();
		runnable = new Runnable() {
			public void run() {
				// Network state is checked when the runnable fires, not when it is posted.
				if (global.isNetwork(getApplicationContext())) {
					Intent i = new Intent(getApplicationContext(),
							TabSample.class);
					startActivity(i);
					finish();
				} else {
					global.showToast(
							getApplicationContext(),
							getResources().getString(R.string.networkmsg));

				}

			}
		};
		// Fires once after 1000 ms unless back, login or register removes it first. Without
		// network it only shows a toast, stays on this screen and does not retry.
		handler.postDelayed(runnable, 1000);
		btnlogin = (Button) findViewById(R.id.btnlogin);
		btnlogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(i);
				// Removing the callback stops the delayed runnable from also opening TabSample
				// after the login screen starts.
				handler.removeCallbacks(runnable);
				finish();

			}
		});

		btnregister = (Button) findViewById(R.id.btnregister);

		btnlogin.setTypeface(global.ttf);
		btnregister.setTypeface(global.ttf);
		btnregister.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						RegistrationActivity.class);
				startActivity(i);
				handler.removeCallbacks(runnable);
				finish();
			}
		});

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on key-down and still hands the event to super, so the framework's default back
		// handling runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Expects params[0] to be the user name and params[1] the second credential, so fewer than two
	 * arguments throw ArrayIndexOutOfBoundsException. isOk is written on the background thread,
	 * and onPostExecute does not read it.
	 */
	public class AsynchForLoginCheck extends
			AsyncTask<String, Void, Void> {

		public boolean isOk = false;
		String response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}

		@Override
		protected Void doInBackground(String... params) {
			String username = params[0];
			response = WebServiceMethods.logincheckusingName(params[0],
					params[1]);
			System.out.println("login check response received");
			try {
				JSONObject jsonObject = new JSONObject(response);
				// getString returns a JSON boolean as its text. Only a case-insensitive "false"
				// counts as inactive, so {"is_active":"False","token":"t"} saves nothing. Any
				// other value, such as "0", is treated as active.
				String active = jsonObject.getString("is_active");
				String userToken = jsonObject.getString("token");
				if (active.equalsIgnoreCase("false")) {
					isOk = false;
				} else {
					isOk = true;
					saveLoginname(username);
					saveToken(userToken);
					global.username = username;
					global.token = userToken;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Parses the user.xml asset as a JSON array. One entry lacking a required key aborts the rest
	 * of the loop through the outer catch. Only "featured" has a fallback, which is false.
	 */
	public void UserWebservice() {
		try {
			InputStream in = getAssets().open("user.xml");
			String Objectxml = global.getStringFromInputStream(in);
			JSONArray jsonArray = new JSONArray(Objectxml);
			ArrayList<UserDetails> arr = new ArrayList<UserDetails>();
			if (jsonArray.length() > 0) {
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject jsnnObj = jsonArray.getJSONObject(i);

					UserDetails userDetails = new UserDetails();

					userDetails.avatar = jsnnObj.getString("avatar_url");
					userDetails.blacklist = jsnnObj.getBoolean("blacklist");
					userDetails.is_active = jsnnObj.getBoolean("is_active");
					try {
						userDetails.isfeatured = jsnnObj.getBoolean("featured");
					} catch (Exception e) {
						userDetails.isfeatured = false;
					}

					userDetails.date_joined = jsnnObj.getString("date_joined");
					userDetails.email = jsnnObj.getString("email");
					userDetails.first_name = jsnnObj.getString("first_name");
					userDetails.last_login = jsnnObj.getString("last_login");
					userDetails.last_name = jsnnObj.getString("last_name");
					userDetails.mobile = jsnnObj.getString("mobile");
					userDetails.username = jsnnObj.getString("username");
					userDetails.id = jsnnObj.getInt("id");
					arr.add(userDetails);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same pattern for menu.xml: every entry needs name, icon, category and id, or parsing stops
	 * at that entry.
	 */
	public void MenuWebservice() {
		try {
			InputStream in = getAssets().open("menu.xml");
			String Objectxml = global.getStringFromInputStream(in);
			JSONArray jsonArray = new JSONArray(Objectxml);
			ArrayList<MenuDetails> arr = new ArrayList<MenuDetails>();
			if (jsonArray.length() > 0) {
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject jsnnObj = jsonArray.getJSONObject(i);

					MenuDetails menuDetails = new MenuDetails();

					menuDetails.name = jsnnObj.getString("name");
					menuDetails.icon = jsnnObj.getString("icon");
					menuDetails.category = jsnnObj.getString("category");
					menuDetails.id = jsnnObj.getInt("id");
					arr.add(menuDetails);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns whatever was parsed before the first error. If the third ad lacks "price", the list
	 * holds the first two ads. A missing asset or a malformed array gives an empty list.
	 */
	public ArrayList<AdsDetails> AdsWebservice() {
		ArrayList<AdsDetails> arr = new ArrayList<AdsDetails>();

		try {
			InputStream in = getAssets().open("ads.xml");
			String Objectxml = global.getStringFromInputStream(in);
			JSONArray jsonArray = new JSONArray(Objectxml);

			if (jsonArray.length() > 0) {
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject jsnnObj = jsonArray.getJSONObject(i);

					AdsDetails adsDetails = new AdsDetails();

					adsDetails.active = jsnnObj.getBoolean("active");
					// getJSONArray throws when the key is absent, so every ad needs both
					// "adsimages" and "adsvideos" arrays, even empty ones.
					JSONArray jArrAdsimages = jsnnObj
							.getJSONArray("adsimages");

					if (jArrAdsimages != null && jArrAdsimages.length() > 0) {
						for (int j = 0; j < jArrAdsimages.length(); j++) {
							JSONObject obj = jArrAdsimages.getJSONObject(j);
							AdsimagesDetails adsimages = new AdsimagesDetails();
							adsimages.url = obj.getString("url");
							adsimages.thumbnail = obj.getString("thumbnail");
							adsimages.thumbnail_main = obj
									.getString("thumbnail_main");
							adsimages.height = obj.getInt("height");
							adsimages.width = obj.getInt("width");
							adsimages.thumbnail_width = obj
									.getInt("thumbnail_width");
							adsimages.thumbnail_height = obj
									.getInt("thumbnail_height");
							adsimages.thumbnail_width_main = obj
									.getInt("thumbnail_width_main");
							adsimages.thumbnail_height_main = obj
									.getInt("thumbnail_height_main");
							adsDetails.arradsimages.add(adsimages);
						}
					}

					JSONArray jArrAdsvideos = jsnnObj
							.getJSONArray("adsvideos");

					if (jArrAdsvideos != null && jArrAdsvideos.length() > 0) {
						for (int j = 0; j < jArrAdsvideos.length(); j++) {
							JSONObject obj = jArrAdsvideos.getJSONObject(j);
							AdsvideosDetails adsvideos = new AdsvideosDetails();
							adsvideos.url = obj.getString("url");
							adsvideos.thumb = obj.getString("thumb");

							adsDetails.arradsvideos.add(adsvideos);
						}
					}
					JSONObject obj_category = jsnnObj.getJSONObject("category");

					CategoryDetails category = new CategoryDetails();
					category.active = obj_category.getBoolean("active");
					category.icon = obj_category.getString("icon");
					category.name = obj_category.getString("name");
					category.id = obj_category.getInt("id");

					// The category must contain a nested "menu" object with name, icon and id.
					JSONObject obj_menu = obj_category.getJSONObject("menu");

					MenuDetails menu = new MenuDetails();
					menu.name = obj_menu.getString("name");
					menu.icon = obj_menu.getString("icon");
					menu.id = obj_menu.getInt("id");

					category.menuDetails = menu;

					adsDetails.category = category;

					// These values are read with getString, so numbers or booleans in the JSON
					// arrive as their text.
					adsDetails.price = jsnnObj.getString("price");
					adsDetails.date = jsnnObj.getString("date");
					adsDetails.desc = jsnnObj.getString("desc");
					adsDetails.featured = jsnnObj.getString("featured");
					adsDetails.sold = jsnnObj.getString("sold");
					adsDetails.title = jsnnObj.getString("title");
					adsDetails.total_favourites = jsnnObj
							.getString("total_favourites");
					adsDetails.id = jsnnObj.getInt("id");

					// Unlike UserWebservice, this reads neither "blacklist" nor "id", so those
					// fields keep the defaults of UserDetails.
					JSONObject user = jsnnObj.getJSONObject("user");
					UserDetails userDetails = new UserDetails();

					userDetails.avatar = user.getString("avatar_url");

					userDetails.is_active = user.getBoolean("is_active");
					try {
						userDetails.isfeatured = user.getBoolean("featured");
					} catch (Exception e) {
						userDetails.isfeatured = false;
					}

					userDetails.date_joined = user.getString("date_joined");
					userDetails.email = user.getString("email");
					userDetails.first_name = user.getString("first_name");
					userDetails.last_login = user.getString("last_login");
					userDetails.last_name = user.getString("last_name");
					userDetails.mobile = user.getString("mobile");
					userDetails.username = user.getString("username");

					adsDetails.userDetails = userDetails;
					arr.add(adsDetails);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return arr;
	}

	/**
	 * Sends a form-encoded POST with fixed username and password fields on the calling thread and
	 * prints the response body. Network and encoding errors are IOExceptions and are only printed.
	 */
	public void Login() {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost host = new HttpPost("https://api.example/api/users/auth/");

			List<NameValuePair> listNameValuePairs = new ArrayList<NameValuePair>(
					1);

			listNameValuePairs.add(new BasicNameValuePair("username", "demo_user"));
			listNameValuePairs.add(new BasicNameValuePair("password", "PASSWORD_PLACEHOLDER"));
			host
					.setEntity(new UrlEncodedFormEntity(listNameValuePairs));
			HttpResponse response = httpClient.execute(host);
			String inStreamObj = EntityUtils.toString(response.getEntity());
			System.out.println("String..." + inStreamObj);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * commit writes to disk before returning, so a later getToken in the same process sees the new
	 * value.
	 */
	public static void saveToken(String token) {
		SharedPreferences.Editor editor = sharedPref.edit();

		editor.putString("token", token);
		editor.commit();
	}

	/**
	 * Returns "" when nothing is saved, and onCreate treats that as no session.
	 */
	public static String getToken() {
		return sharedPref.getString("token", "");
	}

	public static void saveLoginname(String name) {
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("name", name);
		editor.commit();
	}

	public static String getLoginname() {
		return sharedPref.getString("name", "");
	}

	public void onBackPressed() {
		// super already finishes the activity. Removing the callback then stops the delayed
		// runnable from opening TabSample after the user has left.
		super.onBackPressed();
		handler.removeCallbacks(runnable);
		finish();

	}

}
