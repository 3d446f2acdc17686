/*
 * Shows the signed-in user's profile screen: their name and avatar, plus two paged grids of ads,
 * one with their own ads and one with their favourites, with a pair of buttons choosing which grid
 * is visible. onCreate wires the views, adapters and load-more listeners, and onResume starts
 * three background tasks that fetch the profile and the first page of each list. Each first-page
 * parse stores the response's "next" URL in AppCategoryurl or AppCategoryfav. When a grid is
 * scrolled to its end, a load-more task fetches that URL, appends its rows to the same list and
 * stores the following "next". The lists and next URLs are instance fields that background threads
 * write and the UI thread reads.
 */
package com.pc.BuynSell.Profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivanex.android.widget.StaggeredGridView.StaggeredGridView.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.talnefen.pelrimex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pc.BuynSell.Object.AdsDetails;
import com.pc.BuynSell.Object.AdsimagesDetails;
import com.pc.BuynSell.Object.AdsvideosDetails;
import com.pc.BuynSell.Object.CategoryDetails;
import com.pc.BuynSell.Object.UserDetails;
import com.pc.BuynSell.Pin.StaggeredAdapter;
import com.pc.BuynSell.Tabbar.TabGroupActivity;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.WebServiceMethods_ar;
import com.pc.BuynSell.constant.global;
import com.pelrimex.PelrimexActivity;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen is an activity started inside a tab group. menu and imageLoader, used below but not
 * declared here, come from PelrimexActivity.
 */
public class ProfileFragment extends PelrimexActivity {
	/**
	 * Layout inflater service, used only to build the two loading footers.
	 */
	LayoutInflater inflater;
	/**
	 * One dialog is shared by fetchUserData and fetchUserFavData: each shows it in onPreExecute
	 * and dismisses it in onPostExecute. It is built on global.conActivity rather than on this
	 * activity.
	 */
	ProgressDialog pbarDialog;
	private Button btneditprofile;
	Button btnfavorite, btnmyadd;
	/**
	 * Refreshed from the IsArabic flag of the "Languages" preferences whenever
	 * AdscompanyWebservice or getUserProfile runs. LoadMoreTaskForAllcompanyData reads the value
	 * stored last to pick its Accept-Language header.
	 */
	private Boolean bLang_Arabic = false;
	/**
	 * The user's own ads, shown by adapteruser. fetchUserData replaces the whole list with a fresh
	 * first page, while LoadMoreTaskForAllcompanyData appends later pages to it.
	 */
	ArrayList<AdsDetails> usercompanyArray = new ArrayList<AdsDetails>();
	/**
	 * The user's favourite ads, shown by adapterfav. fetchUserFavData replaces this list and
	 * LoadMoreTaskForFav appends to it.
	 */
	ArrayList<AdsDetails> favadscompany = new ArrayList<AdsDetails>();
	StaggeredAdapter adapteruser, adapterfav;
	/**
	 * Grid 1 holds the own ads and grid 2 the favourites. changebtnClickEvent keeps one of them
	 * visible and the other gone.
	 */
	PullToRefreshStaggeredGridView staggeredGridView1, staggeredGridView2;
	ImageView imgsetting, imguserlogo;
	TextView tvusername;
	private String[] urls = {
			"http://farm8.staticflickr.com/7084/6885444694_6272874cfc.jpg" };
	boolean flagFrom = false;
	/**
	 * Set by getUserProfile from the profile response and handed to the edit-profile screen. Both
	 * start empty and stay empty until a profile fetch succeeds.
	 */
	String avatar_url = "", first_name = "";
	DisplayImageOptions options;
	/**
	 * One loading footer per grid. It is made visible when a load-more request starts and hidden
	 * again when that request finishes.
	 */
	View footerViewfav, footerViewuser;
	/**
	 * Chooses the grid changebtnClickEvent shows: true for favourites, false for own ads. False is
	 * the starting tab.
	 */
	boolean flagFavoriteClicked = false;
	/**
	 * URLs of the next page of own ads and of favourites, taken from each response's "next" field.
	 * Null means the last page has been read, or that no first page has arrived yet; in either
	 * case the load-more listeners do nothing.
	 */
	String AppCategoryurl, AppCategoryfav;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		global.global_AdsDetails_Obj = null;
		// Puts the profile layout into the base activity's lindata container. The findViewById
		// calls below depend on it being inflated first.
		ViewGroup.inflate(this, R.layout.profilepage,
				(ViewGroup) findViewById(R.id.lindata));
		// The edit-profile click finds its tab group through global.context.getParent(), so
		// global.context must point at this activity.
		global.context = this;
		imgsetting = (ImageView) findViewById(R.id.imgsettingprofile);
		imgsetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the side menu supplied by the base activity.
				menu.toggleMenu(true);
			}
		});
		// The side menu holds views with the same ids, so these are looked up in lindata.
		imguserlogo = (ImageView) findViewById(R.id.lindata).findViewById(R.id.imguserlogo);
		tvusername = (TextView) findViewById(R.id.lindata).findViewById(R.id.tvusername);
		tvusername.setTypeface(global.ttf);
		// Avatar loading options: the view is cleared before each load, and images are cached on
		// disk, scaled exactly to the view, decoded as RGB_565 (2 bytes per pixel instead of 4 for
		// ARGB_8888) and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// Left blank until getUserProfile's onPostExecute writes the first name.
		tvusername.setText("");
		btnmyadd = (Button) findViewById(R.id.btnmyadd);
		// Not cancelable, so the user cannot dismiss it while a first-page fetch runs.
		pbarDialog = new ProgressDialog(global.conActivity);
		pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
		pbarDialog.setCancelable(false);
		staggeredGridView1 = (PullToRefreshStaggeredGridView) findViewById(R.id.staggeredGridView1);
		staggeredGridView2 = (PullToRefreshStaggeredGridView) findViewById(R.id.staggeredGridView2);
		// Pull-to-refresh is off. The grids only grow through their load-more listeners, and they
		// are only refetched when onResume runs.
		staggeredGridView1.setMode(PullToRefreshBase.Mode.DISABLED);
		staggeredGridView2.setMode(PullToRefreshBase.Mode.DISABLED);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each grid needs its own footer instance, since a view can be attached to only one
		// parent. INVISIBLE hides the footer while keeping it in the layout.
		footerViewfav = inflater
				.inflate(R.layout.layout_loading_footer, null);
		footerViewfav.setVisibility(View.INVISIBLE);
		footerViewuser = inflater
				.inflate(R.layout.layout_loading_footer, null);
		footerViewuser.setVisibility(View.INVISIBLE);
		staggeredGridView1.getRefreshableView().setFooterView(footerViewuser);
		staggeredGridView2.getRefreshableView().setFooterView(footerViewfav);
		btnmyadd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Selects the own-ads tab. changebtnClickEvent reads the flag, so it must be set
				// before the call.
				flagFavoriteClicked = false;

				changebtnClickEvent();
			}
		});
		btnfavorite = (Button) findViewById(R.id.btnfavorite);
		btnfavorite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Selects the favourites tab. The choice lasts until the other button is pressed,
				// since onResume does not change the flag.
				flagFavoriteClicked = true;
				changebtnClickEvent();
			}
		});
		btneditprofile = (Button) findViewById(R.id.btneditprofile);
		btnfavorite.setTypeface(global.ttf);
		btneditprofile.setTypeface(global.ttf);
		btnmyadd.setTypeface(global.ttf);
		btneditprofile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands the edit screen the avatar URL and first name from the last successful
				// getUserProfile, or empty strings if none has finished yet.
				Bundle dataBundle = new Bundle();
				dataBundle.putString("url", avatar_url);
				dataBundle.putString("first_name", first_name);
				 // The edit screen is pushed as a child of the hosting TabGroupActivity under the
				 // "PROFILE" key, so it stays inside this tab instead of replacing the tab host.
				 TabGroupActivity parentActivity = ((TabGroupActivity)global.context.getParent());
				 Intent i = new Intent(global.context.getParent(), EditprofileFragement.class);
				 i.putExtras(dataBundle);
				 i.putExtra("from", true);
				 parentActivity.startChildActivity("PROFILE", i );
			}
		});
		// Each adapter starts on the list object held now. The fetch tasks later assign new list
		// objects, so every refresh passes the current one through updateList.
		adapteruser = new StaggeredAdapter(ProfileFragment.this,
				usercompanyArray, 1 ,"PROFILE");
		adapteruser.setImageLoader(imageLoader);
		staggeredGridView1.setAdapter(adapteruser);
		adapteruser.notifyDataSetChanged();

		adapterfav = new StaggeredAdapter(ProfileFragment.this, favadscompany,
				1 , "FAVOURITE");
		adapterfav.setImageLoader(imageLoader);
		staggeredGridView2.setAdapter(adapterfav);
		adapterfav.notifyDataSetChanged();
		// Applies the starting tab, which is own ads because flagFavoriteClicked is still false.
		changebtnClickEvent();

		staggeredGridView1.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {

			@Override
			public void onLoadmore() {

				// Skips the request when there is no next page. Example: if the first page's
				// "next" was null, AppCategoryurl is null, and reaching the end of the grid shows
				// no footer and sends nothing.
				if (AppCategoryurl != null) {

					footerViewuser.setVisibility(View.VISIBLE);
					// The footer shown just above is hidden again by the task's onPostExecute,
					// whether the request succeeded or not.
					new LoadMoreTaskForAllcompanyData().execute(AppCategoryurl);

				}
			}

		});
		staggeredGridView2.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {

			@Override
			public void onLoadmore() {

				// The same gate for favourites, using AppCategoryfav.
				if (AppCategoryfav != null) {

					footerViewfav.setVisibility(View.VISIBLE);
					new LoadMoreTaskForFav().execute(AppCategoryfav);

				}
			}

		});
		// Skips URLs of length 0 or 1. On a new instance avatar_url is still empty here, so the
		// avatar is first shown by getUserProfile's onPostExecute.
		if (avatar_url.length()>1)
			imageLoader.displayImage(avatar_url, imguserlogo, options);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Other screens reassign global.context. Resetting it here keeps the edit-profile click
		// resolving this screen's parent. Both lists are refetched every time the screen comes to
		// the front, for example after editing, and so is the profile's name and avatar.
		global.context = ProfileFragment.this;
		// Each of the three tasks updates only its own list, adapter or header views. Both list
		// tasks show and dismiss the one shared dialog.
		new fetchUserData().execute(global.username);
		new fetchUserFavData().execute(global.username);
		new getUserProfile().execute();

	}

	/**
	 * Switches the visible grid to match flagFavoriteClicked. The chosen grid is made visible and
	 * brought to the front, and the other is set to GONE. The chosen button gets its selected
	 * rounded background (left corner for favourites, right for own ads) with white text. The
	 * other button loses its background (resource 0) and takes the menu font color.
	 */
	public void changebtnClickEvent() {

		if (flagFavoriteClicked) {
			// Gives the adapter the current favourites list object, which fetchUserFavData may
			// have replaced since the adapter was built.
			adapterfav.updateList(favadscompany, 1);
			staggeredGridView2.setVisibility(View.VISIBLE);
			staggeredGridView2.bringToFront();
			staggeredGridView1.setVisibility(View.GONE);
			btnfavorite
					.setBackgroundResource(R.drawable.profile_corner_left_selected);
			btnfavorite.setTextColor(Color.parseColor("#ffffff"));
			btnmyadd.setBackgroundResource(0);
			btnmyadd.setTextColor(getResources().getColor(R.color.menufontcolor));

		} else {
			staggeredGridView1.setVisibility(View.VISIBLE);
			staggeredGridView2.setVisibility(View.GONE);
			staggeredGridView1.bringToFront();
			adapteruser.updateList(usercompanyArray, 1);
			btnmyadd.setBackgroundResource(R.drawable.profile_corner_right_selected);
			btnmyadd.setTextColor(Color.parseColor("#ffffff"));
			btnfavorite.setBackgroundResource(0);
			btnfavorite.setTextColor(getResources().getColor(R.color.menufontcolor));
		}
	}

	public void showDeleteAlert(final String[] url) {
	}

	/**
	 * Fetches the first page of the user's own ads for global.username. doInBackground assigns a
	 * new list, so any pages added by load-more are dropped. AdscompanyWebservice also resets
	 * AppCategoryurl to the new first page's "next".
	 */
	public class fetchUserData extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pbarDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs off the UI thread. The assignment swaps the list the field points to, and the
			// adapter keeps the old one until onPostExecute calls updateList.
			usercompanyArray = AdscompanyWebservice(global.username);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so the adapter sees the new list only after parsing is
			// complete.
			adapteruser.updateList(usercompanyArray, 1);
			pbarDialog.dismiss();

		}

	}

	/**
	 * Fetches the first page of favourites the same way, replacing favadscompany and resetting
	 * AppCategoryfav.
	 */
	public class fetchUserFavData extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pbarDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// The same list swap for favourites; adapterfav gets the new list in onPostExecute.
			favadscompany = getFavoriteWebservice();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			adapterfav.updateList(favadscompany, 1);
			pbarDialog.dismiss();

		}

	}

	/**
	 * Fetches and parses the first page of ads for a user. The service call goes through
	 * WebServiceMethods_ar when the IsArabic preference is set, and through WebServiceMethods
	 * otherwise. The response must be an object with a "next" field and a "results" array. Each
	 * result becomes an AdsDetails with its images, videos, category, field list and owning user.
	 */
	public ArrayList<AdsDetails> AdscompanyWebservice(String username) {

		ArrayList<AdsDetails> adsalldetailscompanyArray = new ArrayList<AdsDetails>();
		try {
			String stringJsonResult = "";
			SharedPreferences pref = getSharedPreferences("Languages", MODE_PRIVATE);
			bLang_Arabic = pref.getBoolean("IsArabic", false);
			if (bLang_Arabic) {
				stringJsonResult = WebServiceMethods_ar
						.getcompanybyuser(global.token, username);
			} else {
				stringJsonResult = WebServiceMethods.getcompanybyuser(
						global.token, username);
			}
			// Any failure from here on, such as bad JSON, a missing required key or a wrong type,
			// is caught below. If it happens before "next" is read, AppCategoryurl keeps its
			// previous value.
			JSONObject response = new JSONObject(stringJsonResult);
			// isNull is true for both a missing key and a JSON null, so either one ends paging.
			AppCategoryurl = (response.isNull("next") ? null : response.getString("next"));
			JSONArray result = response.getJSONArray("results");
			// An empty results array yields an empty list, which clears the grid.
			if (result != null && result.length() > 0) {
				int nlength = result.length();
				for (int iCount = 0; iCount < nlength; iCount++) {
					JSONObject rowValue = result.getJSONObject(iCount);
					AdsDetails adsdetailscompanyobject = new AdsDetails();
					adsdetailscompanyobject.active = rowValue
							.getBoolean("active");
					// adsimages and adsvideos must be present, though they may be empty. An empty
					// array adds no entries.
					JSONArray adsimagejsonArray = rowValue
							.getJSONArray("adsimages");
					if (adsimagejsonArray != null
							&& adsimagejsonArray.length() > 0) {
						int imglength = adsimagejsonArray.length();
						for (int i = 0; i < imglength; i++) {
							JSONObject imageJson = adsimagejsonArray
									.getJSONObject(i);
							AdsimagesDetails adsimgobj = new AdsimagesDetails();
							adsimgobj.id = imageJson.getString("id");
							adsimgobj.url = imageJson.getString("url");
							adsimgobj.thumbnail = imageJson
									.getString("thumbnail");
							adsimgobj.thumbnail_main = imageJson
									.getString("thumbnail_main");
							adsimgobj.height = imageJson.getInt("height");
							adsimgobj.width = imageJson.getInt("width");
							adsimgobj.thumbnail_width = imageJson
									.getInt("thumbnail_width");
							adsimgobj.thumbnail_height = imageJson
									.getInt("thumbnail_height");
							adsimgobj.thumbnail_width_main = imageJson
									.getInt("thumbnail_width_main");
							adsimgobj.thumbnail_height_main = imageJson
									.getInt("thumbnail_height_main");
							adsdetailscompanyobject.arradsimages.add(adsimgobj);
						}
					}

					JSONArray adsvideojsonArray = rowValue
							.getJSONArray("adsvideos");
					if (adsvideojsonArray != null
							&& adsvideojsonArray.length() > 0) {
						int videolength = adsvideojsonArray.length();
						for (int i = 0; i < videolength; i++) {
							JSONObject videoJson = adsvideojsonArray
									.getJSONObject(i);
							AdsvideosDetails adsvideoobj = new AdsvideosDetails();
							adsvideoobj.url = videoJson.getString("url");
							adsvideoobj.thumb = videoJson.getString("thumb");
							adsdetailscompanyobject.arradsvideos
									.add(adsvideoobj);
						}
					}
					if (rowValue.getJSONObject("new_category")!=null) {
						JSONObject category = rowValue
								.getJSONObject("new_category");
						CategoryDetails categoryObj = new CategoryDetails();
						categoryObj.name = category.getString("name");
						categoryObj.id = category.getInt("id");
						categoryObj.fieldsCateg = category
								.getJSONArray("fields");
						adsdetailscompanyobject.category = categoryObj;
					}
					adsdetailscompanyobject.categoryname = rowValue
							.getString("category_title");
					adsdetailscompanyobject.fields = rowValue
							.getJSONArray("fields");
					adsdetailscompanyobject.condition = rowValue
							.getString("condition");
					adsdetailscompanyobject.newemail = rowValue
							.getString("email");
					adsdetailscompanyobject.newphone = rowValue
							.getString("phone");
					adsdetailscompanyobject.categoryname = rowValue
							.getString("category_title");
					adsdetailscompanyobject.price = rowValue
							.getString("price");
					adsdetailscompanyobject.date = rowValue.getString("date");
					adsdetailscompanyobject.views = rowValue.getInt("views");
					adsdetailscompanyobject.desc = rowValue.getString("desc");
					adsdetailscompanyobject.featured = rowValue
							.getString("featured");
					adsdetailscompanyobject.sold = rowValue.getString("sold");
					adsdetailscompanyobject.title = rowValue.getString("title");
					// total_favourites is optional: a missing key falls back to "0". Every other
					// row key read with a get method is required.
					try {
						adsdetailscompanyobject.total_favourites = rowValue
								.getString("total_favourites");
					} catch (Exception e) {
						adsdetailscompanyobject.total_favourites = "0";
					}

					adsdetailscompanyobject.id = rowValue.getInt("id");
					JSONObject userobj = rowValue.getJSONObject("user");
					UserDetails userobjDetails = new UserDetails();
					userobjDetails.avatar = userobj.getString("avatar_url");
					userobjDetails.company = userobj.getBoolean("company");
					userobjDetails.is_active = userobj.getBoolean("is_active");

					// The user's featured flag is optional and defaults to false.
					try {
						userobjDetails.isfeatured = userobj
								.getBoolean("featured");
					} catch (Exception e) {
						userobjDetails.isfeatured = false;
					}
					userobjDetails.date_joined = userobj
							.getString("date_joined");
					userobjDetails.email = userobj.getString("email");
					userobjDetails.first_name = userobj.getString("first_name");
					userobjDetails.last_login = userobj.getString("last_login");
					userobjDetails.last_name = userobj.getString("last_name");
					userobjDetails.mobile = userobj.getString("mobile");
					userobjDetails.username = userobj.getString("username");
					adsdetailscompanyobject.userDetails = userobjDetails;
					// A row is added only after all its keys are read, so a failing row is never
					// half-added. Example: with 5 results where the third lacks "price", the
					// exception leaves the loop and the method returns the first 2 rows.
					adsalldetailscompanyArray
							.add(adsdetailscompanyobject);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		// Never returns null. On any failure the caller gets the rows parsed so far, possibly
		// none.
		return adsalldetailscompanyArray;
	}

	/**
	 * Fetches and parses the first page of the user's favourites, with the same row layout,
	 * required keys and fallbacks as AdscompanyWebservice. The request uses the token alone, with
	 * no username, and its "next" is stored in AppCategoryfav.
	 */
	public ArrayList<AdsDetails> getFavoriteWebservice() {
		ArrayList<AdsDetails> adsalldetailsuserArray = new ArrayList<AdsDetails>();
		try {
			// Goes through WebServiceMethods whatever the IsArabic preference holds.
			String stringJsonResult = WebServiceMethods
					.getFavoriteList(global.token);
			JSONObject response = new JSONObject(stringJsonResult);
			AppCategoryfav = (response.isNull("next") ? null : response.getString("next"));
			JSONArray result = response.getJSONArray("results");
			if (result != null && result.length() > 0) {
				int nlength = result.length();
				for (int iCount = 0; iCount < nlength; iCount++) {
					JSONObject rowValue = result.getJSONObject(iCount);
					AdsDetails adsdetailsuserobject = new AdsDetails();
					adsdetailsuserobject.active = rowValue
							.getBoolean("active");
					JSONArray adsimagejsonArray = rowValue
							.getJSONArray("adsimages");
					if (adsimagejsonArray != null
							&& adsimagejsonArray.length() > 0) {
						int imglength = adsimagejsonArray.length();
						for (int i = 0; i < imglength; i++) {
							JSONObject imageJson = adsimagejsonArray
									.getJSONObject(i);
							AdsimagesDetails adsimgobj = new AdsimagesDetails();
							adsimgobj.id = imageJson.getString("id");
							adsimgobj.url = imageJson.getString("url");
							adsimgobj.thumbnail = imageJson
									.getString("thumbnail");
							adsimgobj.thumbnail_main = imageJson
									.getString("thumbnail_main");
							adsimgobj.height = imageJson.getInt("height");
							adsimgobj.width = imageJson.getInt("width");
							adsimgobj.thumbnail_width = imageJson
									.getInt("thumbnail_width");
							adsimgobj.thumbnail_height = imageJson
									.getInt("thumbnail_height");
							adsimgobj.thumbnail_width_main = imageJson
									.getInt("thumbnail_width_main");
							adsimgobj.thumbnail_height_main = imageJson
									.getInt("thumbnail_height_main");
							adsdetailsuserobject.arradsimages.add(adsimgobj);
						}
					}

					JSONArray adsvideojsonArray = rowValue
							.getJSONArray("adsvideos");
					if (adsvideojsonArray != null
							&& adsvideojsonArray.length() > 0) {
						int videolength = adsvideojsonArray.length();
						for (int i = 0; i < videolength; i++) {
							JSONObject videoJson = adsvideojsonArray
									.getJSONObject(i);
							AdsvideosDetails adsvideoobj = new AdsvideosDetails();
							adsvideoobj.url = videoJson.getString("url");
							adsvideoobj.thumb = videoJson.getString("thumb");
							adsdetailsuserobject.arradsvideos
									.add(adsvideoobj);
						}
					}
					if (rowValue.getJSONObject("new_category")!=null) {
						JSONObject category = rowValue
								.getJSONObject("new_category");
						CategoryDetails categoryObj = new CategoryDetails();
						categoryObj.name = category.getString("name");
						categoryObj.id = category.getInt("id");
						categoryObj.fieldsCateg = category
								.getJSONArray("fields");
						adsdetailsuserobject.category = categoryObj;
					}
					adsdetailsuserobject.categoryname = rowValue
							.getString("category_title");
					adsdetailsuserobject.fields = rowValue
							.getJSONArray("fields");
					adsdetailsuserobject.condition = rowValue
							.getString("condition");
					adsdetailsuserobject.newemail = rowValue
							.getString("email");
					adsdetailsuserobject.newphone = rowValue
							.getString("phone");
					adsdetailsuserobject.categoryname = rowValue
							.getString("category_title");
					adsdetailsuserobject.price = rowValue
							.getString("price");
					adsdetailsuserobject.date = rowValue.getString("date");
					adsdetailsuserobject.views = rowValue.getInt("views");
					adsdetailsuserobject.desc = rowValue.getString("desc");
					adsdetailsuserobject.featured = rowValue
							.getString("featured");
					adsdetailsuserobject.sold = rowValue.getString("sold");
					adsdetailsuserobject.title = rowValue.getString("title");
					try {
						adsdetailsuserobject.total_favourites = rowValue
								.getString("total_favourites");
					} catch (Exception e) {
						adsdetailsuserobject.total_favourites = "0";
					}

					adsdetailsuserobject.id = rowValue.getInt("id");
					JSONObject userobj = rowValue.getJSONObject("user");
					UserDetails userobjDetails = new UserDetails();
					userobjDetails.avatar = userobj.getString("avatar_url");
					userobjDetails.company = userobj.getBoolean("company");
					userobjDetails.is_active = userobj.getBoolean("is_active");

					try {
						userobjDetails.isfeatured = userobj
								.getBoolean("featured");
					} catch (Exception e) {
						userobjDetails.isfeatured = false;
					}
					userobjDetails.date_joined = userobj
							.getString("date_joined");
					userobjDetails.email = userobj.getString("email");
					userobjDetails.first_name = userobj.getString("first_name");
					userobjDetails.last_login = userobj.getString("last_login");
					userobjDetails.last_name = userobj.getString("last_name");
					userobjDetails.mobile = userobj.getString("mobile");
					userobjDetails.username = userobj.getString("username");
					adsdetailsuserobject.userDetails = userobjDetails;
					adsalldetailsuserArray.add(adsdetailsuserobject);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adsalldetailsuserArray;
	}

	/**
	 * Loads the signed-in user's profile and shows the first name and avatar. The request is
	 * routed by the IsArabic preference, as in AdscompanyWebservice.
	 */
	public class getUserProfile extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				String stringJsonResult = "";

				SharedPreferences pref = getSharedPreferences("Languages", MODE_PRIVATE);
				bLang_Arabic = pref.getBoolean("IsArabic", false);
				if (bLang_Arabic)
					stringJsonResult = WebServiceMethods_ar.getUserProfile();
				else
					stringJsonResult = WebServiceMethods.getUserProfile();

				// If parsing fails, the catch below swallows the error and the fields keep their
				// old values. avatar_url is read first, so a response without it leaves first_name
				// unchanged too.
				JSONObject reader = new JSONObject(stringJsonResult);
				avatar_url = reader.getString("avatar_url");
				first_name = reader.getString("first_name");

			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			System.out.println("Onpost called...");
			// Runs even after a failed fetch, in which case it shows whatever values the fields
			// held before.
			tvusername.setText(first_name);
			imageLoader.displayImage(avatar_url, imguserlogo, options);
			System.out.println("Onpost stoped...");
		}
	}

	// ----------------------------------------- Load More for Fav
	// -----------------------------------
	public class LoadMoreTaskForFav extends AsyncTask<String, Void, Void> {
		/**
		 * Load-more task for favourites. It fetches the URL passed to execute, which is
		 * AppCategoryfav, parses it like getFavoriteWebservice and collects the rows in page. One
		 * instance handles one page.
		 */
		ArrayList<AdsDetails> page = new ArrayList<AdsDetails>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				String responseStr = "";
				// A new HTTP client is built for each page request.
				HttpClient Client1 = new DefaultHttpClient();
				HttpGet httpget1 = new HttpGet(params[0]);
				// The server is sent the token in an Authorization header of the form "token "
				// followed by the token.
				httpget1.addHeader("Authorization", "token " + global.token);
				httpget1.addHeader("Accept", "application/json");
				HttpResponse responseforfavAds = Client1.execute(httpget1);
				HttpEntity responseGet = responseforfavAds.getEntity();
				// With no entity, responseStr stays empty and the JSONObject constructor throws.
				// The task then ends with no rows and AppCategoryfav unchanged, so the next scroll
				// to the end asks for the same page again.
				if (responseGet != null) {
					responseStr = EntityUtils.toString(responseGet);
					System.err.println("responseStr  for companyAds="
							+ responseStr);
				}
			    JSONObject adslistjson = new JSONObject(responseStr);
				// Moves the cursor on to the following page. Example: with three pages, the first
				// fetch stores page 2's URL; this task fetches it and stores page 3's URL; the
				// task for page 3 stores null, after which the listener stops.
				AppCategoryfav = (adslistjson.isNull("next") ? null : adslistjson.getString("next"));
				JSONArray adslist = adslistjson.getJSONArray("results");
				if (adslist != null && adslist.length() > 0) {
					int nlength = adslist.length();
					for (int iCount = 0; iCount < nlength; iCount++) {
						JSONObject rowValue = adslist.getJSONObject(iCount);
						AdsDetails adsdetailsobject = new AdsDetails();
						adsdetailsobject.active = rowValue
								.getBoolean("active");
						JSONArray adsimagejsonArray = rowValue
								.getJSONArray("adsimages");
						if (adsimagejsonArray != null
								&& adsimagejsonArray.length() > 0) {
							int imglength = adsimagejsonArray.length();
							for (int i = 0; i < imglength; i++) {
								JSONObject imageJson = adsimagejsonArray
										.getJSONObject(i);
								AdsimagesDetails adsimgobj = new AdsimagesDetails();
								adsimgobj.id = imageJson.getString("id");
								adsimgobj.url = imageJson.getString("url");
								adsimgobj.thumbnail = imageJson
										.getString("thumbnail");
								adsimgobj.thumbnail_main = imageJson
										.getString("thumbnail_main");
								adsimgobj.height = imageJson.getInt("height");
								adsimgobj.width = imageJson.getInt("width");
								adsimgobj.thumbnail_width = imageJson
										.getInt("thumbnail_width");
								adsimgobj.thumbnail_height = imageJson
										.getInt("thumbnail_height");
								adsimgobj.thumbnail_width_main = imageJson
										.getInt("thumbnail_width_main");
								adsimgobj.thumbnail_height_main = imageJson
										.getInt("thumbnail_height_main");
								adsdetailsobject.arradsimages.add(adsimgobj);
							}
						}

						JSONArray adsvideojsonArray = rowValue
								.getJSONArray("adsvideos");
						if (adsvideojsonArray != null
								&& adsvideojsonArray.length() > 0) {
							int videolength = adsvideojsonArray.length();
							for (int i = 0; i < videolength; i++) {
								JSONObject videoJson = adsvideojsonArray
										.getJSONObject(i);
								AdsvideosDetails adsvideoobj = new AdsvideosDetails();
								adsvideoobj.url = videoJson.getString("url");
								adsvideoobj.thumb = videoJson.getString("thumb");
								adsdetailsobject.arradsvideos.add(adsvideoobj);
							}
						}
						if (rowValue.getJSONObject("new_category")!=null) {
							JSONObject category = rowValue
									.getJSONObject("new_category");
							CategoryDetails categoryObj = new CategoryDetails();
							categoryObj.name = category.getString("name");
							categoryObj.id = category.getInt("id");
							categoryObj.fieldsCateg = category
									.getJSONArray("fields");
							adsdetailsobject.category = categoryObj;
						}
						adsdetailsobject.categoryname = rowValue
								.getString("category_title");
						adsdetailsobject.fields = rowValue
								.getJSONArray("fields");
						adsdetailsobject.condition = rowValue
								.getString("condition");
						adsdetailsobject.newemail = rowValue
								.getString("email");
						adsdetailsobject.newphone = rowValue
								.getString("phone");
						adsdetailsobject.categoryname = rowValue
								.getString("category_title");
						adsdetailsobject.price = rowValue
								.getString("price");
						adsdetailsobject.date = rowValue.getString("date");
						adsdetailsobject.views = rowValue.getInt("views");
						adsdetailsobject.desc = rowValue.getString("desc");
						adsdetailsobject.featured = rowValue
								.getString("featured");
						adsdetailsobject.sold = rowValue.getString("sold");
						adsdetailsobject.title = rowValue.getString("title");
						try {
							adsdetailsobject.total_favourites = rowValue
									.getString("total_favourites");
						} catch (Exception e) {
							adsdetailsobject.total_favourites = "0";
						}

						adsdetailsobject.id = rowValue.getInt("id");
						JSONObject userobj = rowValue.getJSONObject("user");
						UserDetails userobjDetails = new UserDetails();
						userobjDetails.avatar = userobj.getString("avatar_url");
						userobjDetails.company = userobj.getBoolean("company");
						userobjDetails.is_active = userobj
								.getBoolean("is_active");

						try {
							userobjDetails.isfeatured = userobj
									.getBoolean("featured");
						} catch (Exception e) {
							userobjDetails.isfeatured = false;
						}
						userobjDetails.date_joined = userobj
								.getString("date_joined");
						userobjDetails.email = userobj.getString("email");
						userobjDetails.first_name = userobj
								.getString("first_name");
						userobjDetails.last_login = userobj
								.getString("last_login");
						userobjDetails.last_name = userobj
								.getString("last_name");
						userobjDetails.mobile = userobj.getString("mobile");
						userobjDetails.username = userobj.getString("username");
						adsdetailsobject.userDetails = userobjDetails;
						// Rows are collected on the background thread. onPostExecute appends them
						// to the shared list and tells the adapter, on the UI thread.
						page.add(adsdetailsobject);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread even after a failed request. Rows parsed before a failure are
		 * still appended, and the footer is hidden in every case.
		 */
		protected void onPostExecute(Void result) {

			// Appends to the shared list rather than replacing it, so earlier pages stay. The
			// field is read here, so if fetchUserFavData has replaced the list in the meantime,
			// the page is added to the new list.
			favadscompany.addAll(page);
			adapterfav.updateList(favadscompany, 1);
			footerViewfav.setVisibility(View.INVISIBLE);
			super.onPostExecute(result);

		}

	}

	// ----------------------------------------- Load more data
	// --------------------------------
	public class LoadMoreTaskForAllcompanyData extends
			AsyncTask<String, Void, Void> {
		/**
		 * Load-more task for own ads. It fetches AppCategoryurl, parses the page like
		 * AdscompanyWebservice with the user's date of birth added, collects the rows in page and
		 * appends them to usercompanyArray in onPostExecute. Its request, failure and cursor rules
		 * match LoadMoreTaskForFav.
		 */
		ArrayList<AdsDetails> page = new ArrayList<AdsDetails>();

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {

				String responseStr = "";
				HttpClient Client1 = new DefaultHttpClient();
				HttpGet httpget1 = new HttpGet(params[0]);
				httpget1.addHeader("Authorization", "token " + global.token);
				httpget1.addHeader("Accept", "application/json");
				// This request asks for the language the first page came in (the IsArabic preference
				// read by AdscompanyWebservice). The favourites page request sends no language
				// header at all.
				httpget1.addHeader("Accept-Language", bLang_Arabic ? "ar" : "en");
				HttpResponse responseforfavAds = Client1.execute(httpget1);
				HttpEntity responseGet = responseforfavAds.getEntity();
				if (responseGet != null) {
					responseStr = EntityUtils.toString(responseGet);
					System.err.println("responseStr  for companyAds="
							+ responseStr);
				}
				JSONObject adslistjson = new JSONObject(responseStr);
				// The same cursor step as in LoadMoreTaskForFav, using AppCategoryurl.
				AppCategoryurl = (adslistjson.isNull("next") ? null : adslistjson.getString("next"));
				JSONArray adslist = adslistjson.getJSONArray("results");
				if (adslist != null && adslist.length() > 0) {
					int nlength = adslist.length();
					for (int iCount = 0; iCount < nlength; iCount++) {
						JSONObject rowValue = adslist.getJSONObject(iCount);
						AdsDetails adsdetailsobject = new AdsDetails();
						adsdetailsobject.active = rowValue
								.getBoolean("active");
						JSONArray adsimagejsonArray = rowValue
								.getJSONArray("adsimages");
						if (adsimagejsonArray != null
								&& adsimagejsonArray.length() > 0) {
							int imglength = adsimagejsonArray.length();
							for (int i = 0; i < imglength; i++) {
								JSONObject imageJson = adsimagejsonArray
										.getJSONObject(i);
								AdsimagesDetails adsimgobj = new AdsimagesDetails();
								adsimgobj.id = imageJson.getString("id");
								adsimgobj.url = imageJson.getString("url");
								adsimgobj.thumbnail = imageJson
										.getString("thumbnail");
								adsimgobj.thumbnail_main = imageJson
										.getString("thumbnail_main");
								adsimgobj.height = imageJson.getInt("height");
								adsimgobj.width = imageJson.getInt("width");
								adsimgobj.thumbnail_width = imageJson
										.getInt("thumbnail_width");
								adsimgobj.thumbnail_height = imageJson
										.getInt("thumbnail_height");
								adsimgobj.thumbnail_width_main = imageJson
										.getInt("thumbnail_width_main");
								adsimgobj.thumbnail_height_main = imageJson
										.getInt("thumbnail_height_main");
								adsdetailsobject.arradsimages.add(adsimgobj);
							}
						}

						JSONArray adsvideojsonArray = rowValue
								.getJSONArray("adsvideos");
						if (adsvideojsonArray != null
								&& adsvideojsonArray.length() > 0) {
							int videolength = adsvideojsonArray.length();
							for (int i = 0; i < videolength; i++) {
								JSONObject videoJson = adsvideojsonArray
										.getJSONObject(i);
								AdsvideosDetails adsvideoobj = new AdsvideosDetails();
								adsvideoobj.url = videoJson.getString("url");
								adsvideoobj.thumb = videoJson.getString("thumb");
								adsdetailsobject.arradsvideos.add(adsvideoobj);
							}
						}
						if (rowValue.getJSONObject("new_category")!=null) {
							JSONObject category = rowValue
									.getJSONObject("new_category");
							CategoryDetails categoryObj = new CategoryDetails();
							categoryObj.name = category.getString("name");
							categoryObj.id = category.getInt("id");
							categoryObj.fieldsCateg = category
									.getJSONArray("fields");
							adsdetailsobject.category = categoryObj;
						}
						adsdetailsobject.categoryname = rowValue
								.getString("category_title");
						adsdetailsobject.fields = rowValue
								.getJSONArray("fields");
						adsdetailsobject.condition = rowValue
								.getString("condition");
						adsdetailsobject.newemail = rowValue
								.getString("email");
						adsdetailsobject.newphone = rowValue
								.getString("phone");
						adsdetailsobject.categoryname = rowValue
								.getString("category_title");
						adsdetailsobject.price = rowValue
								.getString("price");
						adsdetailsobject.date = rowValue.getString("date");
						adsdetailsobject.views = rowValue.getInt("views");
						adsdetailsobject.desc = rowValue.getString("desc");
						adsdetailsobject.featured = rowValue
								.getString("featured");
						adsdetailsobject.sold = rowValue.getString("sold");
						adsdetailsobject.title = rowValue.getString("title");
						try {
							adsdetailsobject.total_favourites = rowValue
									.getString("total_favourites");
						} catch (Exception e) {
							adsdetailsobject.total_favourites = "0";
						}

						adsdetailsobject.id = rowValue.getInt("id");
						JSONObject userobj = rowValue.getJSONObject("user");
						UserDetails userobjDetails = new UserDetails();
						userobjDetails.avatar = userobj.getString("avatar_url");
						userobjDetails.company = userobj.getBoolean("company");
						userobjDetails.is_active = userobj
								.getBoolean("is_active");

						try {
							userobjDetails.isfeatured = userobj
									.getBoolean("featured");
						} catch (Exception e) {
							userobjDetails.isfeatured = false;
						}
						userobjDetails.date_joined = userobj
								.getString("date_joined");
						userobjDetails.email = userobj.getString("email");
						userobjDetails.first_name = userobj
								.getString("first_name");
						userobjDetails.last_login = userobj
								.getString("last_login");
						userobjDetails.last_name = userobj
								.getString("last_name");
						userobjDetails.mobile = userobj.getString("mobile");
						userobjDetails.username = userobj.getString("username");
						// Only this page parser reads dateofbirth. A user object without it gets
						// an empty one, as the first-page parsers accept it.
						userobjDetails.dob=userobj.optString("dateofbirth");
						adsdetailsobject.userDetails = userobjDetails;
						page.add(adsdetailsobject);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			// Rows reach the shared list only here, on the UI thread. The footer is hidden even
			// when the request failed.
			usercompanyArray.addAll(page);
			adapteruser.updateList(usercompanyArray, 1);
			footerViewuser.setVisibility(View.INVISIBLE);
			super.onPostExecute(result);
		}

	}

}
