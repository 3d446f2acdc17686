/*
 * Runs a text search over ads and shows the results in a staggered grid that loads more pages as
 * the user scrolls. A search submitted from the keyboard goes through SearchText, which starts
 * SearchbyTextAsynch. That task empties the shared static list, fetches and parses the first page,
 * stores the server's "next" URL and then appends its ads on the UI thread. Reaching the end of
 * the grid starts LoadMoreTaskForSearch with that stored URL, which parses the same JSON shape and
 * appends another page. Paging therefore needs a search first, and each new search cancels any
 * page still loading so that old results are not mixed with the new ones.
 */
package com.pc.BuynSell.Home;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * Search screen for ads. Its layout is added into a container that the base activity provides, and
 * it registers itself in the global holder so other code can reach it.
 */
public class Slide_MenuSearch_Activity extends PelrimexActivity {
    RelativeLayout relprogress;
    LinearLayout linmain;
    /**
     * Static and shared by the adapter and both tasks. Each task parses into its own list, which
     * onPostExecute appends here before it tells the adapter.
     */
    public static ArrayList<AdsDetails> adscompany_temp = new ArrayList<AdsDetails>();
    Button imgback;
    ProgressDialog pbarDialog;
    boolean flagFrom = false;
    PullToRefreshStaggeredGridView gridView;
    StaggeredAdapter adapter;
    int myLastVisiblePos = -1;
    View footerView;
    ImageView imgclear, imgsetting;
    LayoutInflater inflater;
    /**
     * Static so that the static ClearAllData can reach it. It holds the search box of the most
     * recently created instance, so ClearAllData throws a NullPointerException if it runs before
     * any onCreate.
     */
    static EditText edtsearch;
    /**
     * Gates both searching and paging. In this class it is only ever set to true.
     */
    static boolean isSearch = true;
    public String searchString;
    /**
     * Next-page URL from the latest search or page response. Both tasks write it on their
     * background threads, and onLoadmore reads it on the UI thread. A null value means there is no
     * further page, or that no search has run yet.
     */
    String AppCategoryurlsearch = null;
    Button btncancel;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on super.onCreate having already set up a view with id lindata. The search layout
        // is inflated into that container rather than set as the content view.
        ViewGroup.inflate(this, R.layout.slide_menusearch_activity, (ViewGroup) findViewById(R.id.lindata));
        global.slide_MenuSearch_Activity = Slide_MenuSearch_Activity.this;

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // The progress dialog is built on global.conActivity, not on this activity. It cannot be
        // cancelled by the user, so only the search task's onPostExecute closes it.
        pbarDialog = new ProgressDialog(global.conActivity);
        pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
        pbarDialog.setCancelable(false);

        relprogress = (RelativeLayout) findViewById(R.id.relprogressads);

        imgclear = (ImageView) findViewById(R.id.imgclearads);
        // Clears the box and hides this icon but leaves the grid and the shared list untouched, so
        // the previous results stay on screen.
        imgclear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchString = "";
                isSearch = true;
                edtsearch.setText("");
                imgclear.setVisibility(View.GONE);
            }
        });

        global.context = Slide_MenuSearch_Activity.this;
        imgsetting = (ImageView) findViewById(R.id.imgsettingsearch_list);
        imgsetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager inputManager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager1.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);
                menu.toggleMenu();
            }
        });

        imgback = (Button) findViewById(R.id.imgback);
        imgback.setTypeface(global.ttf);
        imgback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager inputManager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager1.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);
                Log.d(global.StringTagHost, "onClick: ");

                // global.StringTagHost must hold a decimal integer naming the tab to return to;
                // otherwise Integer.parseInt throws on this click.
                global.tabHost.setCurrentTab(Integer.parseInt(global.StringTagHost));
            }
        });
        gridView = (PullToRefreshStaggeredGridView) findViewById(R.id.staggeredGridViewads);
        // Pull-to-refresh is turned off. New pages come only through the load-more listener below.
        gridView.setMode(PullToRefreshBase.Mode.DISABLED);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.layout_loading_footer, null);
        // The footer is attached once and then toggled. It is shown while a page loads and made
        // invisible afterwards, so its space stays reserved in the layout.
        footerView.setVisibility(View.INVISIBLE);
        gridView.getRefreshableView().setFooterView(footerView);


        // The adapter is built on the same static list that both tasks append to. Results are
        // never copied into a separate list; each task mutates this one and then calls updateList.
        adapter = new StaggeredAdapter(Slide_MenuSearch_Activity.this, adscompany_temp, 1, "MYADS");
        adapter.setImageLoader(imageLoader);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        gridView.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {
            @Override
            public void onLoadmore() {
                // Paging runs only once a search has stored a next-page URL. Before the first
                // search it is null, so reaching the end of the grid does nothing; neither does it
                // while a page is still loading.
                if (isSearch && AppCategoryurlsearch != null && (loadMoreAsynch == null || loadMoreAsynch.getStatus() == AsyncTask.Status.FINISHED)) {
                    footerView.setVisibility(View.VISIBLE);
                    // A fresh task is needed for every page, because an AsyncTask can only be
                    // executed once. The stored handle is what lets the check above see whether a
                    // page is still running.
                    loadMoreAsynch = new LoadMoreTaskForSearch();
                    loadMoreAsynch.execute(AppCategoryurlsearch);
                }
            }
        });

        // Hides the keyboard on any touch of the grid. Returning false lets the grid still receive
        // the touch and scroll.
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager1.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);
                return false;
            }
        });

        edtsearch = (EditText) findViewById(R.id.edtsearchads);
        edtsearch.setTypeface(global.ttf);
        btncancel = (Button) findViewById(R.id.btncancelads);
        btncancel.setTypeface(global.ttf);

        edtsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {// to search

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String strsearch = "";
                // Only the keyboard's search action is handled. Text is trimmed first, so "  a "
                // becomes "a" with length 1 and only shows the validation toast, while "ab" passes
                // and starts a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    strsearch = edtsearch.getText().toString().trim();
                    if (strsearch == null || strsearch.length() < 2) {
                        global.showToast(getApplicationContext(), getString(R.string.search_validation));
                    } else {
                        InputMethodManager inputManager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager1.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);
                        if (isSearch) {
                            SearchText();
                        }
                    }

                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs after a search has started.
                return false;
            }
        });

        edtsearch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Waits 100 ms after the finger lifts, then forces the keyboard open, posts
                    // the focus request to the view's queue and shows the cancel button. Returning
                    // false below keeps the EditText's own touch handling, such as placing the
                    // cursor.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            InputMethodManager inputManager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager1.showSoftInput(btncancel, InputMethodManager.SHOW_FORCED);
                            edtsearch.setFocusable(true);
                            edtsearch.post(new Runnable() {
                                @Override
                                public void run() {
                                    edtsearch.requestFocus();
                                }
                            });
                            btncancel.setVisibility(View.VISIBLE);

                        }
                    }, 100);
                }
                return false;
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list is emptied and the adapter refreshed before SearchText runs. With the
                // box now blank, SearchText takes its empty branch and sends no request, although
                // it still cancels any page that is loading.
                adscompany_temp.clear();
                InputMethodManager inputManager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager1.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);
                adapter.updateList(adscompany_temp, 3);
                imgclear.setVisibility(View.GONE);
                edtsearch.setText("");
                SearchText();
                btncancel.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Resets the shared list, the box and the flag from outside an instance. It does not call the
     * adapter, so the grid is not told about the change here.
     */
    public static void ClearAllData() {
        adscompany_temp.clear();
        edtsearch.setText("");
        isSearch = true;
    }


    /**
     * Starts a search from the text currently in the box. It logs an analytics event with that
     * text, including when the text is empty.
     */
    public void SearchText() {
        String strsearch = edtsearch.getText().toString().trim();
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Search_value: " + strsearch).build());
        // A page still loading belongs to the results being replaced, so it is dropped.
        if (loadMoreAsynch != null) {
            loadMoreAsynch.cancel(true);
            footerView.setVisibility(View.INVISIBLE);
        }
        // The minimum here is one character, below the keyboard handler's two, so a direct caller
        // can search on a single character.
        if (strsearch != null && strsearch.length() >= 1) {
            isSearch = true;
            edtsearch.post(new Runnable() {
                @Override
                public void run() {
                    edtsearch.requestFocus();
                }
            });
            edtsearch.setFocusable(true);
            // Cancelling the previous search means its onPostExecute never runs (AsyncTask calls
            // onCancelled instead), so its page is not appended to the new results.
            if (searchAsynch != null) {
                searchAsynch.cancel(true);
            }
            searchString = strsearch;
            searchAsynch = new SearchbyTextAsynch();
            // The trimmed text is the only parameter. doInBackground reads it as params[0].
            searchAsynch.execute(strsearch);
            imgclear.setVisibility(View.VISIBLE);
        } else if (strsearch.length() == 0) {
            searchString = "";
            imgclear.setVisibility(View.GONE);
            adapter.updateList(adscompany_temp, 3);
        }
    }


    /**
     * Handles for the running search and the running page load, kept so that new work can cancel
     * old work and onLoadmore can check whether a page is still loading.
     */
    AsyncTask<String, Void, Void> searchAsynch;
    AsyncTask<String, Void, Void> loadMoreAsynch;

    /**
     * First page of a search. The list is cleared and the modal dialog shown on the UI thread, the
     * request and parsing run in the background, and the merge and adapter refresh run back on the
     * UI thread.
     */
    public class SearchbyTextAsynch extends AsyncTask<String, Void, Void> {
        /**
         * A per-task list filled on the background thread. The shared list is touched only in
         * onPreExecute and onPostExecute, both of which run on the UI thread.
         */
        ArrayList<AdsDetails> page = new ArrayList<AdsDetails>();
        /**
         * Holds the exception that ended parsing, if any, so the UI thread can report it after the
         * background work is done.
         */
        Exception error;

        @Override
        protected void onPreExecute() {
            // Previous results are dropped before the request is sent. The grid is not notified
            // until onPostExecute, so it may briefly show stale rows while the list is already
            // empty.
            adscompany_temp.clear();
            pbarDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pbarDialog.dismiss();
            adscompany_temp.addAll(page);
            // Runs even when error is set, so any ads parsed before the failure are shown,
            // followed by the error toast.
            adapter.updateList(adscompany_temp, 3);
            adapter.notifyDataSetChanged();
            if (error != null) {
                global.showToast(getApplicationContext(), getString(R.string.general_error));
            }
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                // The response text from WebServiceMethods.SearchText is parsed as one JSON object
                // holding "next" and "results".
                String temp = WebServiceMethods.SearchText(params[0]);
                JSONObject mainObj = new JSONObject(temp);

                // isNull is true both for a missing key and for a JSON null. For example, a last
                // page with "next": null stores null, which stops further paging.
                AppCategoryurlsearch = (mainObj.isNull("next") ? null : mainObj.getString("next"));
                // getJSONArray throws if "results" is missing or is not an array. The catch then
                // records the error and the page stays empty.
                JSONArray responseArray = mainObj.getJSONArray("results");

                // An empty results array adds nothing, so onPostExecute shows an empty grid
                // without an error.
                if (responseArray != null && responseArray.length() > 0) {
                    int responseArrlen = responseArray.length();
                    for (int i = 0; i < responseArrlen; i++) {
                        JSONObject tempObj = responseArray.getJSONObject(i);

                        // Each ad is built completely before page.add, so an ad whose parsing
                        // throws partway through is never added to the page.
                        AdsDetails detailsObj = new AdsDetails();
                        detailsObj.active = tempObj.getBoolean("active");

                        // Every ad must carry an "adsimages" array, even an empty one; a missing
                        // array aborts parsing at this ad. Each image needs all nine keys read
                        // below.
                        JSONArray arradsimages = tempObj.getJSONArray("adsimages");
                        if (arradsimages != null && arradsimages.length() > 0) {
                            int arradsimagesleng = arradsimages.length();
                            for (int j = 0; j < arradsimagesleng; j++) {
                                JSONObject tempadsImages = arradsimages.getJSONObject(j);
                                AdsimagesDetails detailsObjadsImages = new AdsimagesDetails();
                                detailsObjadsImages.url = tempadsImages.getString("url");

                                detailsObjadsImages.thumbnail = tempadsImages.getString("thumbnail");
                                detailsObjadsImages.thumbnail_main = tempadsImages.getString("thumbnail_main");
                                detailsObjadsImages.height = tempadsImages.getInt("height");
                                detailsObjadsImages.width = tempadsImages.getInt("width");
                                detailsObjadsImages.thumbnail_width = tempadsImages.getInt("thumbnail_width");
                                detailsObjadsImages.thumbnail_height = tempadsImages.getInt("thumbnail_height");
                                detailsObjadsImages.thumbnail_width_main = tempadsImages.getInt("thumbnail_width_main");
                                detailsObjadsImages.thumbnail_height_main = tempadsImages.getInt("thumbnail_height_main");
                                detailsObj.arradsimages.add(detailsObjadsImages);
                            }
                        }

                        JSONArray arradsvideos = tempObj.getJSONArray("adsvideos");

                        if (arradsvideos != null && arradsvideos.length() > 0) {
                            int arradsvideosleng = arradsvideos.length();
                            for (int j = 0; j < arradsvideosleng; j++) {
                                JSONObject tempadsVideos = arradsvideos.getJSONObject(j);
                                AdsvideosDetails detailsObjadsvideos = new AdsvideosDetails();
                                detailsObjadsvideos.url = tempadsVideos.getString("url");
                                detailsObjadsvideos.thumb = tempadsVideos.getString("thumb");
                                detailsObj.arradsvideos.add(detailsObjadsvideos);
                            }
                        }

                        // Each ad's category is required, and inside it a nested "menu" object,
                        // which is stored on the category.
                        JSONObject categoryObj = tempObj.getJSONObject("category");
                        CategoryDetails categoryDetails = new CategoryDetails();
                        categoryDetails.active = categoryObj.getBoolean("active");
                        categoryDetails.icon = categoryObj.getString("icon");
                        categoryDetails.name = categoryObj.getString("name");
                        categoryDetails.id = categoryObj.getInt("id");

                        MenuDetails objmenuDetails = new MenuDetails();
                        JSONObject jsonObjectmenu = categoryObj.getJSONObject("menu");
                        objmenuDetails.name = jsonObjectmenu.getString("name");
                        objmenuDetails.icon = jsonObjectmenu.getString("icon");
                        objmenuDetails.id = jsonObjectmenu.getInt("id");
                        categoryDetails.menuDetails = objmenuDetails;
                        detailsObj.category = categoryDetails;

                        // These ad fields are all required. Price, featured, sold and
                        // total_favourites are read as strings and views as an int, and getString
                        // also converts numbers to text.
                        detailsObj.price = tempObj.getString("price");
                        detailsObj.date = tempObj.getString("date");
                        detailsObj.views = tempObj.getInt("views");
                        detailsObj.desc = tempObj.getString("desc");
                        detailsObj.featured = tempObj.getString("featured");
                        detailsObj.sold = tempObj.getString("sold");
                        detailsObj.title = tempObj.getString("title");
                        detailsObj.total_favourites = tempObj.getString("total_favourites");
                        detailsObj.id = tempObj.getInt("id");

                        JSONObject userObj = tempObj.getJSONObject("user");

                        UserDetails detailsObjuser = new UserDetails();
                        detailsObjuser.avatar = userObj.getString("avatar_url");
                        detailsObjuser.company = userObj.getBoolean("company");
                        detailsObjuser.is_active = userObj.getBoolean("is_active");
                        // The only optional field: a missing or non-boolean user "featured" value
                        // becomes false instead of ending the loop.
                        try {
                            detailsObjuser.isfeatured = userObj.getBoolean("featured");
                        }catch(Exception e){
                            detailsObjuser.isfeatured =false;
                        }
                        detailsObjuser.date_joined = userObj.getString("date_joined");
                        detailsObjuser.email = userObj.getString("email");
                        detailsObjuser.first_name = userObj.getString("first_name");
                        detailsObjuser.last_login = userObj.getString("last_login");
                        detailsObjuser.last_name = userObj.getString("last_name");
                        detailsObjuser.mobile = userObj.getString("mobile");
                        detailsObjuser.username = userObj.getString("username");
                        detailsObj.userDetails = detailsObjuser;

                        // Ads are appended in the server's order, which is the order the grid
                        // shows them.
                        page.add(detailsObj);
                    }
                }

            } catch (Exception ex) {
                // Any failure ends the loop, but ads already parsed for this page are still listed.
                // onPostExecute shows the error.
                ex.printStackTrace();
                error = ex;
            }

            return null;
        }
    }

    /**
     * Each time the screen returns to the foreground, global.context is set back to this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        global.context = Slide_MenuSearch_Activity.this;
        global.tabSample.changeColor(true);
    }

    /**
     * Loads one further page from a stored "next" URL. It shows the grid footer instead of the
     * dialog, and its page is appended to the shared list rather than replacing it.
     */
    public class LoadMoreTaskForSearch extends AsyncTask<String, Void, Void> {
        /**
         * Like the search task, this one fills its own list in the background and merges it only
         * on the UI thread.
         */
        ArrayList<AdsDetails> page = new ArrayList<AdsDetails>();
        Exception error;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Passes the whole shared list, which then holds the earlier pages plus this one.
            adscompany_temp.addAll(page);
            adapter.updateList(adscompany_temp, 1);
            adapter.notifyDataSetChanged();
            // Hides the loading footer once the page is merged. If this task is cancelled,
            // onPostExecute does not run and SearchText hides the footer instead.
            footerView.setVisibility(View.INVISIBLE);
            if (error != null) {
                global.showToast(getApplicationContext(), getString(R.string.general_error));
            }
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(String... params) {
            // Stays empty when the response has no entity. new JSONObject("") then throws, so that
            // case ends as a recorded error with an empty page.
            String responseStr = "";
            try {
                HttpClient httpClient = new DefaultHttpClient();
                // params[0] is the full next-page URL from the previous response, requested as a
                // plain GET that asks for JSON.
                HttpGet httpGet = new HttpGet(params[0]);
                httpGet.addHeader("Accept", "application/json");
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    responseStr = EntityUtils.toString(entity);
                    // Prints the raw response body to standard error on every page load.
                    System.err.println("responseStr  for companyAds=" + responseStr);
                }

                JSONObject mainObj = new JSONObject(responseStr);
                // Overwrites the stored URL with this page's "next". On the last page it becomes
                // null, and onLoadmore then stops starting tasks.
                AppCategoryurlsearch = (mainObj.isNull("next") ? null : mainObj.getString("next"));
                JSONArray responseArray = mainObj.getJSONArray("results");

                if (responseArray != null && responseArray.length() > 0) {
                    int responseArrlen = responseArray.length();
                    for (int i = 0; i < responseArrlen; i++) {
                        JSONObject tempObj = responseArray.getJSONObject(i);

                        // Parsing matches the search task field for field, so any change to the
                        // response format has to be made in both places.
                        AdsDetails detailsObj = new AdsDetails();
                        detailsObj.active = tempObj.getBoolean("active");

                        JSONArray arradsimages = tempObj.getJSONArray("adsimages");
                        if (arradsimages != null && arradsimages.length() > 0) {
                            int arradsimagesleng = arradsimages.length();
                            for (int j = 0; j < arradsimagesleng; j++) {
                                JSONObject tempadsImages = arradsimages.getJSONObject(j);
                                AdsimagesDetails detailsObjadsImages = new AdsimagesDetails();
                                detailsObjadsImages.url = tempadsImages.getString("url");
                                detailsObjadsImages.thumbnail = tempadsImages.getString("thumbnail");
                                detailsObjadsImages.thumbnail_main = tempadsImages.getString("thumbnail_main");
                                detailsObjadsImages.height = tempadsImages.getInt("height");
                                detailsObjadsImages.width = tempadsImages.getInt("width");
                                detailsObjadsImages.thumbnail_width = tempadsImages.getInt("thumbnail_width");
                                detailsObjadsImages.thumbnail_height = tempadsImages.getInt("thumbnail_height");
                                detailsObjadsImages.thumbnail_width_main = tempadsImages.getInt("thumbnail_width_main");
                                detailsObjadsImages.thumbnail_height_main = tempadsImages.getInt("thumbnail_height_main");
                                detailsObj.arradsimages.add(detailsObjadsImages);
                            }
                        }

                        JSONArray arradsvideos = tempObj.getJSONArray("adsvideos");

                        if (arradsvideos != null && arradsvideos.length() > 0) {
                            int arradsvideosleng = arradsvideos.length();
                            for (int j = 0; j < arradsvideosleng; j++) {
                                JSONObject tempadsVideos = arradsvideos.getJSONObject(j);
                                AdsvideosDetails detailsObjadsvideos = new AdsvideosDetails();
                                detailsObjadsvideos.url = tempadsVideos.getString("url");
                                detailsObjadsvideos.thumb = tempadsVideos.getString("thumb");
                                detailsObj.arradsvideos.add(detailsObjadsvideos);
                            }
                        }

                        JSONObject categoryObj = tempObj.getJSONObject("category");
                        CategoryDetails categoryDetails = new CategoryDetails();
                        categoryDetails.active = categoryObj.getBoolean("active");
                        categoryDetails.icon = categoryObj.getString("icon");
                        categoryDetails.name = categoryObj.getString("name");
                        categoryDetails.id = categoryObj.getInt("id");

                        MenuDetails objmenuDetails = new MenuDetails();
                        JSONObject jsonObjectmenu = categoryObj.getJSONObject("menu");
                        objmenuDetails.name = jsonObjectmenu.getString("name");
                        objmenuDetails.icon = jsonObjectmenu.getString("icon");
                        objmenuDetails.id = jsonObjectmenu.getInt("id");
                        categoryDetails.menuDetails = objmenuDetails;
                        detailsObj.category = categoryDetails;

                        detailsObj.price = tempObj.getString("price");
                        detailsObj.date = tempObj.getString("date");
                        detailsObj.views = tempObj.getInt("views");
                        detailsObj.desc = tempObj.getString("desc");
                        detailsObj.featured = tempObj.getString("featured");
                        detailsObj.sold = tempObj.getString("sold");
                        detailsObj.title = tempObj.getString("title");
                        detailsObj.total_favourites = tempObj.getString("total_favourites");
                        detailsObj.id = tempObj.getInt("id");

                        JSONObject userObj = tempObj.getJSONObject("user");

                        UserDetails detailsObjuser = new UserDetails();
                        detailsObjuser.avatar = userObj.getString("avatar_url");
                        detailsObjuser.company = userObj.getBoolean("company");
                        detailsObjuser.is_active = userObj.getBoolean("is_active");
                        // The same fallback as the search task: a missing or non-boolean user
                        // "featured" value becomes false.
                        try {
                            detailsObjuser.isfeatured = userObj.getBoolean("featured");
                        }catch(Exception e){
                            detailsObjuser.isfeatured =false;
                        }
                        detailsObjuser.date_joined = userObj.getString("date_joined");
                        detailsObjuser.email = userObj.getString("email");
                        detailsObjuser.first_name = userObj.getString("first_name");
                        detailsObjuser.last_login = userObj.getString("last_login");
                        detailsObjuser.last_name = userObj.getString("last_name");
                        detailsObjuser.mobile = userObj.getString("mobile");
                        detailsObjuser.username = userObj.getString("username");
                        detailsObj.userDetails = detailsObjuser;

                        page.add(detailsObj);
                    }
                }

            } catch (Exception ex) {
                // Ads parsed before the failure are kept in page, and onPostExecute appends them
                // before showing the error toast.
                ex.printStackTrace();
                error = ex;

            }

            // The result is Void. Everything the UI thread needs is left in page and error.
            return null;

        }

    }


}
