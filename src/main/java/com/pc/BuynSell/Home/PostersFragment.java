/*
 * Home screen that lists posters in a pull-to-refresh staggered grid. onCreate builds the grid,
 * the adapter over the adsallcompany list, and the header and footer views, then starts
 * fetchAllcompanyData when a network is available. That task shows a blocking progress dialog and
 * replaces adsallcompany on a background thread with the result of AdsallPostersWebservice. It
 * then hands the new list to the adapter on the UI thread. Pulling down clears the list and runs
 * the same task again, and onResume checks global.ads_Id and, once per id, opens the ad details
 * screen inside the parent tab group.
 */
package com.pc.BuynSell.Home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.pc.BuynSell.Object.MenuDetails;
import com.pc.BuynSell.Object.PostersDetails;
import com.pc.BuynSell.Object.UserDetails;
import com.pc.BuynSell.Pin.StaggeredAdapterP;
import com.pc.BuynSell.Tabbar.TabGroupActivity;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.global;
import com.pelrimex.PelrimexActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostersFragment extends PelrimexActivity {

	PagerAdapter adapter;
	static ViewPager view_pager_featured;
	LinearLayout linviewppager, linleft, linright;
	StaggeredAdapterP adapterforalladd;
	RelativeLayout relheader;
	private String[] urls = {};
	PullToRefreshStaggeredGridView staggeredGridViewforalladd;
	LayoutInflater inflater;
	View footerViewall;
	View headerViewall;
	String AppCategoryurl;
	static ProgressDialog pbarDialog;
	ImageButton reledtsearch;
	ImageView imgrefresh,imgsetting;
	Activity activity;
	DisplayImageOptions options;
	int count;
	boolean isfromPush = false;
	static Handler handler;
	static Runnable secRunnable;
	static Handler secHandler;
	Runnable r;

	int myLastVisiblePos = -1;
	/**
	 * Shared between the UI thread and fetchAllcompanyData. The task's background step assigns a
	 * new list to this field, and onPostExecute passes that new list to the adapter, which was
	 * built on the first instance.
	 */
	ArrayList<PostersDetails> adsallcompany = new ArrayList<PostersDetails>();
	boolean flagFrom =false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.homescreen,
				(ViewGroup) findViewById(R.id.lindata));
		
		  // Images are reset before loading, cached on disc, scaled exactly to the view and
		  // decoded as RGB_565, which uses two bytes per pixel instead of four but has no alpha. A
		  // FadeInBitmapDisplayer with 0 ms shows each image with no visible fade.
		  options = new
		  DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisc
		  (true)
		  .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
		  .displayer(new FadeInBitmapDisplayer(0)).build();

		global.context = this;
		activity = this;

		imgsetting = (ImageView) findViewById(R.id.imgsettingforhome);
		imgsetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggleMenu();
			}
		});

		reledtsearch = (ImageButton) findViewById(R.id.BtnSearch);
		reledtsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search screen may not exist yet, hence the null check. The tab switch is
				// posted 200 ms later on a new Handler created on the UI thread.
				if (global.slide_MenuSearch_Activity != null)
					global.slide_MenuSearch_Activity.ClearAllData();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						global.tabHost.setCurrentTab(4);
					}
				}, 200);

			}
		});

		relheader = (RelativeLayout) findViewById(R.id.relheader);

		// ----for all company PullToRefresh and lazyloading-----------

		staggeredGridViewforalladd = (PullToRefreshStaggeredGridView) findViewById(R.id.staggeredGridViewforalladd);
		// PULL_FROM_START allows pull-to-refresh only from the top of the grid.
		staggeredGridViewforalladd.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerViewall = inflater.inflate(R.layout.layout_loading_footer, null);
		// Kept invisible until the grid asks for more items while AppCategoryurl is set.
		footerViewall.setVisibility(View.INVISIBLE);
		headerViewall = inflater.inflate(R.layout.header_main_page_featured,
				null);
		linviewppager = (LinearLayout) headerViewall
				.findViewById(R.id.linviewppager);

		view_pager_featured = (ViewPager) headerViewall
				.findViewById(R.id.view_pager_featured);
		// The featured pager and its container in the header are hidden from the start.
		view_pager_featured.setVisibility(View.GONE);

		linviewppager.setVisibility(View.GONE);

		adapterforalladd = new StaggeredAdapterP(PostersFragment.this,
				adsallcompany, 1,"HOME" );
		adapterforalladd.setImageLoader(imageLoader);
		staggeredGridViewforalladd.setAdapter(adapterforalladd);
		adapterforalladd.notifyDataSetChanged();

		staggeredGridViewforalladd
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<StaggeredGridView> refreshView) {
						// Marks the refresh finished at once, before new data arrives, so the
						// task's progress dialog is what shows loading. Clearing adsallcompany
						// empties the list object in the field before the task assigns a fresh
						// list. The "t" argument is not read by doInBackground.
						staggeredGridViewforalladd.onRefreshComplete();
						adsallcompany.clear();
						new fetchAllcompanyData().execute("t");
					}
				});
		staggeredGridViewforalladd
				.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {

					@Override
					public void onLoadmore() {

						if (AppCategoryurl != null)
							footerViewall.setVisibility(View.VISIBLE);
					}
				});

		// Without a network only a toast is shown and the grid stays empty. A later
		// pull-to-refresh starts the task without this check.
		if (global.isNetwork(getApplicationContext()))
			new fetchAllcompanyData().execute();
		else
			global.showToast(getApplicationContext(),
					getResources().getString(R.string.networkmsg));

	}

	

	// ------------for pelrimex posters        -----------------------------

	public ArrayList<PostersDetails> AdsallPostersWebservice() {
		// Fetches every poster for global.token and maps each JSON object to a PostersDetails. Any
		// exception, such as a missing key or a response that is not an array, is printed and the
		// list built so far is returned. If the third object lacks "views", the first two posters
		// come back. An unparsable response gives an empty list, never null.
		ArrayList<PostersDetails> arrPostersAds = new ArrayList<PostersDetails>();
		try {
			String msg = WebServiceMethods.AllpostersAds(global.token);
			JSONArray arrayPosters = new JSONArray(msg);
			if (arrayPosters.length() > 0) {
				int allardsLength = arrayPosters.length();
				for (int i = 0; i < allardsLength; i++) {
					JSONObject AdsObj = arrayPosters.getJSONObject(i);
					PostersDetails Objposters = new PostersDetails();
					Objposters.id = AdsObj.getInt("id");
					
					Objposters.name = AdsObj.getString("name");
					Objposters.email = AdsObj.getString("email");
					Objposters.phone = AdsObj.getString("phone");
					Objposters.website = AdsObj.getString("website");
					Objposters.views = AdsObj.getInt("views");
					Objposters.image = AdsObj.getString("image");
					
					arrPostersAds.add(Objposters);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrPostersAds;
	}

	/**
	 * Parses one ad's full details fetched by id, including its images, videos, category with
	 * nested menu, and owning user. The result is created before any parsing, so on any exception
	 * the method returns a partly filled AdsDetails with the fields set before the failing key,
	 * not null.
	 */
	public AdsDetails getAdsDetails(String id) {
		AdsDetails OjbadsDetails = null;
		try {
			OjbadsDetails = new AdsDetails();
			String msg = WebServiceMethods.getAdsDetails(id);
			JSONObject obj = new JSONObject(msg);
			OjbadsDetails.active = obj.getBoolean("active");
			JSONArray arradsimages = obj.getJSONArray("adsimages");

			if (arradsimages != null && arradsimages.length() > 0) {
				int lenallimages = arradsimages.length();
				for (int i = 0; i < lenallimages; i++) {
					JSONObject objadsimages = arradsimages.getJSONObject(i);
					AdsimagesDetails Objimages = new AdsimagesDetails();
					Objimages.url = objadsimages.getString("url");
					Objimages.thumbnail = objadsimages.getString("thumbnail");
					Objimages.thumbnail_main = objadsimages
							.getString("thumbnail_main");

					Objimages.height = objadsimages.getInt("height");
					Objimages.width = objadsimages.getInt("width");
					Objimages.thumbnail_width = objadsimages
							.getInt("thumbnail_width");
					Objimages.thumbnail_height = objadsimages
							.getInt("thumbnail_height");
					Objimages.thumbnail_width_main = objadsimages
							.getInt("thumbnail_width_main");
					Objimages.thumbnail_height_main = objadsimages
							.getInt("thumbnail_height_main");

					OjbadsDetails.arradsimages.add(Objimages);
				}
			}
			JSONArray arradsvideos = obj.getJSONArray("adsvideos");

			if (arradsvideos != null && arradsvideos.length() > 0) {
				int lenallvideos = arradsvideos.length();
				for (int j = 0; j < lenallvideos; j++) {
					JSONObject objadsvideos = arradsvideos.getJSONObject(j);
					AdsvideosDetails Objvideos = new AdsvideosDetails();
					Objvideos.url = objadsvideos.getString("url");
					Objvideos.thumb = objadsvideos.getString("thumb");
					OjbadsDetails.arradsvideos.add(Objvideos);
				}
			}
			JSONObject objcategory = obj.getJSONObject("category");
			CategoryDetails objCategoryDetails = new CategoryDetails();
			objCategoryDetails.active = objcategory.getBoolean("active");
			objCategoryDetails.icon = objcategory.getString("icon");
			objCategoryDetails.name = objcategory.getString("name");
			objCategoryDetails.id = objcategory.getInt("id");

			MenuDetails objmenu = new MenuDetails();
			JSONObject algmenuobj = objcategory.getJSONObject("menu");
			objmenu.name = algmenuobj.getString("name");
			objmenu.icon = algmenuobj.getString("icon");
			objmenu.id = algmenuobj.getInt("id");
			objCategoryDetails.menuDetails = objmenu;

			OjbadsDetails.category = objCategoryDetails;

			OjbadsDetails.price = obj.getString("price");
			OjbadsDetails.date = obj.getString("date");
			OjbadsDetails.views = obj.getInt("views");
			OjbadsDetails.desc = obj.getString("desc");
			OjbadsDetails.featured = obj.getString("featured");
			OjbadsDetails.sold = obj.getString("sold");
			OjbadsDetails.title = obj.getString("title");
			OjbadsDetails.total_favourites = obj.getString("total_favourites");
			OjbadsDetails.id = obj.getInt("id");

			JSONObject objUserDetails = obj.getJSONObject("user");

			UserDetails userObj = new UserDetails();
			userObj.avatar = objUserDetails.getString("avatar_url");

			userObj.company = objUserDetails.getBoolean("company");
			userObj.is_active = objUserDetails.getBoolean("is_active");
			// The user's featured flag is optional, so a missing or non-boolean value sets it to
			// false instead of ending the whole parse.
			try {
				userObj.isfeatured = objUserDetails.getBoolean("featured");
			} catch (Exception e) {
				userObj.isfeatured = false;
			}
			userObj.date_joined = objUserDetails.getString("date_joined");

			userObj.email = objUserDetails.getString("email");
			userObj.first_name = objUserDetails.getString("first_name");
			userObj.last_login = objUserDetails.getString("last_login");
			userObj.last_name = objUserDetails.getString("last_name");
			userObj.mobile = objUserDetails.getString("mobile");
			userObj.username = objUserDetails.getString("username");

			OjbadsDetails.userDetails = userObj;

		} catch (Exception w) {
			w.printStackTrace();
		}

		return OjbadsDetails;
	}
	
	// ---------async-class for all--catceegory-----

	public class fetchAllcompanyData extends AsyncTask<String, Void, Void> {

		/**
		 * Shadows the activity's static pbarDialog, so each task instance owns its own dialog.
		 */
		ProgressDialog pbarDialog;

		@Override
		protected Void doInBackground(String... params) {
			// Runs off the UI thread and replaces the field rather than adding to it, so each run
			// shows only the latest server list.
			adsallcompany = AdsallPostersWebservice();
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is built on global.conActivity, not on this activity, and the user cannot
			// dismiss it while loading.
			pbarDialog = new ProgressDialog(global.conActivity);
			pbarDialog.setMessage(getResources().getString(
					R.string.ptr_loading));
			pbarDialog.setCancelable(false);
			pbarDialog.show();

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Runs on the UI thread, so the adapter and the dialog can be touched here.
				adapterforalladd.updateList(adsallcompany, 0);
				adapterforalladd.notifyDataSetChanged();
				pbarDialog.dismiss();
			} catch (Exception e) {
			}
		}

	}

	@Override
	protected void onResume() {
		// Starts the notification lookup once per id. The id is set to an empty string right after
		// the task starts, so later resumes skip it until a new id is stored.
		if (global.ads_Id!=null && global.ads_Id.length()>0) {
			new fetchAdsDetailClassforNotification().execute(global.ads_Id);
			global.ads_Id = "";	
		}
		super.onResume();
	}
	/**
	 * Opens the ad details screen for a notification. onPostExecute publishes this task's
	 * adsDetails field to global.global_AdsDetails_Obj and starts HomeDetailsFragment with tag
	 * HOME and type 1.
	 */
	public class fetchAdsDetailClassforNotification extends AsyncTask<String, Void, Void> {
		ProgressDialog pbarDialog;
		AdsDetails adsDetails;
		@Override
		protected Void doInBackground(String... params) {
			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pbarDialog = new ProgressDialog(global.conActivity);
			pbarDialog.setMessage(getResources().getString(
					R.string.ptr_loading));
			pbarDialog.setCancelable(false);
			pbarDialog.show();
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				global.global_AdsDetails_Obj =adsDetails;		
				Bundle bundle = new Bundle();
  				bundle.putString("tag", "HOME");
  				bundle.putInt("type", 1);
				// The details screen is started as a child of the parent TabGroupActivity under
				// the HOME id so it stays inside the tab, and the tab bar is made visible again.
				TabGroupActivity parentActivity = (TabGroupActivity) activity.getParent();
				Intent intent = new Intent(global.context.getParent(), HomeDetailsFragment.class);
				intent.putExtras(bundle);
				parentActivity.startChildActivity("HOME", intent);
				global.tabSample.visibleTabbar();
				pbarDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}
}
