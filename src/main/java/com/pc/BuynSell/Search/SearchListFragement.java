/*
 * Shows a staggered grid of the ads in one category, fetched from the server, and lets the user
 * narrow them with a text search against the same category. The category id from the launching
 * intent drives a first fetch that fills the full list. A search submitted from the keyboard runs
 * a separate query whose results go into a second list, and cancelling the search hands the full
 * list back to the same adapter. Each response carries a "next" URL, stored separately for each
 * mode, and reaching the end of the grid uses the URL for the current mode to append another page.
 * All three parsers read the same JSON shape into ad, image, video, category, menu and user
 * objects.
 */
package com.pc.BuynSell.Search;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.AnalyticsApplication;
import com.mivanex.android.widget.StaggeredGridView.StaggeredGridView.StaggeredGridView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.talnefen.pelrimex.R;
import com.pc.BuynSell.Object.AdsDetails;
import com.pc.BuynSell.Object.AdsimagesDetails;
import com.pc.BuynSell.Object.AdsvideosDetails;
import com.pc.BuynSell.Object.CategoryDetails;
import com.pc.BuynSell.Object.MenuDetails;
import com.pc.BuynSell.Object.UserDetails;
import com.pc.BuynSell.Pin.StaggeredAdapter;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.global;
import com.pelrimex.PelrimexActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/*
 * This activity to disply list of all item from server with search option
 * Here We calling webservice with category id and user key and parseing response to 
 * object which is disply in list
 *
 */
public class SearchListFragement extends PelrimexActivity {

	/**
	 * Pull-to-refresh wrapper. Refresh is disabled in onCreate, so only its inner grid's load-more
	 * callback and footer are used.
	 */
	PullToRefreshStaggeredGridView gridView;
	StaggeredAdapter adapter;
	String categoryid;
	/**
	 * Unfiltered ads of the category. The first fetch replaces this list object, and each later
	 * unfiltered page is appended to it.
	 */
	ArrayList<AdsDetails>adscompany=new ArrayList<AdsDetails>();
	/**
	 * Search results across all loaded search pages. A new search or the cancel button empties it;
	 * each further search page is appended to it.
	 */
	ArrayList<AdsDetails>adscompany_temp=new ArrayList<AdsDetails>();
	
	EditText edtsearch;
	Button imgback;
	Button searchcancelbtn;
	ImageView imgsetting;
	ProgressDialog pbarDialog;
	LayoutInflater inflater;
	View footerView;
	/**
	 * Most recently started search task, kept so that a newer search can cancel it while it is
	 * still running.
	 */
	AsyncTask<String, Void, Void> searchAsynch;
	
	LinearLayout linmain;
	boolean flagFrom=false;
	int myLastVisiblePos=-1;
	private Tracker mTracker;

	/**
	 * Next page URL for the unfiltered list, taken from the "next" field of the last response. It
	 * is null before the first response and when the server reports no further page; while it is
	 * null, load more does nothing for this list.
	 */
	String AppCategoryurl=null;
	/**
	 * Same as AppCategoryurl but for search results. It is overwritten by every first search page
	 * and by every search load-more page.
	 */
	String AppCategoryurlsearch=null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The screen's layout is inflated into a container that comes from the parent activity's
		// layout, not set with setContentView.
		ViewGroup view = (ViewGroup) findViewById(R.id.lindata);
		ViewGroup.inflate(this, R.layout.search_list, view);

		global.context = this;
		imgsetting = (ImageView)findViewById(R.id.imgsettingsearch_list);
		imgsetting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// menu is not declared in this class, so it comes from PelrimexActivity.
				menu.toggleMenu();
			}
		});
		
		imgback= (Button)findViewById(R.id.imgback);
		imgback.setVisibility(View.VISIBLE);
		imgback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
				
			}
		});

		/*
		 * This is Progress dialog box
		 */
		pbarDialog = new ProgressDialog(global.conActivity);
		pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
		pbarDialog.setCancelable(false);
		
		
		/*
		 * to get default tracker
		 */
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();

		/*
		 * This is initaize UI part
		 */
		gridView = (PullToRefreshStaggeredGridView)findViewById(R.id.staggeredGridView1);
		// Disables the pull gesture, so new data only arrives through load more.
		gridView.setMode(PullToRefreshBase.Mode.DISABLED);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer serves as the loading indicator. It is made visible when a page request
		// starts and hidden again in that task's onPostExecute.
		footerView = inflater.inflate(R.layout.layout_loading_footer, null);
		footerView.setVisibility(View.INVISIBLE);
		gridView.getRefreshableView().setFooterView(footerView);
		// The adapter starts on the still-empty adscompany list. fetchCompanyData later passes it
		// the list it fetched.
		adapter=new StaggeredAdapter(SearchListFragement.this, adscompany, 1, "PELRIMEX");
		// imageLoader is not declared in this class, so it comes from the parent activity.
		adapter.setImageLoader(imageLoader);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		
		/*
		 * On load more this function is call to load next page of search result or company ads
		 */
		gridView.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {

			@Override
			public void onLoadmore() {
				
				// isSearch decides which list and which next URL the new page extends, so paging
				// during a search never mixes in unfiltered ads, and the reverse.
				if(isSearch)
				{
					if(AppCategoryurlsearch!=null)
					{
						footerView.setVisibility(View.VISIBLE);
						new LoadMoreTaskForSearch().execute(AppCategoryurlsearch);
					}
				}
				else
				{
					if(AppCategoryurl!=null)
					{

						footerView.setVisibility(View.VISIBLE);
						new LoadMoreTaskForAllcompanyData().execute(AppCategoryurl);

					}
					
				}
				
			}
		});

		// getStringExtra returns null when the extra is absent. The value is used as it is for
		// both the first fetch and every search URL.
		categoryid= getIntent().getStringExtra("categoryid");
		new fetchCompanyData().execute(categoryid);
		
		/*
		 * Action perform when use click on search anthor character then
		 * list is cleared and new list of item perform match with text.
		 */
		edtsearch = (EditText)findViewById(R.id.edtsearch);
		searchcancelbtn= (Button)findViewById(R.id.searchcancelbtn);
		edtsearch.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the keyboard's search action starts a query; every other action falls
				// through to return false.
				if (actionId==EditorInfo.IME_ACTION_SEARCH){
					
						String strsearch= edtsearch.getText().toString().trim();
						
						// The trimmed text needs at least two characters. For example, " a " trims
						// to "a" and shows the validation toast instead of searching.
						if(strsearch!=null && strsearch.length()>=2)
						{
							SearchText();
						}
						else
						{
							global.showToast(getApplicationContext(), getString(R.string.search_validation));
						}
					// Returning false leaves the editor free to apply its default handling of the
					// action as well.
					return false;
				}
				return false;
			}
		});

		edtsearch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				// After a 100 ms delay, the keyboard is forced open, focus is requested on a later
				// post, and the cancel button is revealed. The listener returns false so the
				// EditText still handles the touch itself.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						mgr.showSoftInput(searchcancelbtn, InputMethodManager.SHOW_FORCED);
						edtsearch.setFocusable(true);
						edtsearch.post(new Runnable()
						{
							public void run()
							{
								edtsearch.requestFocus();

							}
						});


						searchcancelbtn.setVisibility(View.VISIBLE);
					}
				}, 100);

				return false;
			}
		});

		searchcancelbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Empties the search results before SearchText runs with the now-empty text. With
				// empty text, SearchText sets isSearch to false and gives the adapter the full
				// list back, without a new request.
				adscompany_temp.clear();

				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);
				edtsearch.setText("");
				SearchText();
				searchcancelbtn.setVisibility(View.GONE);
			}
		});

	}

	boolean isSearch=false;


	/**
	 * Logs the trimmed text as an analytics event, then either starts a search query or, for empty
	 * text, returns to the full list. Its two callers are the keyboard action, which has already
	 * required two characters, and the cancel button, which passes empty text.
	 */
	public void SearchText()
	{
		String strsearch= edtsearch.getText().toString().trim();

		// The search text is built into the event's action string, so every distinct query is
		// recorded as a different action.
		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory("Action")
				.setAction("Search_value: "+strsearch)
				.build());


		if(strsearch!=null && strsearch.length()>=1)
		{
			isSearch=true;
			edtsearch.post(new Runnable()
			{
				public void run()
				{
					edtsearch.requestFocus();

				}
			});
			edtsearch.setFocusable(true);
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.showSoftInput(edtsearch, InputMethodManager.SHOW_FORCED);

			// cancel the previous search still running
			if(searchAsynch != null)
				searchAsynch.cancel(true);
			
			searchAsynch = new SearchbyTextAsynch();
			String[] input = new String[2];
			// SearchbyTextAsynch reads index 0 as the category id and index 1 as the query, so
			// this order must be kept.
			input[0] = categoryid;
			input[1] = strsearch;
			searchAsynch.execute(input);

		}
		else
		{
			// Empty text restores the full list that is already loaded and sets isSearch back to
			// false, so load more extends the unfiltered list again.
			if(strsearch.length()==0)
			{	
				isSearch=false;
				adapter.updateList(adscompany,3);
			}
		}
	
	}


	/**
	 * Each time the screen returns to the foreground, global.context points back to this activity
	 * and the shared tab object is asked to change color with true.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		global.context = this;
		global.tabSample.changeColor(true);



	}		
	
	
	
	/*
	 * when search list is end then callback is call and this Async thread get next page of search result and
	 * add in current list .
	 */
	
	public class LoadMoreTaskForSearch extends AsyncTask<String,Void,Void>
	{
		/**
		 * Ads parsed for this page. It is filled on the background thread and appended on the UI
		 * thread in onPostExecute.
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
				HttpClient httpclient = new DefaultHttpClient();
				// params[0] is the absolute "next" URL taken from the previous search response.
				HttpGet httpGet = new HttpGet(params[0]);
				
				httpGet.addHeader("Accept", "application/json");
				HttpResponse response = httpclient.execute(httpGet);
				HttpEntity entity = response.getEntity();
				// Without an entity, responseStr stays empty and the JSONObject constructor
				// throws. The catch below then leaves page empty and AppCategoryurlsearch
				// unchanged, so the next load-more requests the same URL again.
				if (entity != null) {
					responseStr = EntityUtils.toString(entity);
					System.err.println("responseStr  for companyAds="+responseStr);
				}

				JSONObject jobjReult = new JSONObject(responseStr);
				// A JSON null "next" becomes Java null, which stops further load-more requests for
				// this search.
				AppCategoryurlsearch = (jobjReult.isNull("next") ? null : jobjReult.getString("next"));
				JSONArray jobjAppCategory = jobjReult.getJSONArray("results");

				if(jobjAppCategory!=null && jobjAppCategory.length()>0)
				{
					for (int i = 0; i < jobjAppCategory.length(); i++) {

						JSONObject jobjcompanyads=jobjAppCategory.getJSONObject(i);
						AdsDetails addsDetails= new AdsDetails();
						addsDetails.setActive(jobjcompanyads.getBoolean("active"));
						JSONArray jobjadsimages=jobjcompanyads.getJSONArray("adsimages");

						if(jobjadsimages!=null && jobjadsimages.length()>0)
						{
							for (int j= 0; j< jobjadsimages.length(); j++) {

								JSONObject jobjdetail=jobjadsimages.getJSONObject(j);
								AdsimagesDetails imagesDetail= new AdsimagesDetails();
								imagesDetail.setUrl(jobjdetail.getString("url"));
								imagesDetail.setThumbnail(jobjdetail.getString("thumbnail"));
								imagesDetail.setThumbnail_main(jobjdetail.getString("thumbnail_main"));
								imagesDetail.setHeight(jobjdetail.getInt("height"));
								imagesDetail.setWidth(jobjdetail.getInt("width"));
								imagesDetail.setThumbnail_width(jobjdetail.getInt("thumbnail_width"));
								imagesDetail.setThumbnail_height(jobjdetail.getInt("thumbnail_height"));
								imagesDetail.setThumbnail_width_main(jobjdetail.getInt("thumbnail_width_main"));
								imagesDetail.setThumbnail_height_main(jobjdetail.getInt("thumbnail_height_main"));
								addsDetails.arradsimages.add(imagesDetail);
							}
						}
						
						JSONArray jobjadsvideos=jobjcompanyads.getJSONArray("adsvideos");
				
						if(jobjadsvideos!=null && jobjadsvideos.length()>0)
						{
							for (int j= 0; j< jobjadsvideos.length(); j++) {

								JSONObject jobjdetail=jobjadsvideos.getJSONObject(j);
								AdsvideosDetails videosDetails= new AdsvideosDetails();
								videosDetails.setUrl(jobjdetail.getString("url"));
								videosDetails.setThumb(jobjdetail.getString("thumb"));
								addsDetails.arradsvideos.add(videosDetails);
							}
						}

						JSONObject jobjcategory=jobjcompanyads.getJSONObject("category");
						CategoryDetails categoryDetails= new CategoryDetails();
						categoryDetails.setActive(jobjcategory.getBoolean("active"));
						categoryDetails.setIcon(jobjcategory.getString("icon"));
						categoryDetails.setName(jobjcategory.getString("name"));
						categoryDetails.setId(jobjcategory.getInt("id"));
						
						MenuDetails menuDetails=new MenuDetails();
						JSONObject jobjmenu=jobjcategory.getJSONObject("menu");
						menuDetails.setName(jobjmenu.getString("name"));
						menuDetails.setIcon(jobjmenu.getString("icon"));
						menuDetails.setId(jobjmenu.getInt("id"));

						categoryDetails.setMenuDetails(menuDetails);

						addsDetails.setCategory(categoryDetails);


						addsDetails.setPrice(jobjcompanyads.getString("price"));
						addsDetails.setDate(jobjcompanyads.getString("date"));
						addsDetails.setViews(jobjcompanyads.getInt("views"));
						addsDetails.setDesc(jobjcompanyads.getString("desc"));
						addsDetails.setFeatured(jobjcompanyads.getString("featured"));
						addsDetails.setSold(jobjcompanyads.getString("sold"));
						addsDetails.setTitle(jobjcompanyads.getString("title"));
						addsDetails.setTotal_favourites(jobjcompanyads.getString("total_favourites"));
						addsDetails.setId(jobjcompanyads.getInt("id"));

						JSONObject jobjuser=jobjcompanyads.getJSONObject("user");
						UserDetails userDetails = new UserDetails();
						userDetails.setAvatar(jobjuser.getString("avatar_url")); 
						userDetails.setCompany(jobjuser.getBoolean("company"));
						userDetails.setIs_active(jobjuser.getBoolean("is_active"));
						// Only a missing or non-boolean user "featured" falls back to false. Any
						// other missing or mistyped field throws out of the loop: ads already
						// added to page are kept and the rest of the page is dropped.
						try{
						userDetails.setIsfeatured(jobjuser.getBoolean("featured"));
						}
						catch(Exception e)
						{
							userDetails.setIsfeatured(false);
						}
						userDetails.setDate_joined(jobjuser.getString("date_joined"));
						userDetails.setEmail(jobjuser.getString("email"));
						userDetails.setFirst_name(jobjuser.getString("first_name"));
						userDetails.setLast_login(jobjuser.getString("last_login"));
						userDetails.setLast_name(jobjuser.getString("last_name"));
						userDetails.setMobile(jobjuser.getString("mobile"));
						userDetails.setUsername(jobjuser.getString("username"));
						addsDetails.setUserDetails(userDetails);
						page.add(addsDetails);

					}
				}

			} catch (Exception e) {
				// A failed request or parse still reaches onPostExecute with whatever page holds,
				// so the footer is hidden in every case.
				e.printStackTrace();
			}
			return null;
		}
		

		@Override
		protected void onPostExecute(Void result) {

			// Appends to the accumulated search list. updateList gets 1 here, the same value the
			// unfiltered load-more passes.
			adscompany_temp.addAll(page);
			adapter.updateList(adscompany_temp,1);
			adapter.notifyDataSetChanged();
			footerView.setVisibility(View.INVISIBLE);

			 super.onPostExecute(result);
		}
		
		
	}

	/**
	 * Loads the first page of a search. It expects two arguments: the category id first, then the
	 * query text.
	 */
	public class SearchbyTextAsynch extends AsyncTask<String, Void, Void>{
		ArrayList<AdsDetails> page = new ArrayList<AdsDetails>();

		@Override
		protected void onPreExecute() {
			// This runs on the UI thread before onPostExecute adds anything. A new search's
			// results therefore replace the previous ones rather than being appended to them.
			adscompany_temp.clear();
			pbarDialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismisses the dialog that onPreExecute showed. The parsed page is then placed in the
			// list that onPreExecute emptied.
			pbarDialog.dismiss();
			adscompany_temp.addAll(page);
			// updateList gets 3 here, the same value SearchText passes when it restores the full
			// list.
			adapter.updateList(adscompany_temp, 3);
			adapter.notifyDataSetChanged();
		}
		
		@Override
		protected Void doInBackground(String... args) {
			try {

				String responseStr = "";
				HttpClient httpclient = new DefaultHttpClient();
				// For category "12" and query "red bike", the path becomes Domain_URL +
				// "/api/ads/individual/12/?query=red+bike". URLEncoder with UTF-8 turns the space
				// into "+", and any other reserved character into percent escapes.
				HttpGet httpGet = new HttpGet(global.Domain_URL+"/api/ads/individual/"+args[0]+"/?query="+URLEncoder.encode(args[1], "UTF-8"));
				
				httpGet.addHeader("Accept", "application/json");
				HttpResponse response = httpclient.execute(httpGet);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					responseStr = EntityUtils.toString(entity);
					System.err.println("responseStr  for companyAds="+responseStr);
				}

				JSONObject jobjReult = new JSONObject(responseStr);
				// Starts paging of this search from the server's "next" link. If an exception is
				// thrown before this line, the value left by the previous search stays in place.
				AppCategoryurlsearch = (jobjReult.isNull("next") ? null : jobjReult.getString("next"));
				JSONArray jobjAppCategory = jobjReult.getJSONArray("results");

				if(jobjAppCategory!=null && jobjAppCategory.length()>0)
				{
					for (int i = 0; i < jobjAppCategory.length(); i++) {

						JSONObject jobjcompanyads=jobjAppCategory.getJSONObject(i);
						AdsDetails addsDetails= new AdsDetails();
						addsDetails.setActive(jobjcompanyads.getBoolean("active"));
						JSONArray jobjadsimages=jobjcompanyads.getJSONArray("adsimages");

						if(jobjadsimages!=null && jobjadsimages.length()>0)
						{
							for (int j= 0; j< jobjadsimages.length(); j++) {

								JSONObject jobjdetail=jobjadsimages.getJSONObject(j);
								AdsimagesDetails imagesDetail= new AdsimagesDetails();
								imagesDetail.setUrl(jobjdetail.getString("url"));
								imagesDetail.setThumbnail(jobjdetail.getString("thumbnail"));
								imagesDetail.setThumbnail_main(jobjdetail.getString("thumbnail_main"));
								imagesDetail.setHeight(jobjdetail.getInt("height"));
								imagesDetail.setWidth(jobjdetail.getInt("width"));
								imagesDetail.setThumbnail_width(jobjdetail.getInt("thumbnail_width"));
								imagesDetail.setThumbnail_height(jobjdetail.getInt("thumbnail_height"));
								imagesDetail.setThumbnail_width_main(jobjdetail.getInt("thumbnail_width_main"));
								imagesDetail.setThumbnail_height_main(jobjdetail.getInt("thumbnail_height_main"));
								addsDetails.arradsimages.add(imagesDetail);
							}
						}
						
						JSONArray jobjadsvideos=jobjcompanyads.getJSONArray("adsvideos");
				
						if(jobjadsvideos!=null && jobjadsvideos.length()>0)
						{
							for (int j= 0; j< jobjadsvideos.length(); j++) {

								JSONObject jobjdetail=jobjadsvideos.getJSONObject(j);
								AdsvideosDetails videosDetails= new AdsvideosDetails();
								videosDetails.setUrl(jobjdetail.getString("url"));
								videosDetails.setThumb(jobjdetail.getString("thumb"));
								addsDetails.arradsvideos.add(videosDetails);
							}
						}

						JSONObject jobjcategory=jobjcompanyads.getJSONObject("category");
						CategoryDetails categoryDetails= new CategoryDetails();
						categoryDetails.setActive(jobjcategory.getBoolean("active"));
						categoryDetails.setIcon(jobjcategory.getString("icon"));
						categoryDetails.setName(jobjcategory.getString("name"));
						categoryDetails.setId(jobjcategory.getInt("id"));
						
						MenuDetails menuDetails=new MenuDetails();
						JSONObject jobjmenu=jobjcategory.getJSONObject("menu");
						menuDetails.setName(jobjmenu.getString("name"));
						menuDetails.setIcon(jobjmenu.getString("icon"));
						menuDetails.setId(jobjmenu.getInt("id"));

						categoryDetails.setMenuDetails(menuDetails);

						addsDetails.setCategory(categoryDetails);


						addsDetails.setPrice(jobjcompanyads.getString("price"));
						addsDetails.setDate(jobjcompanyads.getString("date"));
						addsDetails.setViews(jobjcompanyads.getInt("views"));
						addsDetails.setDesc(jobjcompanyads.getString("desc"));
						addsDetails.setFeatured(jobjcompanyads.getString("featured"));
						addsDetails.setSold(jobjcompanyads.getString("sold"));
						addsDetails.setTitle(jobjcompanyads.getString("title"));
						addsDetails.setTotal_favourites(jobjcompanyads.getString("total_favourites"));
						addsDetails.setId(jobjcompanyads.getInt("id"));

						JSONObject jobjuser=jobjcompanyads.getJSONObject("user");
						UserDetails userDetails = new UserDetails();
						userDetails.setAvatar(jobjuser.getString("avatar_url")); 
						userDetails.setCompany(jobjuser.getBoolean("company"));
						userDetails.setIs_active(jobjuser.getBoolean("is_active"));
						// Same fallback as the other parsers: a user without a boolean "featured"
						// is stored as not featured.
						try{
						userDetails.setIsfeatured(jobjuser.getBoolean("featured"));
						}
						catch(Exception e)
						{
							userDetails.setIsfeatured(false);
						}
						userDetails.setDate_joined(jobjuser.getString("date_joined"));
						userDetails.setEmail(jobjuser.getString("email"));
						userDetails.setFirst_name(jobjuser.getString("first_name"));
						userDetails.setLast_login(jobjuser.getString("last_login"));
						userDetails.setLast_name(jobjuser.getString("last_name"));
						userDetails.setMobile(jobjuser.getString("mobile"));
						userDetails.setUsername(jobjuser.getString("username"));
						addsDetails.setUserDetails(userDetails);
						page.add(addsDetails);

					}
				}

			} catch (Exception e) {
				// On any failure, onPostExecute still dismisses the dialog and shows whatever ads
				// were parsed before the error, possibly none.
				e.printStackTrace();
			}
			return null;
		}
		
	};

	
	/*
	 * This class perform get list of company item from server by category id.
	 */

	public class fetchCompanyData extends AsyncTask<String, Void, Void>{

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			// The dialog is shown on the UI thread before the fetch and dismissed in
			// onPostExecute.
			pbarDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			// Reassigns the field to a new list object, so it is no longer the list the adapter
			// was built with in onCreate. That is why onPostExecute passes the new list to the
			// adapter explicitly.
			adscompany= AdscompanyWebservice(params[0]);
			return null;
		}


		@Override
		protected void onPostExecute(Void result) {

			// updateList gets 2 only for this first unfiltered fill.
			adapter.updateList(adscompany,2);
			super.onPostExecute(result);
			pbarDialog.dismiss();
		}

	}
	

	/**
	 * Makes a blocking request and parse, so it must run off the UI thread, as fetchCompanyData
	 * does. It sets AppCategoryurl from the response as a side effect. It returns a new list that
	 * is never null: empty or partial if the request or parsing fails.
	 */
	public ArrayList<AdsDetails>AdscompanyWebservice(String strcategoryr)
	{
		// This local list shadows the field of the same name; the caller assigns the result to the
		// field.
		ArrayList<AdsDetails>adscompany=new ArrayList<AdsDetails>();

		JSONObject jobj= null;

		try {

			// The session token in global.token and the category id are handed to
			// WebServiceMethods, and the string it returns is parsed as the first page.
			String httpResponse=WebServiceMethods.getindividualaddbyID(global.token, strcategoryr);
			jobj = new JSONObject(httpResponse);
			// A JSON null "next" gives null, which makes load more on the unfiltered list do
			// nothing.
			AppCategoryurl = (jobj.isNull("next") ? null : jobj.getString("next"));
			JSONArray jobjAppCategory = jobj.getJSONArray("results");

			if(jobjAppCategory!=null && jobjAppCategory.length()>0)
			{
				for (int i = 0; i < jobjAppCategory.length(); i++) {

					JSONObject jobjcompanyads=jobjAppCategory.getJSONObject(i);
					AdsDetails addsDetails= new AdsDetails();
					addsDetails.setActive(jobjcompanyads.getBoolean("active"));
					JSONArray jobjadsimages=jobjcompanyads.getJSONArray("adsimages");

					if(jobjadsimages!=null && jobjadsimages.length()>0)
					{
						for (int j= 0; j< jobjadsimages.length(); j++) {

							JSONObject jobjdetail=jobjadsimages.getJSONObject(j);
							AdsimagesDetails imagesDetail= new AdsimagesDetails();
							imagesDetail.setUrl(jobjdetail.getString("url"));
							imagesDetail.setThumbnail(jobjdetail.getString("thumbnail"));
							imagesDetail.setThumbnail_main(jobjdetail.getString("thumbnail_main"));
							imagesDetail.setHeight(jobjdetail.getInt("height"));
							imagesDetail.setWidth(jobjdetail.getInt("width"));
							imagesDetail.setThumbnail_width(jobjdetail.getInt("thumbnail_width"));
							imagesDetail.setThumbnail_height(jobjdetail.getInt("thumbnail_height"));
							imagesDetail.setThumbnail_width_main(jobjdetail.getInt("thumbnail_width_main"));
							imagesDetail.setThumbnail_height_main(jobjdetail.getInt("thumbnail_height_main"));
							addsDetails.arradsimages.add(imagesDetail);
						}
					}
					
					JSONArray jobjadsvideos=jobjcompanyads.getJSONArray("adsvideos");
			
					if(jobjadsvideos!=null && jobjadsvideos.length()>0)
					{
						for (int j= 0; j< jobjadsvideos.length(); j++) {

							JSONObject jobjdetail=jobjadsvideos.getJSONObject(j);
							AdsvideosDetails videosDetails= new AdsvideosDetails();
							videosDetails.setUrl(jobjdetail.getString("url"));
							videosDetails.setThumb(jobjdetail.getString("thumb"));
							addsDetails.arradsvideos.add(videosDetails);
						}
					}

					JSONObject jobjcategory=jobjcompanyads.getJSONObject("category");
					CategoryDetails categoryDetails= new CategoryDetails();
					categoryDetails.setActive(jobjcategory.getBoolean("active"));
					categoryDetails.setIcon(jobjcategory.getString("icon"));
					categoryDetails.setName(jobjcategory.getString("name"));
					categoryDetails.setId(jobjcategory.getInt("id"));
					
					MenuDetails menuDetails=new MenuDetails();
					JSONObject jobjmenu=jobjcategory.getJSONObject("menu");
					menuDetails.setName(jobjmenu.getString("name"));
					menuDetails.setIcon(jobjmenu.getString("icon"));
					menuDetails.setId(jobjmenu.getInt("id"));

					categoryDetails.setMenuDetails(menuDetails);

					addsDetails.setCategory(categoryDetails);

					addsDetails.setPrice(jobjcompanyads.getString("price"));
					addsDetails.setDate(jobjcompanyads.getString("date"));
					addsDetails.setViews(jobjcompanyads.getInt("views"));
					addsDetails.setDesc(jobjcompanyads.getString("desc"));
					addsDetails.setFeatured(jobjcompanyads.getString("featured"));
					addsDetails.setSold(jobjcompanyads.getString("sold"));
					addsDetails.setTitle(jobjcompanyads.getString("title"));
					addsDetails.setTotal_favourites(jobjcompanyads.getString("total_favourites"));
					addsDetails.setId(jobjcompanyads.getInt("id"));

					JSONObject jobjuser=jobjcompanyads.getJSONObject("user");
					UserDetails userDetails = new UserDetails();
					userDetails.setAvatar(jobjuser.getString("avatar_url")); 
					userDetails.setCompany(jobjuser.getBoolean("company"));
					userDetails.setIs_active(jobjuser.getBoolean("is_active"));
					// A user without a boolean "featured" is stored as not featured; any other
					// missing field throws and ends parsing, keeping the ads added so far.
					try{
					userDetails.setIsfeatured(jobjuser.getBoolean("featured"));
					}
					catch(Exception e)
					{
						userDetails.setIsfeatured(false);
					}
					userDetails.setDate_joined(jobjuser.getString("date_joined"));
					userDetails.setEmail(jobjuser.getString("email"));
					userDetails.setFirst_name(jobjuser.getString("first_name"));
					userDetails.setLast_login(jobjuser.getString("last_login"));
					userDetails.setLast_name(jobjuser.getString("last_name"));
					userDetails.setMobile(jobjuser.getString("mobile"));
					userDetails.setUsername(jobjuser.getString("username"));
					addsDetails.setUserDetails(userDetails);
					adscompany.add(addsDetails);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return adscompany;

	}


	/*
	 * when list is end then callback is call and LoadMoreTask Async thread call and get list of all company ads and
	 * add in current list .
	 */
	
	public class LoadMoreTaskForAllcompanyData extends AsyncTask<String,Void,Void>
	{
		/**
		 * Ads of this further unfiltered page. They are appended to adscompany in onPostExecute.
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
				HttpClient httpclient = new DefaultHttpClient();
				// params[0] is the "next" URL from the previous unfiltered response. This request
				// adds no token header, unlike the first fetch, which passes global.token to
				// WebServiceMethods.
				HttpGet httpGet = new HttpGet(params[0]);
				httpGet.addHeader("Accept", "application/json");
				HttpResponse response = httpclient.execute(httpGet);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					responseStr = EntityUtils.toString(entity);
					System.err.println("responseStr  for companyAds="+responseStr);
				}

				JSONObject jobjReult = new JSONObject(responseStr);
				// Updating this before the results are parsed means a later parse error still
				// moves paging forward. A failure before this line keeps the old URL, so the same
				// page is requested again.
				AppCategoryurl = (jobjReult.isNull("next") ? null : jobjReult.getString("next"));
				JSONArray jobjAppCategory = jobjReult.getJSONArray("results");

				if(jobjAppCategory!=null && jobjAppCategory.length()>0)
				{
					for (int i = 0; i < jobjAppCategory.length(); i++) {

						JSONObject jobjcompanyads=jobjAppCategory.getJSONObject(i);
						AdsDetails addsDetails= new AdsDetails();
						addsDetails.setActive(jobjcompanyads.getBoolean("active"));
						JSONArray jobjadsimages=jobjcompanyads.getJSONArray("adsimages");

						if(jobjadsimages!=null && jobjadsimages.length()>0)
						{
							for (int j= 0; j< jobjadsimages.length(); j++) {

								JSONObject jobjdetail=jobjadsimages.getJSONObject(j);
								AdsimagesDetails imagesDetail= new AdsimagesDetails();
								imagesDetail.setUrl(jobjdetail.getString("url"));
								imagesDetail.setThumbnail(jobjdetail.getString("thumbnail"));
								imagesDetail.setThumbnail_main(jobjdetail.getString("thumbnail_main"));
								imagesDetail.setHeight(jobjdetail.getInt("height"));
								imagesDetail.setWidth(jobjdetail.getInt("width"));
								imagesDetail.setThumbnail_width(jobjdetail.getInt("thumbnail_width"));
								imagesDetail.setThumbnail_height(jobjdetail.getInt("thumbnail_height"));
								imagesDetail.setThumbnail_width_main(jobjdetail.getInt("thumbnail_width_main"));
								imagesDetail.setThumbnail_height_main(jobjdetail.getInt("thumbnail_height_main"));
								addsDetails.arradsimages.add(imagesDetail);
							}
						}
						
						JSONArray jobjadsvideos=jobjcompanyads.getJSONArray("adsvideos");
				
						if(jobjadsvideos!=null && jobjadsvideos.length()>0)
						{
							for (int j= 0; j< jobjadsvideos.length(); j++) {

								JSONObject jobjdetail=jobjadsvideos.getJSONObject(j);
								AdsvideosDetails videosDetails= new AdsvideosDetails();
								videosDetails.setUrl(jobjdetail.getString("url"));
								videosDetails.setThumb(jobjdetail.getString("thumb"));
								addsDetails.arradsvideos.add(videosDetails);
							}
						}

						JSONObject jobjcategory=jobjcompanyads.getJSONObject("category");
						CategoryDetails categoryDetails= new CategoryDetails();
						categoryDetails.setActive(jobjcategory.getBoolean("active"));
						categoryDetails.setIcon(jobjcategory.getString("icon"));
						categoryDetails.setName(jobjcategory.getString("name"));
						categoryDetails.setId(jobjcategory.getInt("id"));
						
						MenuDetails menuDetails=new MenuDetails();
						JSONObject jobjmenu=jobjcategory.getJSONObject("menu");
						menuDetails.setName(jobjmenu.getString("name"));
						menuDetails.setIcon(jobjmenu.getString("icon"));
						menuDetails.setId(jobjmenu.getInt("id"));

						categoryDetails.setMenuDetails(menuDetails);

						addsDetails.setCategory(categoryDetails);


						addsDetails.setPrice(jobjcompanyads.getString("price"));
						addsDetails.setDate(jobjcompanyads.getString("date"));
						addsDetails.setViews(jobjcompanyads.getInt("views"));
						addsDetails.setDesc(jobjcompanyads.getString("desc"));
						addsDetails.setFeatured(jobjcompanyads.getString("featured"));
						addsDetails.setSold(jobjcompanyads.getString("sold"));
						addsDetails.setTitle(jobjcompanyads.getString("title"));
						addsDetails.setTotal_favourites(jobjcompanyads.getString("total_favourites"));
						addsDetails.setId(jobjcompanyads.getInt("id"));

						JSONObject jobjuser=jobjcompanyads.getJSONObject("user");
						UserDetails userDetails = new UserDetails();
						userDetails.setAvatar(jobjuser.getString("avatar_url")); 
						userDetails.setCompany(jobjuser.getBoolean("company"));
						userDetails.setIs_active(jobjuser.getBoolean("is_active"));
						// Missing or non-boolean user "featured" defaults to false; other field
						// errors end the loop and keep the partial page.
						try{
						userDetails.setIsfeatured(jobjuser.getBoolean("featured"));
						}
						catch(Exception e)
						{
							userDetails.setIsfeatured(false);
						}
						userDetails.setDate_joined(jobjuser.getString("date_joined"));
						userDetails.setEmail(jobjuser.getString("email"));
						userDetails.setFirst_name(jobjuser.getString("first_name"));
						userDetails.setLast_login(jobjuser.getString("last_login"));
						userDetails.setLast_name(jobjuser.getString("last_name"));
						userDetails.setMobile(jobjuser.getString("mobile"));
						userDetails.setUsername(jobjuser.getString("username"));
						addsDetails.setUserDetails(userDetails);
						page.add(addsDetails);

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		

		@Override
		protected void onPostExecute(Void result) {

			// Extends the same list object that fetchCompanyData stored. updateList gets 1, as the
			// search load-more does.
			adscompany.addAll(page);
			adapter.updateList(adscompany,1);
			// Hides the loading footer that onLoadmore made visible, whether or not the page
			// loaded.
			footerView.setVisibility(View.INVISIBLE);

			 super.onPostExecute(result);
		}
	}
}
