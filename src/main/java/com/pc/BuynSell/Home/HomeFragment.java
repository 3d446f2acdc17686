/*
 * Builds the home screen: a pull-to-refresh staggered grid of ads whose header holds a pager of
 * featured ads and twelve category tiles. onCreate starts fetchCompanyData, which fills arrMenu
 * with the category menus the tiles index into. It also starts fetchAllcompanyData, which fetches
 * the first page of ads and the featured ads, hands the ads to the grid adapter and builds a new
 * MyPagerAdapter over adfeatured_arr. Each list response stores its "next" URL in AppCategoryurl;
 * the grid's load-more listener fetches that URL with LoadMoreTaskForAllcompanyData and appends
 * the results, while pull-to-refresh clears both lists and runs fetchAllcompanyData again.
 * secHandler advances the featured pager and is rescheduled by each page change, and onResume
 * opens the ad named by global.ads_Id through getAdsDetails. Network calls and JSON parsing run in
 * doInBackground, and the results reach the grid and pager adapters only in onPostExecute.
 */
package com.pc.BuynSell.Home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanex.android.widget.StaggeredGridView.StaggeredGridView.StaggeredGridView;
import com.mivanex.android.widget.StaggeredGridView.StaggeredGridView.StaggeredGridView.OnLoadmoreListener;
import com.google.android.gms.analytics.Tracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.talnefen.pelrimex.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pc.BuynSell.Object.AdsDetails;
import com.pc.BuynSell.Object.AdsimagesDetails;
import com.pc.BuynSell.Object.AdsvideosDetails;
import com.pc.BuynSell.Object.CategoryDetails;
import com.pc.BuynSell.Object.MenuDetails;
import com.pc.BuynSell.Object.UserDetails;
import com.pc.BuynSell.Pin.StaggeredAdapter;
import com.pc.BuynSell.Search.catFragment;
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

public class HomeFragment extends PelrimexActivity {
    /**
     * Number of featured pages, copied from the pager adapter after each full load. The arrow
     * handlers move the pager only while the current page index is below it, so with 0 pages
     * neither arrow does anything.
     */
    int count;
    LayoutInflater inflater;
    /**
     * Loading footer of the grid. It starts INVISIBLE, which keeps its space in the layout, is
     * made VISIBLE when a load-more request starts, and is hidden again in
     * LoadMoreTaskForAllcompanyData.onPostExecute.
     */
    View footerViewall;
    View headerViewall;
    View homeView;
    Activity activity;


    /**
     * Image options shared by the pager's avatar and ad images. resetViewBeforeLoading clears a
     * reused view before its new image arrives, RGB_565 stores two bytes per pixel instead of the
     * four of ARGB_8888, disc caching is on, and the fade-in lasts 0 ms, so images appear at once.
     */
    DisplayImageOptions options;
    /**
     * Static so the static changeViewPagerPosition can reach it. Each onCreate overwrites it with
     * the pager of the newest instance.
     */
    static ViewPager view_pager_featured;
    LinearLayout linviewppager;
    LinearLayout linleft;
    LinearLayout linright;
    PullToRefreshStaggeredGridView staggeredGridViewforalladd;
    PagerAdapter adapter;
    StaggeredAdapter adapterforalladd;
    RelativeLayout relheader;
    /**
     * Static dialog created by fetchCompanyData.onPreExecute. fetchAllcompanyData and
     * fetchAdsDetailClassforNotification each declare their own field of this name, so only
     * fetchCompanyData and LoadMoreTaskForAllcompanyData refer to this one.
     */
    static ProgressDialog pbarDialog;
    private String[] urls = new String[]{};
    boolean isfromPush = false;
    int myLastVisiblePos = -1;
    /**
     * Drive the featured auto-advance of this screen. onDestroy removes the pending runnable, so
     * the cycle ends with the screen.
     */
    Handler secHandler;
    Runnable secRunnable;

    /**
     * Backing list of the grid. fetchAllcompanyData replaces it with a fresh list and load-more
     * appends to it; the grid adapter receives it through updateList each time.
     */
    ArrayList<AdsDetails> adsallcompany = new ArrayList<AdsDetails>();
    /**
     * Ads shown by the featured pager. MyPagerAdapter reads its size and items directly, with no
     * copy of its own.
     */
    ArrayList<AdsDetails> adfeatured_arr = new ArrayList<AdsDetails>();

    /**
     * URL of the next page of the ad list, taken from the "next" key of the most recent list
     * response. It becomes null when the server sends null or leaves the key out, and the
     * load-more listener does nothing while it is null.
     */
    String AppCategoryurl;
    boolean flagFrom = false;
    ImageView imgsetting, imgrefresh;
    common size = new common();
    static Handler handler;
    Runnable r;
    /**
     * Category menus in the order the server returns them, filled by AdscompanyWebservice on a
     * worker thread. Each header tile opens the sub-categories of one fixed index of this list.
     */
    ArrayList<MenuDetails> arrMenu = new ArrayList<MenuDetails>();
    /**
     * Receives the return of AdscompanyWebservice, which is the arrMenu list object itself, so
     * both fields point to the same list.
     */
    ArrayList<MenuDetails> adscompany = new ArrayList<MenuDetails>();

    ImageButton reledtsearch;

    /**
     * Google Analytics Setup
     **/
    private Tracker mTracker;

    /**
     * Set from the "IsArabic" flag of the "Languages" preferences in AdscompanyWebservice and read
     * by AdsallcompanyWebservice to choose WebServiceMethods_ar over WebServiceMethods. execute()
     * runs AsyncTasks one after another on API 11 and later, and fetchCompanyData is started
     * before fetchAllcompanyData, so the flag is set before the ad list is requested.
     */
    private Boolean bLang_Arabic = false;

    @SuppressLint("ResourceAsColor")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first, then the homescreen layout is inflated as children of
        // lindata. The pager and the tiles are not in it; they live in the separately inflated
        // header below.
        ViewGroup lin = (ViewGroup) findViewById(R.id.lindata);
        ViewGroup.inflate(this, R.layout.homescreen, lin);

        // DisplayImageOptions for UIL
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(0)).build();

        // Fills arrMenu. Until it finishes, every category tile click is ignored by its size()
        // check.
        new fetchCompanyData().execute();



        // activity is kept for the inner classes, which use it for getParent, the layout inflater
        // and the input method service.
        global.context = HomeFragment.this;
        activity = this;

        imgsetting = (ImageView) findViewById(R.id.imgsettingforhome);

        imgsetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // HIDE THE KEYBOARD THEN TOGGLE THE MENUBAR
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                menu.toggleMenu();
            }
        });

        reledtsearch = (ImageButton) findViewById(R.id.BtnSearch);

        // The search button clears the search screen's state when that screen exists, then
        // switches the tab host to tab index 4 after a 200 ms delay posted on the main thread.
        reledtsearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (global.slide_MenuSearch_Activity != null) {
                    global.slide_MenuSearch_Activity.ClearAllData();
                }


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        global.tabHost.setCurrentTab(4);

                    }
                }, 200);

            }
        });


        relheader = (RelativeLayout) findViewById(R.id.relheader);

        // Creating The PullToRefreshListView Staggered View
        staggeredGridViewforalladd = (PullToRefreshStaggeredGridView) findViewById(R.id.staggeredGridViewforalladd);
        // Only pulling down from the top triggers a refresh; the bottom of the grid is served by
        // the load-more listener instead.
        staggeredGridViewforalladd.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerViewall = inflater.inflate(R.layout.layout_loading_footer, null);
        footerViewall.setVisibility(View.INVISIBLE);

        // Header with the featured pager, its arrows and the twelve category tiles. It becomes the
        // grid's header view further down, so it scrolls away together with the ads.
        headerViewall = inflater.inflate(
                R.layout.header_main_page_featured, null);

        linviewppager = (LinearLayout) headerViewall.findViewById(R.id.linviewppager);

        view_pager_featured = (ViewPager) headerViewall
                .findViewById(R.id.view_pager_featured);

        // Each of the twelve tiles is sized the same way: the LinearLayout gets the width
        // size.setWidth(343) and an X offset from size.setWidth. The offsets run 13, 26, 39 and
        // repeat in that cycle of three across the tiles in this method.
        LinearLayout motorslinear = (LinearLayout) headerViewall.findViewById(R.id.motorsBtn);
        ViewGroup.LayoutParams layParamMoter = motorslinear.getLayoutParams();
        layParamMoter.width = (int) size.setWidth(343);
        motorslinear.setX((int) size.setWidth(13));
        motorslinear.setLayoutParams(layParamMoter);

        motorslinear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This tile opens arrMenu entry 1. The tiles read entries 0 to 11 of the menus in
                // the server's order, and a tile whose entry the server did not send does nothing.
                if (arrMenu.size() > 1) {
                    // Category screens are pushed as child activities of the TabGroupActivity
                    // parent under the "CATEGORIES" id, with section "1", selectcategory "0" and
                    // the chosen menu's sub-category list.
                    TabGroupActivity parentActivity2 = (TabGroupActivity) getParent();
                    Intent newIntent = new Intent(HomeFragment.this, catFragment.class);
                    newIntent.putExtra("section", "1");
                    newIntent.putExtra("selectcategory", "0");
                    newIntent.putParcelableArrayListExtra("subcategories", arrMenu.get(1).arrCategory);
                    parentActivity2.startChildActivity("CATEGORIES", newIntent);
                }

            }
        });


        // The image inside each tile is made non-clickable, so a touch on it is not consumed by
        // the ImageButton and reaches the tile's own click listener.
        ImageButton motorsbuttton = (ImageButton) headerViewall.findViewById(R.id.motorsImg);
        ViewGroup.LayoutParams layParamsMoter = motorsbuttton.getLayoutParams();
        motorsbuttton.setClickable(false);
        layParamsMoter.width = (int) size.setWidth(343);
        layParamsMoter.height = (int) size.setHeight(343, 228);
        motorsbuttton.setLayoutParams(layParamsMoter);

        LinearLayout Houselinear = (LinearLayout) headerViewall.findViewById(R.id.houseBtn);
        ViewGroup.LayoutParams layParamHouse = Houselinear.getLayoutParams();
        Houselinear.setX((int) size.setWidth(26));
        layParamHouse.width = (int) size.setWidth(343);
        Houselinear.setLayoutParams(layParamHouse);
        Houselinear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // House tile: menu entry 7, so it needs at least 8 menus.
                if (arrMenu.size() > 7) {
                    TabGroupActivity parentActivity3 = (TabGroupActivity) getParent();
                    Intent newIntent = new Intent(getParent(), catFragment.class);
                    newIntent.putExtra("section", "1");
                    newIntent.putExtra("selectcategory", "0");
                    newIntent.putParcelableArrayListExtra("subcategories", arrMenu.get(7).arrCategory);
                    parentActivity3.startChildActivity("CATEGORIES", newIntent);
                }


            }
        });


        ImageButton Housebutton = (ImageButton) headerViewall.findViewById(R.id.houseImg);
        ViewGroup.LayoutParams layParamsHouse = Housebutton.getLayoutParams();
        layParamsHouse.width = (int) size.setWidth(343);
        layParamsHouse.height = (int) size.setHeight(343, 228);
        Housebutton.setLayoutParams(layParamsHouse);
        Housebutton.setClickable(false);

        LinearLayout bikelinear = (LinearLayout) headerViewall.findViewById(R.id.busBtn);
        ViewGroup.LayoutParams layParambike = bikelinear.getLayoutParams();
        bikelinear.setX((int) size.setWidth(39));
        layParambike.width = (int) size.setWidth(343);
        bikelinear.setLayoutParams(layParambike);
        bikelinear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Entry 11 is the highest index any tile uses; this tile acts only when all twelve
                // menus were received.
                if (arrMenu.size() > 11) {
                    TabGroupActivity parentActivity5 = (TabGroupActivity) getParent();
                    Intent newIntent = new Intent(getParent(), catFragment.class);
                    newIntent.putExtra("section", "1");
                    newIntent.putExtra("selectcategory", "0");
                    newIntent.putParcelableArrayListExtra("subcategories", arrMenu.get(11).arrCategory);
                    parentActivity5.startChildActivity("CATEGORIES", newIntent);
                }

            }
        });


        ImageButton bikebutton = (ImageButton) headerViewall.findViewById(R.id.busImg);
        ViewGroup.LayoutParams layParamsBike = bikebutton.getLayoutParams();
        layParamsBike.width = (int) size.setWidth(343);
        layParamsBike.height = (int) size.setHeight(343, 228);
        bikebutton.setLayoutParams(layParamsBike);
        bikebutton.setClickable(false);

        LinearLayout realEstatelinear = (LinearLayout) headerViewall.findViewById(R.id.realestBtn);
        ViewGroup.LayoutParams layParamRealestate = realEstatelinear.getLayoutParams();
        realEstatelinear.setX((int) size.setWidth(13));
        layParamRealestate.width = (int) size.setWidth(343);
        realEstatelinear.setLayoutParams(layParamRealestate);
        realEstatelinear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Entry 2, which needs at least 3 menus.
                if (arrMenu.size() > 2) {
                    TabGroupActivity parentActivity2 = (TabGroupActivity) getParent();
                    Intent newIntent = new Intent(getParent(), catFragment.class);
                    newIntent.putExtra("section", "1");
                    newIntent.putExtra("selectcategory", "0");
                    newIntent.putParcelableArrayListExtra("subcategories", arrMenu.get(2).arrCategory);
                    parentActivity2.startChildActivity("CATEGORIES", newIntent);
                }

            }
        });


        ImageButton realestatebutton = (ImageButton) headerViewall.findViewById(R.id.realestateImg);
        ViewGroup.LayoutParams layParamsRealestate = realestatebutton.getLayoutParams();
        layParamsRealestate.width = (int) size.setWidth(343);
        layParamsRealestate.height = (int) size.setHeight(343, 228);
        realestatebutton.setLayoutParams(layParamsRealestate);
        realestatebutton.setClickable(false);

        LinearLayout fashionlinear = (LinearLayout) headerViewall.findViewById(R.id.fashBtn);
        ViewGroup.LayoutParams layParamFashion = fashionlinear.getLayoutParams();
        fashionlinear.setX((int) size.setWidth(26));
        layParamFashion.width = (int) size.setWidth(343);
        fashionlinear.setLayoutParams(layParamFashion);
        fashionlinear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Entry 4, which needs five menus or more.
                if (arrMenu.size() > 4) {
                    TabGroupActivity parentActivity3 = (TabGroupActivity) getParent();
                    Intent newIntent = new Intent(getParent(), catFragment.class);
                    newIntent.putExtra("section", "1");
                    newIntent.putExtra("selectcategory", "0");
                    newIntent.putParcelableArrayListExtra("subcategories", arrMenu.get(4).arrCategory);
                    parentActivity3.startChildActivity("CATEGORIES", newIntent);
                }


            }
        });


        ImageButton fashionbutton = (ImageButton) headerViewall.findViewById(R.id.fashionImg);
        ViewGroup.LayoutParams layParamsFashion = fashionbutton.getLayoutParams();
        layParamsFashion.width = (int) size.setWidth(343);
        layParamsFashion.height = (int) size.setHeight(343, 228);
        fashionbutton.setLayoutParams(layParamsFashion);
        fashionbutton.setClickable(false);

        LinearLayout electroniclinear = (LinearLayout) headerViewall.findViewById(R.id.electBtn);
        ViewGroup.LayoutParams layParamElectornic = electroniclinear.getLayoutParams();
        electroniclinear.setX((int) size.setWidth(39));
        layParamElectornic.width = (int) size.setWidth(343);
        electroniclinear.setLayoutParams(layParamElectornic);
        electroniclinear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Entry 5, which needs at least six menus.
                if (arrMenu.size() > 5) {
                    TabGroupActivity parentActivity3 = (TabGroupActivity) getParent();
                    Intent newIntent = new Intent(getParent(), catFragment.class);
                    newIntent.putExtra("section", "1");
                    newIntent.putExtra("selectcategory", "0");
                    newIntent.putParcelableArrayListExtra("subcategories", arrMenu.get(5).arrCategory);
                    parentActivity3.startChildActivity("CATEGORIES", newIntent);
                }


            }
        });


        ImageButton electronicbutton = (ImageButton) headerViewall.findViewById(R.id.electImg);
        ViewGroup.LayoutParams layParamsElectronic = electronicbutton.getLayoutParams();
        layParamsElectronic.width = (int) size.setWidth(343);
        layParamsElectronic.height = (int) size.setHeight(343, 228);
        electronicbutton.setLayoutParams(layParamsElectronic);
        electronicbutton.setClickable(false);

        LinearLayout phonelinear = (LinearLayout) headerViewall.findViewById(R.id.phoneBtn);
        ViewGroup.LayoutParams layParamPhones = phonelinear.getLayoutParams();
        phonelinear.setX((int) size.setWidth(13));
        layParamPhones.width = (int) size.setWidth(343);
        phonelinear.setLayoutParams(layParamPhones);
        phonelinear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Entry 3, which needs at least four menus.
                if (arrMenu.size() > 3) {
                    TabGroupActivity parentActivity2 = (TabGroupActivity) getParent();
                    Intent newIntent = new Intent(getParent(), catFragment.class);
                    newIntent.putExtra("section", "1");
                    newIntent.putExtra("selectcategory", "0");
                    newIntent.putParcelableArrayListExtra("subcategories", arrMenu.get(3).arrCategory);
                    parentActivity2.startChildActivity("CATEGORIES", newIntent);
                }

            }
        });


        ImageButton phonebutton = (ImageButton) headerViewall.findViewById(R.id.phoneImg);
        ViewGroup.LayoutParams layParamsPhone = phonebutton.getLayoutParams();
        layParamsPhone.width = (int) size.setWidth(343);
        layParamsPhone.height = (int) size.setHeight(343, 228);
        phonebutton.setLayoutParams(layParamsPhone);
        phonebutton.setClickable(false);

        LinearLayout kidslinear = (LinearLayout) headerViewall.findViewById(R.id.kidsBtn);
        ViewGroup.LayoutParams layParamKids = kidslinear.getLayoutParams();
        kidslinear.setX((int) size.setWidth(26));
        layParamKids.width = (int) size.setWidth(343);
        kidslinear.setLayoutParams(layParamKids);
        kidslinear.setClickable(false);
        kidslinear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Entry 0, so this is the one tile that already works when the server sends a
                // single menu.
                if (arrMenu.size() > 0) {
                    TabGroupActivity parentActivity3 = (TabGroupActivity) getParent();
                    Intent newIntent = new Intent(getParent(), catFragment.class);
                    newIntent.putExtra("section", "1");
                    newIntent.putExtra("selectcategory", "0");
                    newIntent.putParcelableArrayListExtra("subcategories", arrMenu.get(0).arrCategory);
                    parentActivity3.startChildActivity("CATEGORIES", newIntent);
                }

            }
        });


        ImageButton kidsbutton = (ImageButton) headerViewall.findViewById(R.id.kidsImg);
        ViewGroup.LayoutParams layParamsKids = kidsbutton.getLayoutParams();
        layParamsKids.width = (int) size.setWidth(343);
        layParamsKids.height = (int) size.setHeight(343, 228);
        kidsbutton.setLayoutParams(layParamsKids);
        kidsbutton.setClickable(false);

        LinearLayout hoblinear = (LinearLayout) headerViewall.findViewById(R.id.hobBtn);
        ViewGroup.LayoutParams layParamHob = hoblinear.getLayoutParams();
        hoblinear.setX((int) size.setWidth(39));
        layParamHob.width = (int) size.setWidth(343);
        hoblinear.setLayoutParams(layParamHob);
        hoblinear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Entry 10, which needs at least eleven menus.
                if (arrMenu.size() > 10) {
                    TabGroupActivity parentActivity3 = (TabGroupActivity) getParent();
                    Intent newIntent = new Intent(getParent(), catFragment.class);
                    newIntent.putExtra("section", "1");
                    newIntent.putExtra("selectcategory", "0");
                    newIntent.putParcelableArrayListExtra("subcategories", arrMenu.get(10).arrCategory);
                    parentActivity3.startChildActivity("CATEGORIES", newIntent);
                }

            }
        });


        ImageButton hobbutton = (ImageButton) headerViewall.findViewById(R.id.hobbiesimg);
        ViewGroup.LayoutParams layParamsHob = hobbutton.getLayoutParams();
        layParamsHob.width = (int) size.setWidth(343);
        layParamsHob.height = (int) size.setHeight(343, 228);
        hobbutton.setLayoutParams(layParamsHob);
        hobbutton.setClickable(false);

        LinearLayout sportslinear = (LinearLayout) headerViewall.findViewById(R.id.sportsBtn);
        ViewGroup.LayoutParams layParamSports = sportslinear.getLayoutParams();
        sportslinear.setX((int) size.setWidth(13));
        layParamSports.width = (int) size.setWidth(343);
        sportslinear.setLayoutParams(layParamSports);
        sportslinear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Entry 9, which needs at least ten menus.
                if (arrMenu.size() > 9) {
                    TabGroupActivity parentActivity3 = (TabGroupActivity) getParent();
                    Intent newIntent = new Intent(getParent(), catFragment.class);
                    newIntent.putExtra("section", "1");
                    newIntent.putExtra("selectcategory", "0");
                    newIntent.putParcelableArrayListExtra("subcategories", arrMenu.get(9).arrCategory);
                    parentActivity3.startChildActivity("CATEGORIES", newIntent);
                }

            }
        });


        ImageButton sportsbutton = (ImageButton) headerViewall.findViewById(R.id.sportsImg);
        ViewGroup.LayoutParams layParamsSports = sportsbutton.getLayoutParams();
        layParamsSports.width = (int) size.setWidth(343);
        layParamsSports.height = (int) size.setHeight(343, 228);
        sportsbutton.setLayoutParams(layParamsSports);
        sportsbutton.setClickable(false);

        LinearLayout petslinear = (LinearLayout) headerViewall.findViewById(R.id.petsBtn);
        ViewGroup.LayoutParams layParamPets = petslinear.getLayoutParams();
        petslinear.setX((int) size.setWidth(26));
        layParamPets.width = (int) size.setWidth(343);
        petslinear.setLayoutParams(layParamPets);
        petslinear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Entry 6, which needs at least seven menus.
                if (arrMenu.size() > 6) {
                    TabGroupActivity parentActivity3 = (TabGroupActivity) getParent();
                    Intent newIntent = new Intent(getParent(), catFragment.class);
                    newIntent.putExtra("section", "1");
                    newIntent.putExtra("selectcategory", "0");
                    newIntent.putParcelableArrayListExtra("subcategories", arrMenu.get(6).arrCategory);
                    parentActivity3.startChildActivity("CATEGORIES", newIntent);
                }

            }
        });

        ImageButton petsbutton = (ImageButton) headerViewall.findViewById(R.id.petsImg);
        ViewGroup.LayoutParams layparamPets = petsbutton.getLayoutParams();
        layparamPets.width = (int) size.setWidth(343);
        layparamPets.height = (int) size.setHeight(343, 228);
        petsbutton.setLayoutParams(layparamPets);
        petsbutton.setClickable(false);

        LinearLayout jobslinear = (LinearLayout) headerViewall.findViewById(R.id.jobsBtn);
        ViewGroup.LayoutParams layParamJobs = jobslinear.getLayoutParams();
        jobslinear.setX((int) size.setWidth(39));
        layParamJobs.width = (int) size.setWidth(343);
        jobslinear.setLayoutParams(layParamJobs);
        jobslinear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Entry 8, which needs at least nine menus.
                if (arrMenu.size() > 8) {
                    TabGroupActivity parentActivity3 = (TabGroupActivity) getParent();
                    Intent newIntent = new Intent(getParent(), catFragment.class);
                    newIntent.putExtra("section", "1");
                    newIntent.putExtra("selectcategory", "0");
                    newIntent.putParcelableArrayListExtra("subcategories", arrMenu.get(8).arrCategory);
                    parentActivity3.startChildActivity("CATEGORIES", newIntent);
                }

            }
        });


        ImageButton jobsbutton = (ImageButton) headerViewall.findViewById(R.id.jobsImg);
        ViewGroup.LayoutParams layParamsJobs = jobsbutton.getLayoutParams();
        layParamsJobs.width = (int) size.setWidth(343);
        layParamsJobs.height = (int) size.setHeight(343, 228);
        jobsbutton.setLayoutParams(layParamsJobs);
        jobsbutton.setClickable(false);

        linright = (LinearLayout) headerViewall.findViewById(R.id.linright);
        linleft = (LinearLayout) headerViewall.findViewById(R.id.linleft);
        // bringToFront draws the arrow containers above the pager. It also lets them take touches
        // before it, since a parent dispatches touches to its front-most children first.
        linleft.bringToFront();
        linright.bringToFront();

        linleft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // While the pager has pages, the current index is below count, so the step
                    // back runs. On page 0 ViewPager clamps the request for -1 to 0.
                    int getPos = view_pager_featured.getCurrentItem();
                    if (getPos < count) {
                        view_pager_featured.setCurrentItem(getPos - 1, true);
                    }
                } catch (Exception e) {
                }

            }
        });

        linright.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With count 5 and page 4 shown, setCurrentItem(5) is clamped by ViewPager to 4,
                // so the right arrow stops on the last page instead of wrapping. With count 0 the
                // check fails and nothing happens.
                int getPos = view_pager_featured.getCurrentItem();
                if (getPos < count) {
                    view_pager_featured.setCurrentItem(getPos + 1, true);
                }

            }
        });

        // The header and footer are attached to the inner StaggeredGridView returned by
        // getRefreshableView, not to the pull-to-refresh wrapper.
        staggeredGridViewforalladd.getRefreshableView().setHeaderView(headerViewall);
        staggeredGridViewforalladd.getRefreshableView().setFooterView(footerViewall);
        // The grid adapter starts on the still-empty adsallcompany list with type 1 and tag
        // "HOME"; the data arrives later through updateList with the same type.
        adapterforalladd = new StaggeredAdapter(HomeFragment.this, adsallcompany, 1, "HOME");
        adapterforalladd.setImageLoader(imageLoader);
        staggeredGridViewforalladd.setAdapter(adapterforalladd);
        adapterforalladd.notifyDataSetChanged();

        // Set a listener to be invoked when the list should be refreshed.
        staggeredGridViewforalladd.setOnRefreshListener(new OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                // onRefreshComplete is called at once, so the pull indicator closes immediately
                // and the progress dialog of fetchAllcompanyData shows the reload instead.
                staggeredGridViewforalladd.onRefreshComplete();
                // Empties the list the grid adapter last received. fetchAllcompanyData then
                // assigns a new list, which reaches the grid through updateList.
                adsallcompany.clear();
                // The pager lets go of its adapter before the featured list changes under it. It
                // shows no pages until onPostExecute sets a new adapter on the new list.
                view_pager_featured.setAdapter(null);
                adfeatured_arr.clear();
                // doInBackground does not read the "t" argument. Both lists are fetched again from
                // the first page, which also resets AppCategoryurl from the new response.
                new fetchAllcompanyData().execute("t");
            }
        });

        // Staggered GridView Load More Listener
        staggeredGridViewforalladd.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore() {
                // Show Progressbar
                if (AppCategoryurl != null) {
                    // Load-more runs only while a next-page URL is known. The footer stays visible
                    // until LoadMoreTaskForAllcompanyData.onPostExecute hides it.
                    footerViewall.setVisibility(View.VISIBLE);
                    new LoadMoreTaskForAllcompanyData().execute(AppCategoryurl);
                }

            }
        });


        // Only this first load checks connectivity. Without a network a toast is shown, and the
        // lists stay empty until a pull-to-refresh.
        if (global.isNetwork(getApplicationContext())) {

            new fetchAllcompanyData().execute();

        } else {
            global.showToast(getApplicationContext(), getResources()
                    .getString(R.string.networkmsg));
        }

        handler = new Handler();
        secHandler = new Handler();
        // The first auto-advance runs 3000 ms after onCreate. After any page change the next one
        // waits delay + 2000, that is 5000 ms.
        final int delay = 3000;
        // Auto-advances the featured pager, wrapping back to the first page
        secRunnable = new Runnable() {
            @Override
            public void run() {
                // secRunnable does not post itself again; only onPageSelected schedules the next
                // tick. The cycle therefore continues only while each tick really changes the
                // page.
                try {
                    int currentPage = view_pager_featured.getCurrentItem() + 1;
                    // Wrap-around: with 3 featured pages and page 2 shown, currentPage becomes 3,
                    // equals getCount and is reset to 0. With a single page it becomes 0 again, no
                    // new page is selected, onPageSelected is not called and no further tick is
                    // posted. While adapter is still null, getCount throws into the empty catch
                    // and the tick ends without a repost.
                    if (currentPage == adapter.getCount()) {
                        currentPage = 0;
                    }
                    changeViewPagerPosition(currentPage);
                } catch (Exception e) {
                }
            }
        };
        secHandler.postDelayed(secRunnable, delay);


        view_pager_featured.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int sec) {
                // Every page change, whether from auto-advance, an arrow or a swipe, cancels the
                // pending tick before posting a new one, so at most one tick of secRunnable is
                // queued at any time.
                secHandler.removeCallbacks(secRunnable);
                secHandler.postDelayed(secRunnable, delay + 2000);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // To set current item
    static public void changeViewPagerPosition(final int pos) {
        // Posts the move on a new Handler bound to the calling thread's Looper, so the caller
        // needs a thread with one; here that is secRunnable on the main thread. After 100 ms it
        // scrolls, with animation, the pager held in the static field, which belongs to the newest
        // instance.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view_pager_featured.setCurrentItem(pos, true);
            }
        }, 100);
    }

    // Method To Call All Company Ads WebService
    public ArrayList<AdsDetails> AdsallcompanyWebservice() {
        // Runs on a worker thread from fetchAllcompanyData. It requests the first page of the ad
        // list with global.token, then parses "next" and each entry of "results". Any exception,
        // such as a missing key, a value of the wrong type or a body that is not JSON, ends
        // parsing and returns the ads completed so far; if the third ad lacks "user", the list
        // holds the first two.
        ArrayList<AdsDetails> arr = new ArrayList<AdsDetails>();
        String responseStr = null;
        try {

            if (bLang_Arabic) {
                responseStr = WebServiceMethods_ar
                        .AllcompanyAds(global.token);
            } else {
                responseStr = WebServiceMethods
                        .AllcompanyAds(global.token);
            }
            JSONObject jsonobjTotal = new JSONObject(responseStr);
            // isNull is true both for a missing key and for a JSON null, so either one disables
            // load-more. This runs before "results" is parsed, so the next URL is kept even when a
            // later ad fails to parse.
            AppCategoryurl = (jsonobjTotal.isNull("next") ? null : jsonobjTotal.getString("next"));
            JSONArray jsonrrsult = jsonobjTotal.getJSONArray("results");
            if (jsonrrsult != null && jsonrrsult.length() > 0) {
                final int n = jsonrrsult.length();
                for (int i = 0; i < n; ++i) {
                    JSONObject jsonobj = jsonrrsult.getJSONObject(i);
                    AdsDetails objAdsdetails = new AdsDetails();

                    objAdsdetails.active = jsonobj.getBoolean("active");

                    /************ Adsimages Array from Result Array **********************/
                    JSONArray jArrImages = jsonobj.getJSONArray("adsimages");
                    // getJSONArray throws when "adsimages" is missing, which drops this ad and
                    // ends the loop. An empty array only leaves arradsimages empty.
                    if (jArrImages != null && jArrImages.length() > 0) {
                        final int len = jArrImages.length();
                        for (int j = 0; j < len; ++j) {
                            JSONObject json = jArrImages.getJSONObject(j);
                            AdsimagesDetails objImagesDetails = new AdsimagesDetails();
                            objImagesDetails.url = json.getString("url");
                            objImagesDetails.thumbnail = json.getString("thumbnail");
                            objImagesDetails.thumbnail_main = json.getString("thumbnail_main");
                            objImagesDetails.height = json.getInt("height");
                            objImagesDetails.width = json.getInt("width");
                            objImagesDetails.thumbnail_width = json.getInt("thumbnail_width");
                            objImagesDetails.thumbnail_height = json.getInt("thumbnail_height");
                            objImagesDetails.thumbnail_width_main = json.getInt("thumbnail_width_main");
                            objImagesDetails.thumbnail_height_main = json.getInt("thumbnail_height_main");
                            objAdsdetails.arradsimages.add(objImagesDetails);
                        }
                    }

                    JSONArray arrVideos = jsonobj.getJSONArray("adsvideos");
                    if (arrVideos != null && arrVideos.length() > 0) {
                        final int length = arrVideos.length();
                        for (int j = 0; j < length; j++) {
                            JSONObject json = arrVideos.getJSONObject(j);
                            AdsvideosDetails objVideo = new AdsvideosDetails();
                            objVideo.url = json.getString("url");
                            objVideo.thumb = json.getString("thumb");
                            objAdsdetails.arradsvideos.add(objVideo);
                        }
                    }

                    JSONObject jsonobjCategory = jsonobj.getJSONObject("category");
                    CategoryDetails objCategory = new CategoryDetails();
                    objCategory.active = jsonobjCategory.getBoolean("active");
                    objCategory.icon = jsonobjCategory.getString("icon");
                    objCategory.name = jsonobjCategory.getString("name");
                    objCategory.id = jsonobjCategory.getInt("id");
                    /************ Category Array fetch details **********************/
                    JSONObject jsonobjMenu = jsonobjCategory.getJSONObject("menu");
                    MenuDetails objMenu = new MenuDetails();
                    objMenu.name = jsonobjMenu.getString("name");
                    objMenu.icon = jsonobjMenu.getString("icon");
                    objMenu.id = jsonobjMenu.getInt("id");
                    objCategory.menuDetails = objMenu;
                    objAdsdetails.category = objCategory;
                    /***************** fields array ****************/
                    objAdsdetails.fields = jsonobj.getJSONArray("fields");
                    objAdsdetails.price = jsonobj.getString("price");
                    objAdsdetails.date = jsonobj.getString("date");
                    objAdsdetails.views = jsonobj.getInt("views");
                    objAdsdetails.desc = jsonobj.getString("desc");
                    objAdsdetails.featured = jsonobj.getString("featured");
                    objAdsdetails.sold = jsonobj.getString("sold");
                    objAdsdetails.title = jsonobj.getString("title");
                    objAdsdetails.total_favourites = jsonobj.getString("total_favourites");
                    objAdsdetails.id = jsonobj.getInt("id");
                    objAdsdetails.price = jsonobj.getString("price");
                    // prod_date is filled from the same "date" key as date, so both hold the same
                    // string.
                    objAdsdetails.prod_date = jsonobj.getString("date");
                    /************ User Array from Result Array **********************/
                    JSONObject jsonobjUser = jsonobj.getJSONObject("user");
                    UserDetails objUser = new UserDetails();
                    objUser.avatar = jsonobjUser.getString("avatar_url");
                    objUser.company = jsonobjUser.getBoolean("company");
                    objUser.is_active = jsonobjUser.getBoolean("is_active");
                    // The user's "featured" flag is optional. A missing key, or a value org.json
                    // cannot read as a boolean, leaves isfeatured false instead of dropping the
                    // ad, unlike the other user keys here.
                    try {
                        objUser.isfeatured = jsonobjUser.getBoolean("featured");
                    } catch (Exception e) {
                        objUser.isfeatured = false;
                    }

                    objUser.date_joined = jsonobjUser.getString("date_joined");
                    objUser.email = jsonobjUser.getString("email");
                    objUser.first_name = jsonobjUser.getString("first_name");
                    objUser.last_login = jsonobjUser.getString("last_login");
                    objUser.last_name = jsonobjUser.getString("last_name");
                    objUser.mobile = jsonobjUser.getString("mobile");
                    objUser.username = jsonobjUser.getString("username");
                    objAdsdetails.userDetails = objUser;
                    arr.add(objAdsdetails);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    // Method To Call Featured Webservice
    public ArrayList<AdsDetails> FeaturedWebservice() {
        // Parses each ad the way AdsallcompanyWebservice does, but for featured ads. It calls
        // WebServiceMethods.AllFeaturedAds with no language choice and no token argument, and
        // ignores "next", so the pager shows only what the first response holds. These entries
        // carry no "fields", "condition" or prod_date, and on an exception the featured ads parsed
        // before it are returned.
        ArrayList<AdsDetails> arr = new ArrayList<AdsDetails>();
        String responseStr = null;
        try {
            responseStr = WebServiceMethods.AllFeaturedAds();
            JSONObject jsonobjTotal = new JSONObject(responseStr);
            JSONArray jsonrrsult = jsonobjTotal.getJSONArray("results");
            if (jsonrrsult != null && jsonrrsult.length() > 0) {
                final int n = jsonrrsult.length();
                for (int i = 0; i < n; ++i) {
                    JSONObject jsonobj = jsonrrsult.getJSONObject(i);
                    AdsDetails objAdsdetails = new AdsDetails();

                    objAdsdetails.active = jsonobj.getBoolean("active");

                    /************ Adsimages Array from Result Array **********************/
                    JSONArray jArrImages = jsonobj.getJSONArray("adsimages");
                    if (jArrImages != null && jArrImages.length() > 0) {
                        final int len = jArrImages.length();
                        for (int j = 0; j < len; ++j) {
                            JSONObject json = jArrImages.getJSONObject(j);
                            AdsimagesDetails objImagesDetails = new AdsimagesDetails();
                            objImagesDetails.url = json.getString("url");
                            objImagesDetails.thumbnail = json.getString("thumbnail");
                            objImagesDetails.thumbnail_main = json.getString("thumbnail_main");
                            objImagesDetails.height = json.getInt("height");
                            objImagesDetails.width = json.getInt("width");
                            objImagesDetails.thumbnail_width = json.getInt("thumbnail_width");
                            objImagesDetails.thumbnail_height = json.getInt("thumbnail_height");
                            objImagesDetails.thumbnail_width_main = json.getInt("thumbnail_width_main");
                            objImagesDetails.thumbnail_height_main = json.getInt("thumbnail_height_main");
                            objAdsdetails.arradsimages.add(objImagesDetails);
                        }
                    }
                    JSONArray arrVideos = jsonobj.getJSONArray("adsvideos");
                    if (arrVideos != null && arrVideos.length() > 0) {
                        final int length = arrVideos.length();
                        for (int j = 0; j < length; j++) {
                            JSONObject json = arrVideos.getJSONObject(j);
                            AdsvideosDetails objVideo = new AdsvideosDetails();
                            objVideo.url = json.getString("url");
                            objVideo.thumb = json.getString("thumb");
                            objAdsdetails.arradsvideos.add(objVideo);
                        }
                    }

                    JSONObject jsonobjCategory = jsonobj.getJSONObject("category");
                    CategoryDetails objCategory = new CategoryDetails();
                    objCategory.active = jsonobjCategory.getBoolean("active");
                    objCategory.icon = jsonobjCategory.getString("icon");
                    objCategory.name = jsonobjCategory.getString("name");
                    objCategory.id = jsonobjCategory.getInt("id");
                            /************ Category Array fetch details **********************/
                    JSONObject jsonobjMenu = jsonobjCategory.getJSONObject("menu");
                    MenuDetails objMenu = new MenuDetails();
                    objMenu.name = jsonobjMenu.getString("name");
                    objMenu.icon = jsonobjMenu.getString("icon");
                    objMenu.id = jsonobjMenu.getInt("id");
                    objCategory.menuDetails = objMenu;
                    objAdsdetails.category = objCategory;
                    objAdsdetails.price = jsonobj.getString("price");
                    objAdsdetails.date = jsonobj.getString("date");
                    objAdsdetails.views = jsonobj.getInt("views");
                    objAdsdetails.desc = jsonobj.getString("desc");
                    objAdsdetails.featured = jsonobj.getString("featured");
                    objAdsdetails.sold = jsonobj.getString("sold");
                    objAdsdetails.title = jsonobj.getString("title");
                    objAdsdetails.total_favourites = jsonobj.getString("total_favourites");
                    objAdsdetails.id = jsonobj.getInt("id");
                            /************ User Array from Result Array **********************/
                    JSONObject jsonobjUser = jsonobj.getJSONObject("user");
                    UserDetails objUser = new UserDetails();
                    objUser.avatar = jsonobjUser.getString("avatar_url");
                    objUser.company = jsonobjUser.getBoolean("company");
                    objUser.is_active = jsonobjUser.getBoolean("is_active");
                    try {
                        objUser.isfeatured = jsonobjUser.getBoolean("featured");
                    } catch (Exception e) {
                        objUser.isfeatured = false;
                    }
                    objUser.date_joined = jsonobjUser.getString("date_joined");
                    objUser.email = jsonobjUser.getString("email");
                    objUser.first_name = jsonobjUser.getString("first_name");
                    objUser.last_login = jsonobjUser.getString("last_login");
                    objUser.last_name = jsonobjUser.getString("last_name");
                    objUser.mobile = jsonobjUser.getString("mobile");
                    objUser.username = jsonobjUser.getString("username");
                    objAdsdetails.userDetails = objUser;

                    arr.add(objAdsdetails);


                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;

    }

    /**
     * Returns null if the request or parsing fails.
     */
    public AdsDetails getAdsDetails(String stringAds) {
        // Parses a single ad object at the top level of the response, not a "results" array, and
        // also reads "condition". stringAds goes to WebServiceMethods.getAdsDetails unchanged.
        AdsDetails objAdsdetails = new AdsDetails();
        String responseStr = null;
        try {
            responseStr = WebServiceMethods.getAdsDetails(stringAds);
            JSONObject jsonobj = new JSONObject(responseStr);
            objAdsdetails.active = jsonobj.getBoolean("active");
            /************ Adsimages Array from Result Array **********************/
            JSONArray jArrImages = jsonobj.getJSONArray("adsimages");
            if (jArrImages != null && jArrImages.length() > 0) {
                final int len = jArrImages.length();
                for (int j = 0; j < len; ++j) {
                    JSONObject json = jArrImages.getJSONObject(j);
                    AdsimagesDetails objImagesDetails = new AdsimagesDetails();
                    objImagesDetails.url = json.getString("url");
                    objImagesDetails.thumbnail = json.getString("thumbnail");
                    objImagesDetails.thumbnail_main = json.getString("thumbnail_main");
                    objImagesDetails.height = json.getInt("height");
                    objImagesDetails.width = json.getInt("width");
                    objImagesDetails.thumbnail_width = json.getInt("thumbnail_width");
                    objImagesDetails.thumbnail_height = json.getInt("thumbnail_height");
                    objImagesDetails.thumbnail_width_main = json.getInt("thumbnail_width_main");
                    objImagesDetails.thumbnail_height_main = json.getInt("thumbnail_height_main");
                    objAdsdetails.arradsimages.add(objImagesDetails);
                }
            }
            JSONArray arrVideos = jsonobj.getJSONArray("adsvideos");
            if (arrVideos != null && arrVideos.length() > 0) {
                final int length = arrVideos.length();
                for (int j = 0; j < length; j++) {
                    JSONObject json = arrVideos.getJSONObject(j);
                    AdsvideosDetails objVideo = new AdsvideosDetails();
                    objVideo.url = json.getString("url");
                    objVideo.thumb = json.getString("thumb");
                    objAdsdetails.arradsvideos.add(objVideo);
                }
            }

            JSONObject jsonobjCategory = jsonobj.getJSONObject("category");
            CategoryDetails objCategory = new CategoryDetails();
            objCategory.active = jsonobjCategory.getBoolean("active");
            objCategory.icon = jsonobjCategory.getString("icon");
            objCategory.name = jsonobjCategory.getString("name");
            objCategory.id = jsonobjCategory.getInt("id");
                            /************ Category Array fetch details **********************/
            JSONObject jsonobjMenu = jsonobjCategory.getJSONObject("menu");
            MenuDetails objMenu = new MenuDetails();
            objMenu.name = jsonobjMenu.getString("name");
            objMenu.icon = jsonobjMenu.getString("icon");
            objMenu.id = jsonobjMenu.getInt("id");
            objCategory.menuDetails = objMenu;
            objAdsdetails.category = objCategory;
            objAdsdetails.condition = jsonobj.getString("condition");
            objAdsdetails.fields = jsonobj.getJSONArray("fields");
            objAdsdetails.price = jsonobj.getString("price");
            objAdsdetails.date = jsonobj.getString("date");
            objAdsdetails.views = jsonobj.getInt("views");
            objAdsdetails.desc = jsonobj.getString("desc");
            objAdsdetails.featured = jsonobj.getString("featured");
            objAdsdetails.sold = jsonobj.getString("sold");
            objAdsdetails.title = jsonobj.getString("title");
            objAdsdetails.total_favourites = jsonobj.getString("total_favourites");
            objAdsdetails.id = jsonobj.getInt("id");

                            /************ User Array from Result Array **********************/
            JSONObject jsonobjUser = jsonobj.getJSONObject("user");
            UserDetails objUser = new UserDetails();
            objUser.avatar = jsonobjUser.getString("avatar_url");
            objUser.company = jsonobjUser.getBoolean("company");
            objUser.is_active = jsonobjUser.getBoolean("is_active");
            try {
                objUser.isfeatured = jsonobjUser.getBoolean("featured");
            } catch (Exception e) {
                objUser.isfeatured = false;
            }

            objUser.date_joined = jsonobjUser.getString("date_joined");
            objUser.email = jsonobjUser.getString("email");
            objUser.first_name = jsonobjUser.getString("first_name");
            objUser.last_login = jsonobjUser.getString("last_login");
            objUser.last_name = jsonobjUser.getString("last_name");
            objUser.mobile = jsonobjUser.getString("mobile");
            objUser.username = jsonobjUser.getString("username");
            objAdsdetails.userDetails = objUser;

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception discards the half-filled object, so callers get either a fully parsed
            // ad or null.
            objAdsdetails = null;
        }
        return objAdsdetails;
    }


    @Override
    protected void onDestroy() {
        secHandler.removeCallbacks(secRunnable);
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        // A non-empty global.ads_Id is used once: the detail task starts with its value and the
        // field is then cleared to "", so the next resume does not open the same ad again. null
        // and "" are both ignored.
        if (global.ads_Id != null && global.ads_Id.length() > 0) {
            new fetchAdsDetailClassforNotification().execute(global.ads_Id);
            global.ads_Id = "";
        }
        super.onResume();
    }

    /**
     * Pager adapter over adfeatured_arr, with one inflated page per ad. fetchAllcompanyData
     * creates a new instance after every load and sets the offscreen limit to the page count, so
     * all pages stay alive once created.
     */
    private class MyPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // ViewPager throws IllegalStateException when this count changes without a following
            // notifyDataSetChanged. adfeatured_arr must therefore change only while this adapter
            // is detached, or be followed by a notify.
            return adfeatured_arr.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged destroy and recreate all pages instead
            // of keeping them in place.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing by identity
            // matches a page to its key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A removed page loses its view. The tag lookup in instantiateItem finds nothing for
            // it, and the page is inflated anew when it comes back.
            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View view;
            // A view already in the container whose tag equals this position is reused instead of
            // inflating a second one. The tag is an Integer, compared with equals.
            View views = container.findViewWithTag(position);
            if (views != null) {
                view = views;
            } else {
                LayoutInflater inflater = HomeFragment.this.activity.getLayoutInflater();
                view = inflater.inflate(
                        R.layout.featured_viewpager_listitem_, null);

                // This tag is what the lookup above finds on later calls for the same position.
                view.setTag(position);

                container.addView(view);
            }
            CircularImageView imgUser = (CircularImageView) view
                    .findViewById(R.id.imgprofile);
            // The border colour and z-order of the avatar are set on every bind, including for
            // reused views.
            imgUser.setBorderColor(getResources().getColor(R.color.bordercolor)); // Setting border color
            imgUser.bringToFront();

            // position comes from the pager and stays below getCount, which is the size of
            // adfeatured_arr at the time.
            final AdsDetails adsDetails = adfeatured_arr.get(position);

            final ArrayList<AdsimagesDetails> arradsImages = adsDetails.arradsimages;
            UserDetails user = adsDetails.userDetails;
            // When the user has no avatar URL, no image is loaded into the profile view.
            if (user.avatar != null && user.avatar.length() > 0) {
                imageLoader.displayImage(user.avatar, imgUser, options);
            }

            TextView tvtitle = (TextView) view
                    .findViewById(R.id.tvtitle);
            tvtitle.setText(adsDetails.title);

            TextView tvviewcount = (TextView) view
                    .findViewById(R.id.tvviewcount);
            tvviewcount.setText(String.valueOf(adsDetails.views));

            TextView tvfavcount = (TextView) view.findViewById(R.id.tvfavcount);
            tvfavcount.setText(String.valueOf(adsDetails.total_favourites));

            TextView tvuserName = (TextView) view.findViewById(R.id.tvprofiletitle);
            // The shown name is first and last name joined by one space.
            tvuserName.setText(user.first_name + " " + user.last_name);

            ImageView imgaddDetail = (ImageView) view
                    .findViewById(R.id.imgviewadd);
            // The position tag is read back in onLoadingComplete from the view the loader hands
            // in.
            imgaddDetail.setTag(position);
            final ProgressBar spinner = (ProgressBar) view
                    .findViewById(R.id.loading);

            // Only the first image's thumbnail_main is shown. An ad without images starts no load,
            // so none of the listener callbacks below run for it.
            if (arradsImages != null && arradsImages.size() > 0) {
                String url = arradsImages.get(0).thumbnail_main;
                imageLoader.displayImage(url, imgaddDetail,
                        options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                spinner.bringToFront();
                                spinner.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {
                                spinner.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // view here is the ImageView passed to displayImage, so its
                                // position tag set above can be read back.
                                ImageView img = ((ImageView) view);
                                int tag_positionIndex = (Integer) img.getTag();

                                // for water mark
                                Bitmap btm = BitmapFactory.decodeResource(getResources(), R.drawable.stamp);

                                // The stamp drawable is decoded on every completed load and scaled
                                // to 60 by 35 pixels without filtering, then drawn onto a copy of
                                // the loaded image. FIT_XY stretches that copy to the view's
                                // bounds.
                                img.setScaleType(ImageView.ScaleType.FIT_XY);
                                img.setImageBitmap(addWaterMark(loadedImage, Bitmap.createScaledBitmap(btm, 60, 35, false)));

                                spinner.setVisibility(View.GONE);
                            }
                        });
            }

            // Opening an ad stores it in global.global_AdsDetails_Obj for the detail screen and
            // pushes HomeDetailsFragment as a child of the tab group with tag "HOME" and type 1.
            // fetchAdsDetailClassforNotification takes the same steps.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    global.global_AdsDetails_Obj = adsDetails;
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "HOME");
                    bundle.putInt("type", 1);
                    TabGroupActivity parentActivity_SL = (TabGroupActivity) activity
                            .getParent();
                    Intent newIntent = new Intent(getParent(),
                            HomeDetailsFragment.class);
                    newIntent.putExtras(bundle);
                    parentActivity_SL.startChildActivity("HOME", newIntent);
                }
            });

            return view;
        }

        /**
         * Draws src unchanged at the origin of a new bitmap of the same size and config, then
         * draws watermark with its top-left corner at x 20 and half the height. For a 400 by 301
         * image that corner is at (20, 150), because h / 2 is integer division. src itself is not
         * changed.
         */
        public Bitmap addWaterMark(Bitmap src, Bitmap watermark) {

            int w = src.getWidth();
            int h = src.getHeight();

            //Create a Bitmap object
            Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());

            //Prepare to draw on the bitmap
            Canvas canvas = new Canvas(result);

            //Draw the bitmap
            canvas.drawBitmap(src, new Matrix(), null);

            //Draw the watermark
            canvas.drawBitmap(watermark, 20, h / 2, null);

            //Return the bitmap
            return result;
        }
    }

    /**
     * Loads the category menus into arrMenu on a worker thread behind a non-cancelable dialog. The
     * dialog is created on global.conActivity and kept in the static pbarDialog.
     */
    public class fetchCompanyData extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The returned list is arrMenu itself, filled as a side effect of the call.
            adscompany = AdscompanyWebservice();


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pbarDialog.dismiss();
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

    }

    //=============================for viewpager All Ads===============================
    public class fetchAllcompanyData extends
            AsyncTask<String, Void, Void> {

        /**
         * This field hides the static dialog of the outer class, so this task shows and dismisses
         * only the dialog it created itself.
         */
        ProgressDialog pbarDialog;

        @Override
        protected Void doInBackground(String... params) {

            // The two requests run one after the other on the worker thread. Both fields get new
            // list objects rather than being filled in place; the grid sees the new ads only
            // through updateList in onPostExecute, and the pager only through the new adapter.
            adsallcompany = AdsallcompanyWebservice();

            adfeatured_arr = FeaturedWebservice();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // The featured container is hidden when no featured ad arrived, including when
                // FeaturedWebservice failed before parsing any.
                if (adfeatured_arr != null && adfeatured_arr.size() > 0) {
                    linviewppager.setVisibility(View.VISIBLE);
                } else {
                    linviewppager.setVisibility(View.GONE);

                }
                adapterforalladd.updateList(adsallcompany, 1);
                adapterforalladd.notifyDataSetChanged();


                // A new MyPagerAdapter replaces the old one after each load, so count is read from
                // the new list.
                adapter = new MyPagerAdapter();
                view_pager_featured.setAdapter(adapter);
                count = adapter.getCount();
                // Keeps every featured page alive. With 0 pages, ViewPager logs a warning and uses
                // a limit of 1 instead.
                view_pager_featured.setOffscreenPageLimit(count);
                adapter.notifyDataSetChanged();
                pbarDialog.dismiss();
            } catch (Exception e) {

            }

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

    }

    /**
     * Fetches one further page of the ad list from the URL in AppCategoryurl and appends it to the
     * grid. Its parsing matches AdsallcompanyWebservice, except that it also reads "condition" and
     * does not set prod_date.
     */
    public class LoadMoreTaskForAllcompanyData extends
            AsyncTask<String, Void, Void> {
        /**
         * Filled only on the worker thread and read in onPostExecute, so this task changes
         * adsallcompany only on the main thread.
         */
        ArrayList<AdsDetails> page = new ArrayList<AdsDetails>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Create Apache HttpClient
                HttpClient httpclient = new DefaultHttpClient();

                // HttpGet
                HttpGet httpGet = new HttpGet(params[0]);
                // The URL is the server's "next" value, used as it is. It is requested with a new
                // DefaultHttpClient and only an Accept header.
                httpGet.addHeader("Accept", "application/json");

                // If the response has no entity, the empty string makes the JSONObject constructor
                // throw. The catch below runs and page stays empty.
                String responseStr = "";
                HttpResponse response;
                response = httpclient.execute(httpGet);
                HttpEntity httpEntity = response.getEntity();

                if (httpEntity != null) {
                    responseStr = EntityUtils.toString(httpEntity);
                    System.err.println("responseStr  for companyAds="
                            + responseStr);
                }

                JSONObject jsonobjTotal = new JSONObject(responseStr);
                // The next URL is replaced before the results are parsed. If the request or the
                // top-level parse fails, AppCategoryurl keeps its old value and the next load-more
                // asks for the same page again. Once a page arrives with a null "next", load-more
                // stops.
                AppCategoryurl = (jsonobjTotal.isNull("next") ? null : jsonobjTotal.getString("next"));
                JSONArray jsonrrsult = jsonobjTotal.getJSONArray("results");
                if (jsonrrsult != null && jsonrrsult.length() > 0) {
                    final int n = jsonrrsult.length();
                    for (int i = 0; i < n; ++i) {
                        JSONObject jsonobj = jsonrrsult.getJSONObject(i);
                        AdsDetails objAdsdetails = new AdsDetails();

                        objAdsdetails.active = jsonobj.getBoolean("active");


              /* Adsimages Array from Result Array */
                        JSONArray jArrImages = jsonobj.getJSONArray("adsimages");
                        if (jArrImages != null && jArrImages.length() > 0) {
                            final int len = jArrImages.length();
                            for (int j = 0; j < len; ++j) {
                                JSONObject json = jArrImages.getJSONObject(j);
                                AdsimagesDetails objImagesDetails = new AdsimagesDetails();
                                objImagesDetails.url = json.getString("url");
                                objImagesDetails.thumbnail = json.getString("thumbnail");
                                objImagesDetails.thumbnail_main = json.getString("thumbnail_main");
                                objImagesDetails.height = json.getInt("height");
                                objImagesDetails.width = json.getInt("width");
                                objImagesDetails.thumbnail_width = json.getInt("thumbnail_width");
                                objImagesDetails.thumbnail_height = json.getInt("thumbnail_height");
                                objImagesDetails.thumbnail_width_main = json.getInt("thumbnail_width_main");
                                objImagesDetails.thumbnail_height_main = json.getInt("thumbnail_height_main");
                                objAdsdetails.arradsimages.add(objImagesDetails);
                            }
                        }

                        JSONArray arrVideos = jsonobj.getJSONArray("adsvideos");
                        if (arrVideos != null && arrVideos.length() > 0) {
                            final int length = arrVideos.length();
                            for (int j = 0; j < length; j++) {
                                JSONObject json = arrVideos.getJSONObject(j);
                                AdsvideosDetails objVideo = new AdsvideosDetails();
                                objVideo.url = json.getString("url");
                                objVideo.thumb = json.getString("thumb");
                                objAdsdetails.arradsvideos.add(objVideo);
                            }
                        }

                        JSONObject jsonobjCategory = jsonobj.getJSONObject("category");
                        CategoryDetails objCategory = new CategoryDetails();
                        objCategory.active = jsonobjCategory.getBoolean("active");
                        objCategory.icon = jsonobjCategory.getString("icon");
                        objCategory.name = jsonobjCategory.getString("name");
                        objCategory.id = jsonobjCategory.getInt("id");

                        JSONObject jsonobjMenu = jsonobjCategory.getJSONObject("menu");
                        MenuDetails objMenu = new MenuDetails();
                        objMenu.name = jsonobjMenu.getString("name");
                        objMenu.icon = jsonobjMenu.getString("icon");
                        objMenu.id = jsonobjMenu.getInt("id");
                        objCategory.menuDetails = objMenu;
                        objAdsdetails.category = objCategory;

                        objAdsdetails.condition = jsonobj.getString("condition");
                        objAdsdetails.fields = jsonobj.getJSONArray("fields");
                        objAdsdetails.price = jsonobj.getString("price");
                        objAdsdetails.date = jsonobj.getString("date");
                        objAdsdetails.views = jsonobj.getInt("views");
                        objAdsdetails.desc = jsonobj.getString("desc");
                        objAdsdetails.featured = jsonobj.getString("featured");
                        objAdsdetails.sold = jsonobj.getString("sold");
                        objAdsdetails.title = jsonobj.getString("title");
                        objAdsdetails.total_favourites = jsonobj.getString("total_favourites");
                        objAdsdetails.id = jsonobj.getInt("id");

                        JSONObject jsonobjUser = jsonobj.getJSONObject("user");
                        UserDetails objUser = new UserDetails();
                        objUser.avatar = jsonobjUser.getString("avatar_url");
                        objUser.company = jsonobjUser.getBoolean("company");
                        objUser.is_active = jsonobjUser.getBoolean("is_active");

                        try {
                            objUser.isfeatured = jsonobjUser.getBoolean("featured");
                        } catch (Exception e) {
                            objUser.isfeatured = false;
                        }

                        objUser.date_joined = jsonobjUser.getString("date_joined");
                        objUser.email = jsonobjUser.getString("email");
                        objUser.first_name = jsonobjUser.getString("first_name");
                        objUser.last_login = jsonobjUser.getString("last_login");
                        objUser.last_name = jsonobjUser.getString("last_name");
                        objUser.mobile = jsonobjUser.getString("mobile");
                        objUser.username = jsonobjUser.getString("username");
                        objAdsdetails.userDetails = objUser;

                        // Collected on the worker thread. onPostExecute appends them to the list
                        // and passes it to updateList.
                        page.add(objAdsdetails);
                    }
                }
            } catch (Exception e) {
                // After an exception, page keeps the ads completed before it, and onPostExecute
                // still appends them.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Appends on the main thread once the fetch is done. With 20 ads shown and a page of
            // 20, updateList receives a list of 40.
            adsallcompany.addAll(page);
            adapterforalladd.updateList(adsallcompany, 1);

            footerViewall.setVisibility(View.INVISIBLE);
            // pbarDialog here is the static field of HomeFragment, because this task declares
            // none. It is the dialog created by fetchCompanyData.
            pbarDialog.dismiss();

        }

    }


    //=============================method to fetch the category menu=========================
    public ArrayList<MenuDetails> AdscompanyWebservice() {

        // Runs on the worker thread from fetchCompanyData. It reads the language flag first, then
        // requests the categories with global.token and expects a top-level JSON array of menus.
        // Menus are appended to arrMenu without clearing it, each one only after all its keys and
        // sub-categories have parsed; an exception keeps the menus completed before it and drops
        // the failing menu and all that follow.
        String responseStr = null;
        try {

            SharedPreferences myPrefs;
            myPrefs = getSharedPreferences("Languages",
                    MODE_PRIVATE);

            // This is the one place bLang_Arabic is set; AdsallcompanyWebservice reads it later.
            bLang_Arabic = myPrefs.getBoolean("IsArabic", false);

            if (bLang_Arabic) {
                responseStr = WebServiceMethods_ar
                        .getCategories(global.token);
            } else {
                responseStr = WebServiceMethods
                        .getCategories(global.token);
            }
            JSONArray arr = new JSONArray(responseStr);
            if (arr.length() > 0) {
                final int n = arr.length();
                for (int i = 0; i < n; ++i) {
                    JSONObject jsonobj = arr.getJSONObject(i);
                    MenuDetails objmenu = new MenuDetails();
                    objmenu.name = jsonobj.getString("name");
                    objmenu.icon = jsonobj.getString("icon");
                    objmenu.id = jsonobj.getInt("id");
                    // "sub_categories" is stored twice: as the raw JSONArray here and as parsed
                    // CategoryDetails below.
                    objmenu.subcategories = jsonobj.getJSONArray("sub_categories");
                    JSONArray jsonArray = jsonobj.getJSONArray("sub_categories");
                    // An empty "sub_categories" array leaves arrCategory as MenuDetails created
                    // it. The tiles pass that value on as the "subcategories" extra.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        ArrayList<CategoryDetails> menuarr = new ArrayList<CategoryDetails>();
                        final int n1 = jsonArray.length();
                        for (int j = 0; j < n1; ++j) {
                            JSONObject jsonObject = jsonArray
                                    .getJSONObject(j);
                            CategoryDetails objcheckcategory = new CategoryDetails();
                            objcheckcategory.icon = jsonObject.getString("icon");
                            objcheckcategory.name = jsonObject.getString("name");
                            objcheckcategory.id = jsonObject.getInt("id");
                            // Each sub-category keeps its own "sub_categories" array unparsed;
                            // only one level is turned into objects here.
                            objcheckcategory.subcategories = jsonObject.getJSONArray("sub_categories");
                            menuarr.add(objcheckcategory);

                        }

                        objmenu.arrCategory = menuarr;
                    }
                    arrMenu.add(objmenu);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrMenu;
    }


    /**
     * Opens the detail screen for an ad id, as started by onResume with global.ads_Id. It shows
     * its own dialog, fetches the ad with getAdsDetails on the worker thread, and on success
     * stores the ad and pushes HomeDetailsFragment.
     */
    public class fetchAdsDetailClassforNotification extends
            AsyncTask<String, Void, Void> {
        AdsDetails adsDetails;
        ProgressDialog pbarDialog;

        @Override
        protected Void doInBackground(String... params) {
            // params[0] is the ad id. A failed request or parse leaves adsDetails null, which
            // onPostExecute checks first.
            adsDetails = getAdsDetails(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // A failed request shows an error instead of opening an empty ad.
                if (adsDetails == null) {
                    pbarDialog.dismiss();
                    global.showToast(getApplicationContext(), getResources().getString(R.string.general_error));
                    return;
                }
                global.global_AdsDetails_Obj = adsDetails;
                Bundle bundle = new Bundle();
                bundle.putString("tag", "HOME");
                bundle.putInt("type", 1);
                TabGroupActivity parentActivity_SL = (TabGroupActivity) activity
                        .getParent();
                Intent newIntent = new Intent(getParent(),
                        HomeDetailsFragment.class);
                newIntent.putExtras(bundle);
                parentActivity_SL.startChildActivity("HOME", newIntent);
                // Unlike the pager click, this path also calls global.tabSample.visibleTabbar()
                // after pushing the detail screen.
                global.tabSample.visibleTabbar();
                pbarDialog.dismiss();
            } catch (Exception e) {

            }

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

    }
}
