/*
 * Shows one company's ads in a paged staggered grid, with a text search over that company's ads on
 * the same screen. On creation a background task loads the first page through the
 * language-specific web service helper. After that, the grid's load-more callback follows the
 * stored "next" URL, and the isSearch flag decides whether it extends the company list or the
 * search list. A search submitted from the keyboard starts a task that queries the company search
 * endpoint and cancels any earlier search; the cancel button empties the box, which switches back
 * to the full list. Every fetch path parses nearly the same JSON ad shape into AdsDetails objects
 * off the main thread, then hands the list to the shared StaggeredAdapter in onPostExecute.
 */
package com.pc.BuynSell.Company;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivanex.android.widget.StaggeredGridView.StaggeredGridView.StaggeredGridView;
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
import com.pc.BuynSell.constant.WebServiceMethods_ar;
import com.pc.BuynSell.constant.global;
import com.pc.BuynSell.loader.ImageLoader;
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

public class CompanyListFragment extends PelrimexActivity {

	PullToRefreshStaggeredGridView gridView;
	StaggeredAdapter adapter;
	/**
	 * Full list of this company's ads. The first fetch replaces it wholesale and each load-more
	 * page is appended to it. The adapter shows it whenever isSearch is false.
	 */
	ArrayList<AdsDetails> adscompany = new ArrayList<AdsDetails>();
	/**
	 * Search results for the current query, accumulated across search pages. A new search clears
	 * it in onPreExecute and the cancel button clears it too.
	 */
	ArrayList<AdsDetails> adscompany_temp = new ArrayList<AdsDetails>();
	View footerView;
	int myLastVisiblePos = -1;
	LayoutInflater inflater;
	/**
	 * URL of the next page of the company list, taken from the response's "next" field. While it
	 * is null, load-more in company mode sends no request.
	 */
	String AppCategoryurl = null;
	ImageView imgback, imgsetting;
	ProgressDialog pbarDialog;
	String companyname;
	EditText edtsearch;
	Button searchcancelbtn;
	/**
	 * Selects which list and which next-page URL load-more extends. SearchText sets it true for a
	 * non-empty query and false when the query is empty.
	 */
	boolean isSearch = false;
	/**
	 * Most recent search task, kept so that a newer search can cancel it before it delivers its
	 * results.
	 */
	AsyncTask<String, Void, Void> searchAsynch;
	/**
	 * Next-page URL for the current search results, set by both search tasks; null stops load-more
	 * in search mode.
	 */
	String AppCategoryurlforsearch;
	/**
	 * Read from the "Languages" preferences on each first-page fetch; true sends the request
	 * through the Arabic web service helper.
	 */
	private Boolean bLang_Arabic = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds the company list layout into the lindata container, which comes from the layout the
		// superclass has already set. Every later findViewById call in this method looks up views
		// inside it.
		ViewGroup.inflate(this, R.layout.companylist,
				(ViewGroup) findViewById(R.id.lindata));

		// Points the shared global context at this screen; onResume sets it again when the user
		// returns here.
		global.context = this;
		imgsetting = (ImageView) findViewById(R.id.imgsettingcompanylist);
		imgsetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opens or closes the menu inherited from the base activity.
				menu.toggleMenu();

			}
		});

		imgback = (ImageView) findViewById(R.id.imgback);
		imgback.setVisibility(View.VISIBLE);
		imgback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// The dialog is built on the activity held in global.conActivity. It is not cancelable, so
		// the user cannot dismiss it while a first-page fetch or a search is running; each of
		// those tasks dismisses it in onPostExecute.
		pbarDialog = new ProgressDialog(global.conActivity);
		pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
		pbarDialog.setCancelable(false);

		// Company identifier from the starting intent. It is the argument of the first fetch and
		// the path segment of every search URL.
		companyname = getIntent().getStringExtra("companyname");

		// The task starts before the adapter exists, which is safe: onPostExecute is delivered on
		// the main thread, so it cannot run until onCreate has returned and the adapter has been
		// assigned.
		new fetchCompanyData().execute(companyname);// fetch ads list

		gridView = (PullToRefreshStaggeredGridView) findViewById(R.id.staggeredGridView1);
		// Pull-to-refresh is switched off; more pages arrive only through the load-more listener
		// below.
		gridView.setMode(PullToRefreshBase.Mode.DISABLED);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The footer stays invisible except while a load-more request is in flight; each load-more
		// task hides it again when it finishes.
		footerView = inflater.inflate(R.layout.layout_loading_footer, null);
		footerView.setVisibility(View.INVISIBLE);
		gridView.getRefreshableView().setFooterView(footerView);

		// The adapter starts with the empty adscompany list. Later updates pass it whichever list
		// should be shown, using updateList.
		adapter = new StaggeredAdapter(this, adscompany, 1, "COMPANY");
		adapter.setImageLoader(imageLoader);
		gridView.setAdapter(adapter);

		adapter.notifyDataSetChanged();

		gridView.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {

			@Override
			public void onLoadmore() {
				// In company mode the request follows AppCategoryurl, and in search mode it
				// follows AppCategoryurlforsearch. A null URL means the last page has been
				// reached, so nothing is started and the footer stays hidden.
				if (!isSearch) {
					if (AppCategoryurl != null) {
						footerView.setVisibility(View.VISIBLE);
						new LoadMoreTaskForAllcompanyData()
								.execute(AppCategoryurl);
					}
				} else {
					// load more for search results
					if (AppCategoryurlforsearch != null) {
						footerView.setVisibility(View.VISIBLE);
						new LoadMoreTaskForSearch()
								.execute(AppCategoryurlforsearch);
					}
				}

			}
		});

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

			}
		}, 300);

		edtsearch = (EditText) findViewById(R.id.edtsearch);

		edtsearch.setTypeface(global.ttf);

		searchcancelbtn = (Button) findViewById(R.id.searchcancelbtn);
		searchcancelbtn.setTypeface(global.ttf);

		edtsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action starts a query. The trimmed text needs at
				// least two characters, so "a" shows the validation toast, while " ab " is
				// searched as "ab".
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					String str = edtsearch.getText().toString().trim();
					if (str == null || str.length() < 2) {
						global.showToast(getApplicationContext(),
								getString(R.string.search_validation));
						return false;
					} else {
						SearchText();
					}

				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});

		edtsearch.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Focus is requested in a posted runnable so that it runs after the current touch
				// event has been processed.
				edtsearch.post(new Runnable() {

					@Override
					public void run() {
						edtsearch.requestFocus();
					}
				});
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					// Toggles the soft keyboard with the HIDE_IMPLICIT_ONLY flag so it appears
					// when the box is touched.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
				}
				edtsearch.setFocusable(true);

				searchcancelbtn.setVisibility(View.VISIBLE);

				// Returning false lets the EditText handle the touch itself, for example to place
				// the cursor.
				return false;
			}
		});

		searchcancelbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Drops the search results before the box is emptied, so a later search starts
				// from an empty list.
				adscompany_temp.clear();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);
				edtsearch.setText("");

				// Called with empty text, SearchText resets isSearch and puts the full company
				// list back in the grid.
				SearchText();

				searchcancelbtn.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * Runs a search for the box's trimmed text, or leaves search mode when the box is empty. It is
	 * called both from the keyboard action, after the two-character check, and from the cancel
	 * button with empty text.
	 */
	public void SearchText() {

		String text = edtsearch.getText().toString().trim();
		if (text == null || text.length() < 1) {

			// Because of the check above, this branch only ever sees an empty string. Load-more
			// then goes back to following the company list's own next URL.
			if (text.length() == 0) {
				isSearch = false;
				// reload the company ads
				adapter.updateList(adscompany, 2);
			}
			return;
		}

		// Set before the task starts, so any load-more triggered from now on extends the search
		// results rather than the company list.
		isSearch = true;

		edtsearch.post(new Runnable() {

			@Override
			public void run() {
				edtsearch.requestFocus();
			}
		});

		edtsearch.setFocusable(true);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open while the search runs, so the user can refine the
		// query.
		imm.showSoftInput(edtsearch, InputMethodManager.SHOW_FORCED);

		// Cancelling with interrupt means the older task's onPostExecute will not run, so its
		// results cannot overwrite those of the newer query.
		if (searchAsynch != null) {
			searchAsynch.cancel(true); // cancel the older search thread
		}
		searchAsynch = new SearchbyTextAsynch();

		// The parameter order matters: SearchbyTextAsynch reads the company as param[0] and the
		// query as param[1].
		searchAsynch.execute(companyname, text);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset on return because another screen may have pointed global.context elsewhere in the
		// meantime.
		global.context = this;
		global.tabSample.changeColor(true);
	}

	/**
	 * Fetches and parses the first page of ads for the given company and returns them as a new
	 * list. It runs on the background thread of fetchCompanyData and also records the next-page
	 * URL in AppCategoryurl. Any failure, whether a network error, malformed JSON or a missing
	 * field, is caught. The list then holds only the ads parsed before the failure, and is empty
	 * if the failure came before the first ad.
	 */
	public ArrayList<AdsDetails> AdscompanyWebservice(String username) {

		ArrayList<AdsDetails> arrlist = new ArrayList<AdsDetails>();
		try {

			SharedPreferences settings = getSharedPreferences("Languages",
					MODE_PRIVATE);
			bLang_Arabic = settings.getBoolean("IsArabic", false);

			// The language preference chooses between the two web service helpers; both take the
			// same token and company identifier and return the raw JSON text.
			String responseStr = bLang_Arabic == true ? WebServiceMethods_ar
					.getcompanybyuser(global.token, username)
					: WebServiceMethods.getcompanybyuser(global.token, username);
			JSONObject jsonObjMain = new JSONObject(responseStr);
			// getJSONArray throws when "results" is absent, which ends parsing through the catch
			// below with an empty list.
			JSONArray jsonarrResults = jsonObjMain.getJSONArray("results");
			if (jsonarrResults != null && jsonarrResults.length() > 0) {
				int resultscount = jsonarrResults.length();
				for (int i = 0; i < resultscount; i++) {
					JSONObject jsonObj = jsonarrResults.getJSONObject(i);
					// The next URL is read inside the loop, so it is only stored when the page
					// holds at least one result. With an empty page, AppCategoryurl keeps its
					// previous value, which is null on the first fetch.
					AppCategoryurl = (jsonObjMain.isNull("next") ? null : jsonObjMain.getString("next"));
					AdsDetails adsObj = new AdsDetails();
					adsObj.active = jsonObj.getBoolean("active");

					JSONArray jsonarradsimages = jsonObj
							.getJSONArray("adsimages");
					// Images and videos are optional in practice: an empty array adds nothing, but
					// a missing key throws and ends parsing.
					if (jsonarradsimages != null && jsonarradsimages.length() > 0) {
						int arradsimagescount = jsonarradsimages.length();
						for (int j = 0; j < arradsimagescount; j++) {
							JSONObject jsonObjadsimages = jsonarradsimages
									.getJSONObject(j);
							AdsimagesDetails adsimagesObj = new AdsimagesDetails();
							adsimagesObj.url = jsonObjadsimages.getString("url");
							adsimagesObj.thumbnail = jsonObjadsimages
									.getString("thumbnail");
							adsimagesObj.thumbnail_main = jsonObjadsimages
									.getString("thumbnail_main");
							adsimagesObj.height = jsonObjadsimages
									.getInt("height");
							adsimagesObj.width = jsonObjadsimages.getInt("width");
							adsimagesObj.thumbnail_width = jsonObjadsimages
									.getInt("thumbnail_width");
							adsimagesObj.thumbnail_height = jsonObjadsimages
									.getInt("thumbnail_height");
							adsimagesObj.thumbnail_width_main = jsonObjadsimages
									.getInt("thumbnail_width_main");
							adsimagesObj.thumbnail_height_main = jsonObjadsimages
									.getInt("thumbnail_height_main");
							adsObj.arradsimages.add(adsimagesObj);
						}
					}

					JSONArray jsonarradsvideos = jsonObj
							.getJSONArray("adsvideos");
					if (jsonarradsvideos != null && jsonarradsvideos.length() > 0) {
						int arradsvideoscount = jsonarradsvideos.length();
						for (int k = 0; k < arradsvideoscount; k++) {
							JSONObject jsonObjadsvideos = jsonarradsvideos
									.getJSONObject(k);
							AdsvideosDetails adsvideosObj = new AdsvideosDetails();
							adsvideosObj.url = jsonObjadsvideos.getString("url");
							adsvideosObj.thumb = jsonObjadsvideos
									.getString("thumb");

							adsObj.arradsvideos.add(adsvideosObj);
						}
					}

					// Category and its nested menu are required objects; if either is absent,
					// parsing stops at this ad and the ad is not added.
					JSONObject jsonObjcategory = jsonObj
							.getJSONObject("category");
					CategoryDetails categoryObj = new CategoryDetails();
					categoryObj.active = jsonObjcategory.getBoolean("active");
					categoryObj.icon = jsonObjcategory.getString("icon");
					categoryObj.name = jsonObjcategory.getString("name");
					categoryObj.id = jsonObjcategory.getInt("id");

					MenuDetails menuObj = new MenuDetails();
					JSONObject jsonObjmenu = jsonObjcategory
							.getJSONObject("menu");
					menuObj.name = jsonObjmenu.getString("name");
					menuObj.icon = jsonObjmenu.getString("icon");
					menuObj.id = jsonObjmenu.getInt("id");
					categoryObj.menuDetails = menuObj;

					adsObj.category = categoryObj;

					adsObj.price = jsonObj.getString("price");
					adsObj.date = jsonObj.getString("date");
					adsObj.views = jsonObj.getInt("views");
					adsObj.desc = jsonObj.getString("desc");
					adsObj.featured = jsonObj.getString("featured");
					adsObj.sold = jsonObj.getString("sold");
					adsObj.title = jsonObj.getString("title");
					adsObj.total_favourites = jsonObj
							.getString("total_favourites");
					adsObj.id = jsonObj.getInt("id");

					// Unlike the other three parsers, this one does not read the user's "featured"
					// flag, so isfeatured keeps whatever default UserDetails gives it.
					JSONObject jsonobjuser = jsonObj.getJSONObject("user");

					UserDetails userObj = new UserDetails();
					userObj.avatar = jsonobjuser.getString("avatar_url");
					userObj.company = jsonobjuser.getBoolean("company");
					userObj.is_active = jsonobjuser.getBoolean("is_active");
					userObj.date_joined = jsonobjuser.getString("date_joined");
					userObj.email = jsonobjuser.getString("email");
					userObj.first_name = jsonobjuser.getString("first_name");
					userObj.last_login = jsonobjuser.getString("last_login");
					userObj.last_name = jsonobjuser.getString("last_name");
					userObj.mobile = jsonobjuser.getString("mobile");
					userObj.username = jsonobjuser.getString("username");

					adsObj.userDetails = userObj;

					// Each ad is added only once all of its fields have parsed, so a half-filled
					// ad never reaches the list.
					arrlist.add(adsObj);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Never null; the caller can pass the result straight to the adapter.
		return arrlist;

	}

	/**
	 * Loads the first page for the company passed as params[0], showing the blocking progress
	 * dialog while it runs.
	 */
	public class fetchCompanyData extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// The field is replaced with a new list object here. Later load-more pages are
			// appended to this new list.
			adscompany = AdscompanyWebservice(params[0]);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread after the fetch, so it is safe to touch the adapter and the
			// dialog here.
			adapter.updateList(adscompany, 2);
			pbarDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pbarDialog.show();
		}

	}

	/**
	 * Loads the next page of the company list from the URL in param[0] and appends it to
	 * adscompany. It is started only by the load-more listener, and only when AppCategoryurl was
	 * non-null.
	 */
	public class LoadMoreTaskForAllcompanyData extends
			AsyncTask<String, Void, Void> {
		/**
		 * Collects only this page's ads; they are merged into adscompany on the main thread in
		 * onPostExecute.
		 */
		ArrayList<AdsDetails> page = new ArrayList<AdsDetails>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... param) {
			try {

				String responseStr = "";
				// A new client is created for each request; the URL already contains any query the
				// server put in "next".
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(param[0]);
				httpget.addHeader("Accept", "application/json");
				// Execute the request
				HttpResponse response;

				response = httpClient.execute(httpget);

				HttpEntity respEntity = response.getEntity();

				// Without an entity responseStr stays empty. The JSONObject constructor below then
				// throws, the page remains empty, and onPostExecute still hides the footer.
				if (respEntity != null) {
					// EntityUtils to get the response content
					responseStr = EntityUtils.toString(respEntity);
					System.err.println("responseStr  for companyAds="
							+ responseStr);
				}
				JSONObject jsonObjMain = new JSONObject(responseStr);

				// The next URL is stored before the results are parsed. A parse failure later in
				// this page therefore still advances paging, and the ads parsed before the failure
				// are kept.
				AppCategoryurl = (jsonObjMain.isNull("next") ? null : jsonObjMain.getString("next"));
				JSONArray jsonarrResults = jsonObjMain.getJSONArray("results");
				if (jsonarrResults != null && jsonarrResults.length() > 0) {
					int resultscount = jsonarrResults.length();
					for (int i = 0; i < resultscount; i++) {
						JSONObject jsonObj = jsonarrResults.getJSONObject(i);

						AdsDetails adsObj = new AdsDetails();
						adsObj.active = jsonObj.getBoolean("active");

						JSONArray jsonarradsimages = jsonObj
								.getJSONArray("adsimages");
						if (jsonarradsimages != null
								&& jsonarradsimages.length() > 0) {
							int arradsimagescount = jsonarradsimages.length();
							for (int j = 0; j < arradsimagescount; j++) {
								JSONObject jsonObjadsimages = jsonarradsimages
										.getJSONObject(j);
								AdsimagesDetails adsimagesObj = new AdsimagesDetails();
								adsimagesObj.url = jsonObjadsimages
										.getString("url");
								adsimagesObj.thumbnail = jsonObjadsimages
										.getString("thumbnail");
								adsimagesObj.thumbnail_main = jsonObjadsimages
										.getString("thumbnail_main");
								adsimagesObj.height = jsonObjadsimages
										.getInt("height");
								adsimagesObj.width = jsonObjadsimages
										.getInt("width");
								adsimagesObj.thumbnail_width = jsonObjadsimages
										.getInt("thumbnail_width");
								adsimagesObj.thumbnail_height = jsonObjadsimages
										.getInt("thumbnail_height");
								adsimagesObj.thumbnail_width_main = jsonObjadsimages
										.getInt("thumbnail_width_main");
								adsimagesObj.thumbnail_height_main = jsonObjadsimages
										.getInt("thumbnail_height_main");
								adsObj.arradsimages.add(adsimagesObj);
							}
						}

						JSONArray jsonarradsvideos = jsonObj
								.getJSONArray("adsvideos");
						if (jsonarradsvideos != null
								&& jsonarradsvideos.length() > 0) {
							int arradsvideoscount = jsonarradsvideos.length();
							for (int k = 0; k < arradsvideoscount; k++) {
								JSONObject jsonObjadsvideos = jsonarradsvideos
										.getJSONObject(k);
								AdsvideosDetails adsvideosObj = new AdsvideosDetails();
								adsvideosObj.url = jsonObjadsvideos
										.getString("url");
								adsvideosObj.thumb = jsonObjadsvideos
										.getString("thumb");

								adsObj.arradsvideos.add(adsvideosObj);
							}
						}

						JSONObject jsonObjcategory = jsonObj
								.getJSONObject("category");
						CategoryDetails categoryObj = new CategoryDetails();
						categoryObj.active = jsonObjcategory
								.getBoolean("active");
						categoryObj.icon = jsonObjcategory.getString("icon");
						categoryObj.name = jsonObjcategory.getString("name");
						categoryObj.id = jsonObjcategory.getInt("id");

						MenuDetails menuObj = new MenuDetails();
						JSONObject jsonObjmenu = jsonObjcategory
								.getJSONObject("menu");
						menuObj.name = jsonObjmenu.getString("name");
						menuObj.icon = jsonObjmenu.getString("icon");
						menuObj.id = jsonObjmenu.getInt("id");
						categoryObj.menuDetails = menuObj;

						adsObj.category = categoryObj;

						adsObj.price = jsonObj.getString("price");
						adsObj.date = jsonObj.getString("date");
						adsObj.views = jsonObj.getInt("views");
						adsObj.desc = jsonObj.getString("desc");
						adsObj.featured = jsonObj.getString("featured");
						adsObj.sold = jsonObj.getString("sold");
						adsObj.title = jsonObj.getString("title");
						adsObj.total_favourites = jsonObj
								.getString("total_favourites");
						adsObj.id = jsonObj.getInt("id");

						JSONObject jsonobjuser = jsonObj.getJSONObject("user");

						UserDetails userObj = new UserDetails();
						userObj.avatar = jsonobjuser.getString("avatar_url");
						userObj.company = jsonobjuser.getBoolean("company");
						userObj.is_active = jsonobjuser.getBoolean("is_active");
						// A missing or non-boolean "featured" on the user falls back to false
						// instead of discarding the whole ad.
						try {
							userObj.isfeatured = jsonobjuser
									.getBoolean("featured");
						} catch (Exception e) {
							userObj.isfeatured = false;
						}
						userObj.date_joined = jsonobjuser
								.getString("date_joined");
						userObj.email = jsonobjuser.getString("email");
						userObj.first_name = jsonobjuser
								.getString("first_name");
						userObj.last_login = jsonobjuser.getString("last_login");
						userObj.last_name = jsonobjuser.getString("last_name");
						userObj.mobile = jsonobjuser.getString("mobile");
						userObj.username = jsonobjuser.getString("username");

						adsObj.userDetails = userObj;

						// Each page is collected on the background thread. onPostExecute appends it
						// to adscompany and passes the whole list to the adapter again.
						page.add(adsObj);

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Appending to the same list object and passing it again keeps earlier pages in the
			// grid. For example, 20 existing ads plus a page of 10 gives 30.
			adscompany.addAll(page);
			adapter.updateList(adscompany, 2);
			// The footer is hidden even when the page came back empty or failed, so it never stays
			// visible after the request.
			footerView.setVisibility(View.INVISIBLE);
			super.onPostExecute(result);

		}

	}

	// load the data on pulling up for search results
	public class LoadMoreTaskForSearch extends AsyncTask<String, Void, Void> {
		/**
		 * This page's search results, filled on the background thread and appended to
		 * adscompany_temp in onPostExecute.
		 */
		ArrayList<AdsDetails> page = new ArrayList<AdsDetails>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... param) {
			try {

				String responseStr = "";
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(param[0]);
				httpget.addHeader("Accept", "application/json");
				// Execute the request
				HttpResponse response;

				response = httpClient.execute(httpget);

				HttpEntity respEntity = response.getEntity();

				if (respEntity != null) {
					// EntityUtils to get the response content
					responseStr = EntityUtils.toString(respEntity);
					System.err.println("responseStr  for companyAds="
							+ responseStr);
				}
				JSONObject jsonObjMain = new JSONObject(responseStr);

				// Advances the search paging URL. When it becomes null, the listener stops
				// requesting further search pages.
				AppCategoryurlforsearch = (jsonObjMain.isNull("next") ? null : jsonObjMain.getString("next"));
				JSONArray jsonarrResults = jsonObjMain.getJSONArray("results");
				if (jsonarrResults != null && jsonarrResults.length() > 0) {
					int resultscount = jsonarrResults.length();
					for (int i = 0; i < resultscount; i++) {
						JSONObject jsonObj = jsonarrResults.getJSONObject(i);

						AdsDetails adsObj = new AdsDetails();
						adsObj.active = jsonObj.getBoolean("active");

						JSONArray jsonarradsimages = jsonObj
								.getJSONArray("adsimages");
						if (jsonarradsimages != null
								&& jsonarradsimages.length() > 0) {
							int arradsimagescount = jsonarradsimages.length();
							for (int j = 0; j < arradsimagescount; j++) {
								JSONObject jsonObjadsimages = jsonarradsimages
										.getJSONObject(j);
								AdsimagesDetails adsimagesObj = new AdsimagesDetails();
								adsimagesObj.url = jsonObjadsimages
										.getString("url");
								adsimagesObj.thumbnail = jsonObjadsimages
										.getString("thumbnail");
								adsimagesObj.thumbnail_main = jsonObjadsimages
										.getString("thumbnail_main");
								adsimagesObj.height = jsonObjadsimages
										.getInt("height");
								adsimagesObj.width = jsonObjadsimages
										.getInt("width");
								adsimagesObj.thumbnail_width = jsonObjadsimages
										.getInt("thumbnail_width");
								adsimagesObj.thumbnail_height = jsonObjadsimages
										.getInt("thumbnail_height");
								adsimagesObj.thumbnail_width_main = jsonObjadsimages
										.getInt("thumbnail_width_main");
								adsimagesObj.thumbnail_height_main = jsonObjadsimages
										.getInt("thumbnail_height_main");
								adsObj.arradsimages.add(adsimagesObj);
							}
						}

						JSONArray jsonarradsvideos = jsonObj
								.getJSONArray("adsvideos");
						if (jsonarradsvideos != null
								&& jsonarradsvideos.length() > 0) {
							int arradsvideoscount = jsonarradsvideos.length();
							for (int k = 0; k < arradsvideoscount; k++) {
								JSONObject jsonObjadsvideos = jsonarradsvideos
										.getJSONObject(k);
								AdsvideosDetails adsvideosObj = new AdsvideosDetails();
								adsvideosObj.url = jsonObjadsvideos
										.getString("url");
								adsvideosObj.thumb = jsonObjadsvideos
										.getString("thumb");

								adsObj.arradsvideos.add(adsvideosObj);
							}
						}

						JSONObject jsonObjcategory = jsonObj
								.getJSONObject("category");
						CategoryDetails categoryObj = new CategoryDetails();
						categoryObj.active = jsonObjcategory
								.getBoolean("active");
						categoryObj.icon = jsonObjcategory.getString("icon");
						categoryObj.name = jsonObjcategory.getString("name");
						categoryObj.id = jsonObjcategory.getInt("id");

						MenuDetails menuObj = new MenuDetails();
						JSONObject jsonObjmenu = jsonObjcategory
								.getJSONObject("menu");
						menuObj.name = jsonObjmenu.getString("name");
						menuObj.icon = jsonObjmenu.getString("icon");
						menuObj.id = jsonObjmenu.getInt("id");
						categoryObj.menuDetails = menuObj;

						adsObj.category = categoryObj;

						adsObj.price = jsonObj.getString("price");
						adsObj.date = jsonObj.getString("date");
						adsObj.views = jsonObj.getInt("views");
						adsObj.desc = jsonObj.getString("desc");
						adsObj.featured = jsonObj.getString("featured");
						adsObj.sold = jsonObj.getString("sold");
						adsObj.title = jsonObj.getString("title");
						adsObj.total_favourites = jsonObj
								.getString("total_favourites");
						adsObj.id = jsonObj.getInt("id");

						JSONObject jsonobjuser = jsonObj.getJSONObject("user");

						UserDetails userObj = new UserDetails();
						userObj.avatar = jsonobjuser.getString("avatar_url");
						userObj.company = jsonobjuser.getBoolean("company");
						userObj.is_active = jsonobjuser.getBoolean("is_active");
						try {
							userObj.isfeatured = jsonobjuser
									.getBoolean("featured");
						} catch (Exception e) {
							userObj.isfeatured = false;
						}
						userObj.date_joined = jsonobjuser
								.getString("date_joined");
						userObj.email = jsonobjuser.getString("email");
						userObj.first_name = jsonobjuser
								.getString("first_name");
						userObj.last_login = jsonobjuser.getString("last_login");
						userObj.last_name = jsonobjuser.getString("last_name");
						userObj.mobile = jsonobjuser.getString("mobile");
						userObj.username = jsonobjuser.getString("username");

						adsObj.userDetails = userObj;

						page.add(adsObj);

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Search pages accumulate in adscompany_temp until a new search or the cancel button
			// clears it.
			adscompany_temp.addAll(page);
			adapter.updateList(adscompany_temp, 2);
			adapter.notifyDataSetChanged();
			footerView.setVisibility(View.INVISIBLE);

			super.onPostExecute(result);

		}

	}

	/**
	 * Runs the first page of a text search. param[0] is the company and param[1] is the query; the
	 * results replace whatever adscompany_temp held before.
	 */
	public class SearchbyTextAsynch extends AsyncTask<String, Void, Void> {
		ArrayList<AdsDetails> page = new ArrayList<AdsDetails>();

		@Override
		protected void onPreExecute() {
			// Clearing here, on the main thread before the request, means that pages from an
			// earlier query are never mixed with the new results.
			adscompany_temp.clear();
			pbarDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed before the list is updated, so it also closes when the
			// search failed and page is empty.
			super.onPostExecute(result);
			pbarDialog.dismiss();
			// On failure page is empty, so the grid shows an empty result list while isSearch
			// stays true.
			adscompany_temp.addAll(page);
			adapter.updateList(adscompany_temp, 2);
			adapter.notifyDataSetChanged();
		}

		@Override
		protected Void doInBackground(String... param) {
			try {

				String responseStr = "";
				HttpClient httpClient = new DefaultHttpClient();

				// The query is form-encoded as UTF-8, so "red car" is sent as "red+car"; the
				// company value is inserted into the path as given.
				HttpGet httpget = new HttpGet(global.Domain_URL
						+ "/api/ads/company/" + param[0] + "/?query="
						+ URLEncoder.encode(param[1], "UTF-8"));
				httpget.addHeader("Accept", "application/json");
				// Execute the request
				HttpResponse response;

				response = httpClient.execute(httpget);

				HttpEntity respEntity = response.getEntity();

				if (respEntity != null) {
					// EntityUtils to get the response content
					responseStr = EntityUtils.toString(respEntity);
					System.err.println("responseStr  for companyAds="
							+ responseStr);
				}
				JSONObject jsonObjMain = new JSONObject(responseStr);

				// Replaces any next URL left by an earlier search, so load-more follows only the
				// current query's pages.
				AppCategoryurlforsearch = (jsonObjMain.isNull("next") ? null : jsonObjMain.getString("next"));
				JSONArray jsonarrResults = jsonObjMain.getJSONArray("results");
				if (jsonarrResults != null && jsonarrResults.length() > 0) {
					int resultscount = jsonarrResults.length();
					for (int i = 0; i < resultscount; i++) {
						JSONObject jsonObj = jsonarrResults.getJSONObject(i);

						AdsDetails adsObj = new AdsDetails();
						adsObj.active = jsonObj.getBoolean("active");

						JSONArray jsonarradsimages = jsonObj
								.getJSONArray("adsimages");
						if (jsonarradsimages != null
								&& jsonarradsimages.length() > 0) {
							int arradsimagescount = jsonarradsimages.length();
							for (int j = 0; j < arradsimagescount; j++) {
								JSONObject jsonObjadsimages = jsonarradsimages
										.getJSONObject(j);
								AdsimagesDetails adsimagesObj = new AdsimagesDetails();
								adsimagesObj.url = jsonObjadsimages
										.getString("url");
								adsimagesObj.thumbnail = jsonObjadsimages
										.getString("thumbnail");
								adsimagesObj.thumbnail_main = jsonObjadsimages
										.getString("thumbnail_main");
								adsimagesObj.height = jsonObjadsimages
										.getInt("height");
								adsimagesObj.width = jsonObjadsimages
										.getInt("width");
								adsimagesObj.thumbnail_width = jsonObjadsimages
										.getInt("thumbnail_width");
								adsimagesObj.thumbnail_height = jsonObjadsimages
										.getInt("thumbnail_height");
								adsimagesObj.thumbnail_width_main = jsonObjadsimages
										.getInt("thumbnail_width_main");
								adsimagesObj.thumbnail_height_main = jsonObjadsimages
										.getInt("thumbnail_height_main");
								adsObj.arradsimages.add(adsimagesObj);
							}
						}

						JSONArray jsonarradsvideos = jsonObj
								.getJSONArray("adsvideos");
						if (jsonarradsvideos != null
								&& jsonarradsvideos.length() > 0) {
							int arradsvideoscount = jsonarradsvideos.length();
							for (int k = 0; k < arradsvideoscount; k++) {
								JSONObject jsonObjadsvideos = jsonarradsvideos
										.getJSONObject(k);
								AdsvideosDetails adsvideosObj = new AdsvideosDetails();
								adsvideosObj.url = jsonObjadsvideos
										.getString("url");
								adsvideosObj.thumb = jsonObjadsvideos
										.getString("thumb");

								adsObj.arradsvideos.add(adsvideosObj);
							}
						}

						JSONObject jsonObjcategory = jsonObj
								.getJSONObject("category");
						CategoryDetails categoryObj = new CategoryDetails();
						categoryObj.active = jsonObjcategory
								.getBoolean("active");
						categoryObj.icon = jsonObjcategory.getString("icon");
						categoryObj.name = jsonObjcategory.getString("name");
						categoryObj.id = jsonObjcategory.getInt("id");

						MenuDetails menuObj = new MenuDetails();
						JSONObject jsonObjmenu = jsonObjcategory
								.getJSONObject("menu");
						menuObj.name = jsonObjmenu.getString("name");
						menuObj.icon = jsonObjmenu.getString("icon");
						menuObj.id = jsonObjmenu.getInt("id");
						categoryObj.menuDetails = menuObj;

						adsObj.category = categoryObj;

						adsObj.price = jsonObj.getString("price");
						adsObj.date = jsonObj.getString("date");
						adsObj.views = jsonObj.getInt("views");
						adsObj.desc = jsonObj.getString("desc");
						adsObj.featured = jsonObj.getString("featured");
						adsObj.sold = jsonObj.getString("sold");
						adsObj.title = jsonObj.getString("title");
						adsObj.total_favourites = jsonObj
								.getString("total_favourites");
						adsObj.id = jsonObj.getInt("id");

						JSONObject jsonobjuser = jsonObj.getJSONObject("user");

						UserDetails userObj = new UserDetails();
						userObj.avatar = jsonobjuser.getString("avatar_url");
						userObj.company = jsonobjuser.getBoolean("company");
						userObj.is_active = jsonobjuser.getBoolean("is_active");
						try {
							userObj.isfeatured = jsonobjuser
									.getBoolean("featured");
						} catch (Exception e) {
							userObj.isfeatured = false;
						}
						userObj.date_joined = jsonobjuser
								.getString("date_joined");
						userObj.email = jsonobjuser.getString("email");
						userObj.first_name = jsonobjuser
								.getString("first_name");
						userObj.last_login = jsonobjuser.getString("last_login");
						userObj.last_name = jsonobjuser.getString("last_name");
						userObj.mobile = jsonobjuser.getString("mobile");
						userObj.username = jsonobjuser.getString("username");

						adsObj.userDetails = userObj;

						page.add(adsObj);

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * List adapter that shows each ad's title and first image in the search_listitem layout. It
	 * keeps its own ImageLoader and its own reference to the list it was given.
	 */
	public class SearchAdpater extends BaseAdapter {

		Activity activity;
		ArrayList<AdsDetails> list;
		ImageView imgicon;
		TextView tvsearchCat;
		ImageLoader mLoader;

		public SearchAdpater(Activity activity, ArrayList<AdsDetails> list) {
			this.activity = activity;
			this.list = list;
			mLoader = new ImageLoader(activity);

		}

		@Override
		public int getCount() {
			// The row count follows the size of the current list reference, which updateList can
			// replace.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem always returns null and getItemId always returns 0; getAdsObject is the way
			// to read the ad at a position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = activity.getLayoutInflater();

			// A new row is inflated on every call and convertView is not reused; the row views are
			// also stored in the fields imgicon and tvsearchCat.
			convertView = inflater.inflate(R.layout.search_listitem, null);
			tvsearchCat = (TextView) convertView.findViewById(R.id.tvsearchCat);
			imgicon = (ImageView) convertView.findViewById(R.id.imgicon);
			AdsDetails adsmap = list.get(position);
			ArrayList<AdsimagesDetails> arradsimages = adsmap.arradsimages;
			UserDetails userDetails = adsmap.userDetails;
			// Only the first image's full url is loaded; an ad without images leaves the icon as
			// inflated.
			if (arradsimages != null && arradsimages.size() > 0) {
				mLoader.DisplayImage(arradsimages.get(0).url, imgicon);
			}

			tvsearchCat.setText(adsmap.title);

			return convertView;
		}

		public void notifyFun() {
			notifyDataSetChanged();
		}

		/**
		 * Swaps in a different list object and redraws, unlike notifyFun, which only redraws the
		 * list the adapter already holds.
		 */
		public void updateList(ArrayList<AdsDetails> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		/**
		 * Throws IndexOutOfBoundsException for a position outside the current list.
		 */
		public AdsDetails getAdsObject(int position) {

			return list.get(position);
		}
	}

}
