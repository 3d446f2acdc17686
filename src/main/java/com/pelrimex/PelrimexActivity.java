/*
 * Wraps the app's main layout in a slide-out menu drawer and drives everything reached from that
 * menu: sign-in, the profile header, tab switching, the language toggle and links that leave the
 * app. Sign-in runs in AsynchForLogin, which stores the returned token and then starts
 * getUserProfile; getUserProfile fills the header and switches to the signed-in layout. The
 * drawer's side, left or right, follows the "IsArabic" flag in the "Languages" preferences.
 * Changing the language saves the new flag and restarts the tab screen. Menu rows switch
 * global.tabHost and record the chosen entry in the static selectedindex, which selected() turns
 * into a highlight. The token and login name are kept in static SharedPreferences, so onCreate
 * must run before the static helpers at the end are used.
 */
package com.pelrimex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.AnalyticsApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.talnefen.pelrimex.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pc.BuynSell.Accountactivation;
import com.pc.BuynSell.ForgotPassword;
import com.pc.BuynSell.Home.HomeDetailsFragment;
import com.pc.BuynSell.Object.AdsDetails;
import com.pc.BuynSell.Object.Tags;
import com.pc.BuynSell.Profile.EditprofileFragement;
import com.pc.BuynSell.RegistrationActivity;
import com.pc.BuynSell.Setting_Notification_Activity;
import com.pc.BuynSell.Tabbar.TabGroupActivity;
import com.pc.BuynSell.Tabbar.TabSample;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.global;

import java.util.ArrayList;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that the menu rows registered with setOnClickListener(this) in
 * onCreate all arrive at the single onClick switch near the end of the class.
 */
public class PelrimexActivity extends FragmentActivity implements OnClickListener {
    /**
     * Static, so the chosen menu entry outlives this instance. When updateViews finishes the
     * activity and the tab screen creates it again, onCreate passes this value to selected() and
     * the same entry is highlighted. It starts at 1, so home is highlighted on the first launch.
     */
    static int selectedindex = 1;
    LinearLayout linwithlogin, linwithoutlogin, linsearch;
    ListView listviewsearch;
    /**
     * Built in onCreate over adsallcompany, which starts empty. The search list therefore shows
     * nothing until updateSearchList hands the adapter another list.
     */
    Search_Adapter mAdapter;
    RelativeLayout relcontactus, relprogress, reladd, relheader, relfav, relhome, relshopping, relpeople, relposter, relsetting,
            relinfo, relsharai, rellogout, reluserbalance, relprofile;
    /**
     * Static and created in onCreate with global.contTab as its context. AsynchForLogin shows it
     * and dismisses it, so a login task started before onCreate has run would find it null.
     */
    static ProgressDialog pbarDialog;
    TextView tvlogin, tvforgotpassword, tvactiveaccount, tvsignup, tvsharai, tvadd, tvhome, tvshopping, tvpeople, tvposter, tvsetting,
            tvinfo, tvusername, tvusertitle, tvavailablebalancecounter, tvcontactus, tvlang;
    ImageView img_menu;
    public ImageView imgadd, imghome, imgshopping, imgpeople, imgposters, imgsetting, imginfo, imgsharai, menu_button_left;
    public CircularImageView imguserlogo;
    /**
     * Attached in onCreate on the right when the stored language flag is Arabic and on the left
     * otherwise. Later code reads it to toggle the drawer and to check whether it is open.
     */
    public MenuDrawer menu;
    EditText edtloginname, edtpassword;
    //list for display all status company details data
    ArrayList<AdsDetails> adsallcompany = new ArrayList<AdsDetails>();
    /**
     * Assigned only in onCreate. The static token and login-name helpers at the end of the class
     * dereference it, so calling them before any instance has been created throws a
     * NullPointerException.
     */
    public static SharedPreferences sharedPref;
    /**
     * Taken from the application object in onCreate. Every click handler and every selected() case
     * sends its analytics event through this one tracker.
     */
    private Tracker mTracker;
    // menu click counters; each click clears the tab stack and resets its counter
    static int iHome, iPeople, iShopping, iFav, iPelrimex, iPosters,iPostads;
    TextView shareText;
    ScrollView scroll;

    //	Asynch for Login
    public class AsynchForLogin extends AsyncTask<String, Void, Void> {
        /**
         * Holds the raw server reply so that onPostExecute can read the error text when the token
         * could not be parsed.
         */
        String response;
        /**
         * Becomes true only after the token has been parsed, written to global and saved.
         * onPostExecute uses it to choose between the signed-in path and the error toast.
         */
        public boolean isOk = false;

        @Override
        protected void onPreExecute() {
            // The dialog is shown before the network call and dismissed first thing in
            // onPostExecute, whichever way the login turns out. Because the dialog is cancelable,
            // dismissing it does not stop the task.
            pbarDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            pbarDialog.dismiss();
            if (isOk) {

                // On success both fields are cleared and the layouts are swapped at once, before
                // the profile arrives.
                edtloginname.setText("");
                edtpassword.setText("");
                linwithoutlogin.setVisibility(View.GONE);
                linwithlogin.setVisibility(View.VISIBLE);

                // Fetches the profile for the new token. Its onPostExecute fills the name, avatar
                // and balance and sets the same signed-in layout again.
                new getUserProfile().execute();

            } else {
                // Only the first "non_field_errors" entry is read. A reply that is not JSON or
                // lacks that key lands in the catch, which shows the general message.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Reads only the first entry of the error array. For example, a message
                    // containing "Unable to login" is replaced by the localized unable_to_login
                    // text, and any other message becomes unable_to_login_general.
                    String msg = jsonObject.getJSONArray("non_field_errors").get(0).toString();
                    if (msg.contains("Unable to login")) {
                        msg = getApplicationContext().getResources().getString(
                                R.string.unable_to_login);
                    } else {
                        msg = getApplicationContext().getResources()
                                .getString(R.string.unable_to_login_general);
                    }


                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.unable_to_login_general), Toast.LENGTH_LONG).show();
                }

            }
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(String... arg) {
            // The name already carries the global.country_code_KWT prefix added by the login click
            // handler. That prefixed value is what ends up in global.username and in the saved
            // login name.
            String loginname = arg[0];

            // Runs on the background thread. The reply is kept in response whether or not it holds
            // a token.
            response = WebServiceMethods.login(arg[0], arg[1]);

            try {

                JSONObject jsonObject = new JSONObject(response);
                // If the reply is not JSON or has no "token" key, this line throws before anything
                // is assigned. global, the preferences and isOk then keep their previous values,
                // and the error path runs.
                global.token = jsonObject.getString("token");
                global.username = loginname;
                // Saving the name and token makes later launches treat the user as signed in,
                // because onCreate and onResume check getToken.
                saveLoginname(loginname);
                saveToken(global.token);
                isOk = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    ;
    // Declaring your view and variables

    //	adsd for checking language arebic or english
    private Boolean bLang_Arabic = false;
    /**
     * Built in onCreate and used only when getUserProfile loads the avatar into imguserlogo.
     */
    DisplayImageOptions options;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Profile fields stay empty until getUserProfile succeeds. Both profile click handlers pass
     * them as extras, so opening the edit-profile screen before the first load sends empty
     * strings.
     */
    String avatar_url = "", usernumber = "", first_name = "", email = "", dob = "";
    /**
     * remaining_ads is kept as text from the profile reply. The post-ad menu entry compares it
     * with "0" to decide whether a new ad may be started.
     */
    String total_ads = "", remaining_ads = "";


    // this method is used for to let user change language at runtiome dynamiclly
    private void changeLocaleEN() {
        // Writes the flag to the same "Languages" file and "IsArabic" key that onCreate,
        // changeLocale and prepareLocaleHelper read, then hands the language code to LocaleHelper.
        SharedPreferences settings = getSharedPreferences("Languages", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("IsArabic", false);
        // apply writes to disk asynchronously but updates the in-memory preferences at once. A
        // read that follows immediately, such as the one in onCreate of the restarted screen,
        // already sees the new value.
        editor.apply();
        LocaleHelper.setLocale(this, "en");
    }

    private void changeLocaleAR() {
        SharedPreferences settings = getSharedPreferences("Languages", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("IsArabic", true);
        editor.apply();
        LocaleHelper.setLocale(this, "ar");
    }

    // to check which language we are currently using applicationcontext

    private void prepareLocaleHelper() {
        // When the flag has never been saved it defaults to false, so English is used.
        bLang_Arabic = getSharedPreferences("Languages", MODE_PRIVATE).getBoolean("IsArabic", false);

        if (bLang_Arabic) {
            LocaleHelper.onCreate(this, "ar");
        } else {
            LocaleHelper.onCreate(this, "en");
        }
    }

    /*....called on onCreat.....*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read before any layout is set, because the drawer must be attached on its
        // side before the menu and content views are placed in it.
        bLang_Arabic = getSharedPreferences("Languages", MODE_PRIVATE).getBoolean("IsArabic", false);
        if (bLang_Arabic) {
            // changeLocaleAR or changeLocaleEN writes the same flag back unchanged and applies the
            // locale before the layouts below are inflated.
            changeLocaleAR();
            menu = MenuDrawer.attach(this, Position.RIGHT);
        } else {
            changeLocaleEN();
            menu = MenuDrawer.attach(this, Position.LEFT);
        }

        // The menu layout and the content layout are both set through the drawer. The findViewById
        // calls below search the activity window, which now holds both layouts.
        menu.setMenuView(R.layout.slidemenu);
        // In bezel mode the drawer is dragged open only from a strip along the screen edge.
        // global.convertDpToPixel turns 50 dp into the pixel width of that strip.
        menu.setTouchMode(MenuDrawer.TOUCH_MODE_BEZEL);
        int bezelSize = (int) global.convertDpToPixel(50);
        menu.setTouchBezelSize(bezelSize);
        menu.setContentView(R.layout.pelrimex_main);

        // Any touch on the drawer hides the soft keyboard. Returning false leaves the event
        // unconsumed, so scrolling and clicks still work normally.
        menu.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();

        shareText = (TextView) this.findViewById(R.id.shareText);
        // The share text and the share image below build the same plain-text share intent and send
        // the same analytics event.
        shareText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "http://appsite.example/share-app/");
                // createChooser makes the system show its app picker each time, instead of reusing
                // a default target.
                startActivity(Intent.createChooser(share, "Share With"));
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("menu_share_link")
                        .build());
            }
        });

        ImageView shareImg = (ImageView) this.findViewById(R.id.shareImg);
        shareImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "http://appsite.example/share-app/");
                startActivity(Intent.createChooser(share, "Share With"));
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("menu_share_link")
                        .build());
            }
        });

        ImageView instaBtn = (ImageView) this.findViewById(R.id.instaBtn);
        instaBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://instagram.com/_u/example_app");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                // setPackage limits the intent to that one app, so the link opens inside it. If
                // the app is not installed, startActivity throws ActivityNotFoundException and the
                // catch opens its store page instead.
                likeIng.setPackage("com.instagram.android");

                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android")));
                }
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("menu_instagram")
                        .build());
            }
        });

        ImageView snapBtn = (ImageView) this.findViewById(R.id.snapBtn);
        snapBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://snapchat.com/add/example_app");
                // No package is set here, so any app that handles this link can open it. The
                // store-page fallback runs only when no app at all can handle it.
                Intent snapIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(snapIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.snapchat.android")));
                }
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("menu_snapchat")
                        .build());
            }
        });

        scroll = (ScrollView) findViewById(R.id.scroll);
        relprogress = (RelativeLayout) findViewById(R.id.relprogress);
        listviewsearch = (ListView) findViewById(R.id.listviewsearch);
        // The dialog uses global.contTab as its context rather than this activity, so that field
        // must already be set when this screen is created.
        pbarDialog = new ProgressDialog(global.contTab);
        pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
        // Cancelable, so the back key closes the dialog while the login request keeps running.
        pbarDialog.setCancelable(true);
        // The preferences file is named after the app_name string. It must be assigned here,
        // before getToken is called near the end of onCreate.
        sharedPref = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);
        // The avatar view is cleared before each load and the image is cached on disk. It is
        // scaled to the exact view size in RGB_565, and the fade-in lasts 0 ms, so the image
        // simply appears.
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(0)).build();
        // The adapter holds the same list object as adsallcompany, not a copy.
        mAdapter = new Search_Adapter(PelrimexActivity.this, adsallcompany);
        listviewsearch.setAdapter(mAdapter);
        // Returning false keeps the list's own scrolling and row clicks working.
        listviewsearch.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        edtloginname = (EditText) findViewById(R.id.edtloginname);
        edtpassword = (EditText) findViewById(R.id.edtpassword);

//		Relative layout from Tab option
        relsharai = (RelativeLayout) findViewById(R.id.relsharai);
        relfav = (RelativeLayout) findViewById(R.id.relfav);
        reladd = (RelativeLayout) findViewById(R.id.reladd);
        relhome = (RelativeLayout) findViewById(R.id.relhome);
        relshopping = (RelativeLayout) findViewById(R.id.relshopping);
        relpeople = (RelativeLayout) findViewById(R.id.relpeople);
        relsetting = (RelativeLayout) findViewById(R.id.relsetting);
        relinfo = (RelativeLayout) findViewById(R.id.relinfo);
        relheader = (RelativeLayout) findViewById(R.id.relheader);
        relcontactus = (RelativeLayout) findViewById(R.id.relcontactus);
        relposter = (RelativeLayout) findViewById(R.id.relposters);
        // Rows registered with this are handled in onClick. The settings, logout, profile and
        // balance rows get their own listeners further down.
        relcontactus.setOnClickListener(this);
        // The header layout is hidden for the whole life of this screen.
        relheader.setVisibility(View.GONE);
        relsharai.setOnClickListener(this);

        reladd.setOnClickListener(this);
        relhome.setOnClickListener(this);
        relshopping.setOnClickListener(this);
        relpeople.setOnClickListener(this);

        relfav.setOnClickListener(this);
        relinfo.setOnClickListener(this);
        relposter.setOnClickListener(this);

        tvsharai = (TextView) findViewById(R.id.tvsharai);
        tvcontactus = (TextView) findViewById(R.id.tvcontactus);

        tvadd = (TextView) findViewById(R.id.tvadd);
        tvhome = (TextView) findViewById(R.id.tvhome);
        tvshopping = (TextView) findViewById(R.id.tvshopping);
        tvpeople = (TextView) findViewById(R.id.tvpeople);
        tvposter = (TextView) findViewById(R.id.tvposter);
        tvsetting = (TextView) findViewById(R.id.tvsetting);
        tvinfo = (TextView) findViewById(R.id.tvinfo);
        tvlogin = (TextView) findViewById(R.id.tvlogin);
        tvusertitle = (TextView) findViewById(R.id.tvusertitle);
        tvusername = (TextView) findViewById(R.id.tvusername);
        tvavailablebalancecounter = (TextView) findViewById(R.id.tvavailablebalancecounter);
        imguserlogo = (CircularImageView) findViewById(R.id.imguserlogo);
        relprofile = (RelativeLayout) findViewById(R.id.relprofile);
        reluserbalance = (RelativeLayout) findViewById(R.id.reluserbalance);
        rellogout = (RelativeLayout) findViewById(R.id.rellogout);

        /**
         * used fot to change language of activity throught button
         */
        tvlang = (TextView) findViewById(R.id.tvlang);
        // The language label flips the stored language and restarts the tab screen through
        // changeLocale.
        tvlang.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                changeLocale();
            }
        });

//		Click on logout button
        rellogout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logout clears the saved token and name and the copies in global, then shows the
                // signed-out layout. No server call is made here. Profile fields loaded earlier,
                // including remaining_ads, keep their values.
                saveToken("");
                saveLoginname("");
                global.token = "";
                global.username = "";
                linwithoutlogin.setVisibility(View.VISIBLE);
                linwithlogin.setVisibility(View.GONE);

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("menu_logout")
                        .build());

            }
        });

//		 on click profiel go to edit profile page
        relprofile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The extras come from the last successful profile load, or are empty strings if
                // none has succeeded yet.
                Intent i = new Intent(getApplicationContext(), EditprofileFragement.class);
                i.putExtra("url", avatar_url);
                i.putExtra("first_name", first_name);
                i.putExtra("email", email);
                i.putExtra("dob", dob);
                startActivity(i);

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("menu_profile")
                        .build());
            }
        });

//		Click on available balance
        reluserbalance.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the balance only records the analytics event.
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("menu_balance")
                        .build());
            }
        });

        /*Setting click*/
        relsetting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Setting_Notification_Activity.class);
                startActivity(i);

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("menu_settings")
                        .build());
            }
        });

//        Click on Login
        tvlogin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String str_loginname, str_passwrd;
                // Both inputs are trimmed first. For example, a password of "   " becomes "" and
                // the validation toast is shown instead of a request.
                str_loginname = edtloginname.getText().toString().trim();
                str_passwrd = edtpassword.getText().toString().trim();
                if (str_loginname.length() > 0 && str_passwrd.length() > 0) {

                    // Hides the keyboard before the request starts so that it does not cover the
                    // progress dialog.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tvlogin.getWindowToken(), 0);

                    // global.country_code_KWT is prepended to the typed name. The login task sends
                    // that prefixed value and later saves it as the login name.
                    String[] param = { global.country_code_KWT + str_loginname, str_passwrd };
                    // The task is started only when global.isNetwork reports a connection.
                    // Otherwise only the network toast is shown.
                    if (global.isNetwork(getApplicationContext())) {
                        new AsynchForLogin().execute(param);
                    } else {
                        global.showToast(PelrimexActivity.this.getApplicationContext(), getResources().getString(R.string.networkmsg));
                    }

                } else {
                    global.showToast(getApplicationContext(), getResources().getString(R.string.validation_login));
                }

                // This event is sent on every tap, including taps that fail validation or find no
                // network.
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("menu_login")
                        .build());
            }
        });

        /*  control go inside Login*/
        linwithlogin = (LinearLayout) findViewById(R.id.linwithlogin);
        // Setting a listener makes the layout clickable, so taps on its empty space stop here
        // instead of passing to views behind it. The same applies to the signed-out layout below.
        linwithlogin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        /*  control go inside without loign*/
        linwithoutlogin = (LinearLayout) findViewById(R.id.linwithoutlogin);
        linwithoutlogin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

            /*Forgot password*/
        tvforgotpassword = (TextView) findViewById(R.id.tvforgotpassword);
        tvforgotpassword.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ForgotPassword.class);
                startActivity(i);

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("menu_forgotpassword")
                        .build());
            }
        });


        /*new user registartion*/
        tvsignup = (TextView) findViewById(R.id.tvsignup);
        tvsignup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), RegistrationActivity.class);
                startActivity(i);

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("menu_signup_new_user")
                        .build());
            }
        });

        // Activate key
        tvactiveaccount = (TextView) findViewById(R.id.tvactiveaccount);
        tvactiveaccount.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Accountactivation.class);
                startActivity(i);

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("menu_activate_account")
                        .build());
            }
        });

        imgadd = (ImageView) findViewById(R.id.imgadd);
        imghome = (ImageView) findViewById(R.id.imghome);

        imgsharai = (ImageView) findViewById(R.id.imgsharai);

        imgshopping = (ImageView) findViewById(R.id.imgshopping);
        imgpeople = (ImageView) findViewById(R.id.imgpeople);
        imgposters = (ImageView) findViewById(R.id.imgposter);
        imgsetting = (ImageView) findViewById(R.id.imgsetting);
        imginfo = (ImageView) findViewById(R.id.imginfo);

        menu_button_left = (ImageView) findViewById(R.id.menu_button_left);
        img_menu = (ImageView) findViewById(R.id.img_menu);
        // Opens the drawer when it is closed and closes it when it is open.
        img_menu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                menu.toggleMenu();
            }
        });

        /**
         * user profile clckable to another page
         */
        imguserlogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), EditprofileFragement.class);
                i.putExtra("url", avatar_url);
                i.putExtra("first_name", first_name);
                i.putExtra("email", email);
                i.putExtra("dob", dob);
                startActivity(i);

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("menu_profile")
                        .build());
            }
        });

        // The starting layout depends only on the saved token. With a non-empty token the
        // signed-in layout is shown at once, before onResume loads the profile.
        String token = getToken();
        if (token != null && token.length() > 0) {
            linwithlogin.setVisibility(View.VISIBLE);
            linwithoutlogin.setVisibility(View.GONE);

        } else {

            linwithoutlogin.setVisibility(View.VISIBLE);
            linwithlogin.setVisibility(View.GONE);
        }

        // Highlights the entry stored in the static index. After a language restart this is the
        // entry the user last chose, not necessarily home.
        selected(selectedindex);
        prepareLocaleHelper();
    }

    // this method is used for to change language which is choose by user in activity
    private void changeLocale() {

        // The toggle reads the saved flag rather than bLang_Arabic. For example, a saved true
        // switches to English and a saved false switches to Arabic.
        bLang_Arabic = getSharedPreferences("Languages", MODE_PRIVATE).getBoolean("IsArabic", false);

        if (bLang_Arabic) {
            changeLocaleEN();
            bLang_Arabic = false;
        } else {
            changeLocaleAR();
            bLang_Arabic = true;
        }


        // The new language takes effect only through the restart in updateViews.
        updateViews();

    }

    private void updateViews() {
        // Starts the tab screen again and finishes this one, so the layouts are rebuilt after the
        // stored language changes.
        Intent refresh = new Intent(getApplicationContext(), TabSample.class);
        startActivity(refresh);
        finish();

    }

    /**
     * Highlights one menu entry 200 ms after the call, on the UI thread, and sends its analytics
     * event. 1 is home, 2 pelrimex, 3 shopping, 4 people and 5 posters. Any other index, such as 7
     * from the post-ad entry, changes nothing. The fav row is reset to its selector in every case.
     */
    public void selected(final int index) {
        // The Handler is bound to the looper of the calling thread. All shown callers run on the
        // UI thread, so the 200 ms delay runs there, and runOnUiThread then executes its block
        // immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        switch (index) {
                            case 1:
                                Log.d("case 1", "run: ");
                                // Each case follows one pattern. The chosen icon gets its
                                // highlighted drawable and its label gets menufontcolor, while the
                                // other icons get their normal drawables and their labels get one
                                // fixed color. The add and settings entries are not touched in any
                                // case.
                                imghome.setBackgroundResource(R.drawable.home_highlighted);
                                imgsharai.setBackgroundResource(R.drawable.pelrimex_normal);
                                imgshopping.setBackgroundResource(R.drawable.shopicon_normal);
                                imgpeople.setBackgroundResource(R.drawable.usersicon_normal);
                                imginfo.setBackgroundResource(R.drawable.infoicon_normal);
                                imgposters.setBackgroundResource(R.drawable.star_gray);
                                relfav.setBackgroundResource(R.drawable.slidemenuseletor);
                                tvhome.setTextColor(getResources().getColor(R.color.menufontcolor));
                                tvsharai.setTextColor(Color.parseColor("#9BA6AC"));
                                tvshopping.setTextColor(Color.parseColor("#9BA6AC"));
                                tvpeople.setTextColor(Color.parseColor("#9BA6AC"));
                                tvposter.setTextColor(Color.parseColor("#9BA6AC"));
                                tvinfo.setTextColor(Color.parseColor("#9BA6AC"));


                                // Each case sends its own analytics action. Case 3 sends
                                // "menu_categories" and case 4 sends "menu_companies", which
                                // differ from the names of their rows.
                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Action")
                                        .setAction("menu_home")
                                        .build());
                                break;
                            case 2:
                                imghome.setBackgroundResource(R.drawable.home_normal);
                                imgsharai.setBackgroundResource(R.drawable.pelrimex_highlighted);
                                imgshopping.setBackgroundResource(R.drawable.shopicon_normal);
                                imgpeople.setBackgroundResource(R.drawable.usersicon_normal);
                                imginfo.setBackgroundResource(R.drawable.infoicon_normal);
                                imgposters.setBackgroundResource(R.drawable.star_gray);
                                relfav.setBackgroundResource(R.drawable.slidemenuseletor);
                                tvsharai.setTextColor(getResources().getColor(R.color.menufontcolor));
                                tvhome.setTextColor(Color.parseColor("#9BA6AC"));
                                tvshopping.setTextColor(Color.parseColor("#9BA6AC"));
                                tvpeople.setTextColor(Color.parseColor("#9BA6AC"));
                                tvposter.setTextColor(Color.parseColor("#9BA6AC"));
                                tvinfo.setTextColor(Color.parseColor("#9BA6AC"));


                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Action")
                                        .setAction("menu_pelrimex")
                                        .build());
                                break;
                            case 3:
                                imghome.setBackgroundResource(R.drawable.home_normal);
                                imgsharai.setBackgroundResource(R.drawable.pelrimex_normal);
                                imgshopping.setBackgroundResource(R.drawable.shopicon_highlighted);
                                imgpeople.setBackgroundResource(R.drawable.usersicon_normal);
                                imgposters.setBackgroundResource(R.drawable.star_gray);
                                imginfo.setBackgroundResource(R.drawable.infoicon_normal);
                                relfav.setBackgroundResource(R.drawable.slidemenuseletor);
                                tvhome.setTextColor(Color.parseColor("#9BA6AC"));
                                tvsharai.setTextColor(Color.parseColor("#9BA6AC"));
                                tvshopping.setTextColor(getResources().getColor(R.color.menufontcolor));
                                tvpeople.setTextColor(Color.parseColor("#9BA6AC"));
                                tvposter.setTextColor(Color.parseColor("#9BA6AC"));
                                tvinfo.setTextColor(Color.parseColor("#9BA6AC"));


                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Action")
                                        .setAction("menu_categories")
                                        .build());
                                break;
                            case 4:
                                imghome.setBackgroundResource(R.drawable.home_normal);
                                imgsharai.setBackgroundResource(R.drawable.pelrimex_normal);
                                imgshopping.setBackgroundResource(R.drawable.shopicon_normal);
                                imgpeople.setBackgroundResource(R.drawable.usersicon_highlighted);
                                imgposters.setBackgroundResource(R.drawable.star_gray);
                                relfav.setBackgroundResource(R.drawable.slidemenuseletor);
                                imginfo.setBackgroundResource(R.drawable.infoicon_normal);
                                tvhome.setTextColor(Color.parseColor("#9BA6AC"));
                                tvsharai.setTextColor(Color.parseColor("#9BA6AC"));
                                tvshopping.setTextColor(Color.parseColor("#9BA6AC"));
                                tvpeople.setTextColor(getResources().getColor(R.color.menufontcolor));

                                tvinfo.setTextColor(Color.parseColor("#9BA6AC"));
                                tvposter.setTextColor(Color.parseColor("#9BA6AC"));


                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Action")
                                        .setAction("menu_companies")
                                        .build());
                                break;

                            case 5:
                                imghome.setBackgroundResource(R.drawable.home_normal);
                                imgsharai.setBackgroundResource(R.drawable.pelrimex_normal);
                                imgshopping.setBackgroundResource(R.drawable.shopicon_normal);
                                imgpeople.setBackgroundResource(R.drawable.usersicon_normal);
                                // Posters is the only entry whose highlight swaps between two star
                                // drawables: star_blue when chosen and star_gray in every other
                                // case.
                                imgposters.setBackgroundResource(R.drawable.star_blue);
                                relfav.setBackgroundResource(R.drawable.slidemenuseletor);
                                imginfo.setBackgroundResource(R.drawable.infoicon_normal);
                                tvhome.setTextColor(Color.parseColor("#9BA6AC"));
                                tvsharai.setTextColor(Color.parseColor("#9BA6AC"));
                                tvshopping.setTextColor(Color.parseColor("#9BA6AC"));
                                tvpeople.setTextColor(Color.parseColor("#9BA6AC"));
                                tvposter.setTextColor(getResources().getColor(R.color.menufontcolor));
                                tvinfo.setTextColor(Color.parseColor("#9BA6AC"));

                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Action")
                                        .setAction("menu_posters")
                                        .build());
                                break;


                            default:
                                break;
                        }

                    }
                });
            }
        }, 200);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen. With a stored token the profile is fetched again,
        // so the name, avatar and balance show current values.
        String token = getToken();
        if (token != null && token.length() > 0) {
            new getUserProfile().execute();
        } else {
            // Without a token the signed-out layout is shown, even if the signed-in layout was
            // visible before.
            linwithoutlogin.setVisibility(View.VISIBLE);
            linwithlogin.setVisibility(View.GONE);
        }
    }


    /*Intent Callback*/
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only passes the result to the superclass and prints a line. No request code is handled
        // here.
        System.out.println("println= BaseActivity_post");
    }

    /**
     * Shows the title of each AdsDetails entry. Tapping a title opens that ad's detail screen
     * inside the HOME tab stack.
     */
    private class Search_Adapter extends BaseAdapter {
        Activity activity;
        ArrayList<AdsDetails> list;
        LayoutInflater inflater;

        public Search_Adapter(Activity activity, ArrayList<AdsDetails> myallads) {
            super();
            inflater = activity.getLayoutInflater();
            this.activity = activity;
            this.list = myallads;

        }

        @Override
        public int getCount() {
            // Counts the list currently held, which updateSearchList may have swapped. A null list
            // would throw here.
            return list.size();
        }

        public void updateSearchList(ArrayList<AdsDetails> updatedList) {
            // Keeps the reference it is given, without copying it. Later changes to that list
            // appear on the next refresh.
            list = updatedList;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            // getItem always returns null and getItemId always returns 0, so list listeners cannot
            // use them to find an ad. The row click handler captures the ad directly instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolderforSeach holder;
            // A new row is inflated and given a holder only when no recycled view is supplied.
            // Recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolderforSeach();
                convertView = inflater.inflate(R.layout.home_search_list_item, null);

                holder.tvsearchname = (TextView) convertView.findViewById(R.id.tvsearchCat);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderforSeach) convertView.getTag();
            }


            final AdsDetails adsDetails = list.get(position);


            holder.tvsearchname.setText(adsDetails.title);

            // A new listener is attached on every bind. It captures the ad for this position, so a
            // recycled row opens the ad it shows now.
            holder.tvsearchname.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Toggles the drawer before navigating.
                    menu.toggleMenu();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The detail screen reads the chosen ad from global rather than from the
                    // intent.
                    global.global_AdsDetails_Obj = adsDetails;

                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "HOME");
                    bundle.putInt("type", 1);
                    // The adapter's activity must be a child of a TabGroupActivity. Otherwise this
                    // cast throws a ClassCastException on click.
                    TabGroupActivity parentActivity = (TabGroupActivity) activity.getParent();
                    Intent newIntent = new Intent(global.context.getParent(), HomeDetailsFragment.class);
                    newIntent.putExtras(bundle);
                    // Pushes the detail screen onto the "HOME" child stack and then makes the tab
                    // bar visible again.
                    parentActivity.startChildActivity("HOME", newIntent);
                    global.tabSample.visibleTabbar();

                }
            });

            return convertView;
        }

        public class ViewHolderforSeach {

            public TextView tvsearchname;

        }
    }

    /**
     * Loads the signed-in user's profile. On any exception the general error is shown and the
     * header, layout and tag list stay as they were. Fields assigned before the failing key keep
     * their new values, and the rest keep their old ones, which may be a mix of two responses.
     */
    public class getUserProfile extends AsyncTask<Void, Void, Void> {
        /**
         * Set only at the end of a fully successful parse. onPostExecute shows an error instead of
         * updating the header when it is false.
         */
        boolean isOk = false;

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (!isOk) {
                Toast.makeText(getApplicationContext(), getString(R.string.general_error), Toast.LENGTH_LONG).show();
                return;
            }

            System.out.println("Onpost called...");
            // The first name goes in the name view and the mobile number in the title view under
            // it.
            tvusername.setText(first_name);
            tvusertitle.setText(usernumber);


            // The image loader fetches the avatar asynchronously, so the picture may appear after
            // the text.
            imageLoader.displayImage(avatar_url, imguserlogo, options);
            System.out.println("Onpost stoped...");
            // The balance counter shows remaining_ads as received, and the post-ad entry later
            // checks that same value.
            tvavailablebalancecounter.setText(remaining_ads);

            // Switches to the signed-in layout once the profile has loaded.
            linwithlogin.setVisibility(View.VISIBLE);
            linwithoutlogin.setVisibility(View.GONE);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String resDatastring = WebServiceMethods.getUserData();

                JSONObject jsonobj = new JSONObject(resDatastring);
                // Every key is required. getString throws a JSONException for a missing key, and
                // the exception is caught below with no message beyond the toast.
                usernumber = jsonobj.getString("mobile");
                avatar_url = jsonobj.getString("avatar_url");
                first_name = jsonobj.getString("first_name");
                dob = jsonobj.getString("date_of_birth");
                email = jsonobj.getString("email");
                total_ads = jsonobj.getString("total_ads");
                remaining_ads = jsonobj.getString("remaining_ads");

                // The tags are parsed into a new list that replaces the shared one only when
                // parsing succeeds, so a failure leaves global.arr_Tags holding the previous list.
                ArrayList<Tags> arr_Tags = new ArrayList<Tags>();

                // "tags" is required too. An empty array passes the check and leaves arr_Tags
                // empty, which then replaces global.arr_Tags.
                JSONArray jsonArray = jsonobj.getJSONArray("tags");
                if (jsonArray != null && jsonArray.length() > 0) {

                    int len = jsonArray.length();

                    for (int i = 0; i < len; i++) {
                        JSONObject get_object = jsonArray.getJSONObject(i);
                        Tags tags = new Tags();

                        // Each tag needs all five keys with matching types. One bad tag aborts the
                        // whole parse, and global.arr_Tags stays as it was.
                        tags.category_id = get_object.getInt("category_id");
                        tags.category__menu = get_object.getInt("category__menu");
                        tags.id = get_object.getInt("id");
                        tags.is_active = get_object.getBoolean("is_active");
                        tags.tags__name = get_object.getString("tags__name");
                        arr_Tags.add(tags);

                    }
                }
                global.arr_Tags = arr_Tags;
                isOk = true;


            } catch (Exception e) {

            }
            return null;
        }

    }




    /*back button press call*/
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is acted on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            // With the drawer open, back closes it and the activity stays. Otherwise the activity
            // finishes.
            if (menu.isMenuVisible()) {


                menu.toggleMenu();

                return true;


            } else {
                finish();

            }
            return true;
        }
        // Other keys also return true, so every key-up is reported to the system as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        // The drawer is toggled with animation before the chosen row is handled.
        menu.toggleMenu(true);
        switch (v.getId()) {

            case R.id.reladd:


                // The post-ad entry clears the selected ad in global, so the post-ad tab opens
                // without an ad carried over from an earlier screen.
                global.isPelrimexMenu = false;
                global.global_AdsDetails_Obj = null;


                // A null or empty count, meaning no profile has loaded yet, lets the entry
                // through. For example, "0" shows the whenuserhave10ads toast and returns before
                // selectedindex or the tab changes, while "3" goes on to open tab 7.
                if (remaining_ads != null && remaining_ads.length() > 0)
                {
                    if(remaining_ads.equalsIgnoreCase("0"))
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.whenuserhave10ads), Toast.LENGTH_LONG).show();
                        return;
                    }

                }

                global.isPelrimexMenu = false;
                // selected() is not called here, and index 7 matches no case there. The previous
                // highlight therefore stays, and after a restart none is redrawn.
                selectedindex = 7;
                global.StringTagHost = "" + 7;

                iPostads++;
                if (iPostads > 0) {
                    cleanTabStack();
                    iPostads = 0;
                }
                // global.StringTagHost is kept as the string form of the tab index being opened:
                // home 0, people 1, shopping 2, fav 3, pelrimex 5, posters 6, post ad 7. Posters
                // differs only in that it sets the string after the stack is cleared.
                global.tabHost.setCurrentTab(7);

                break;

            case R.id.relhome:

                // Home sets the host string to "0", highlights entry 1 and switches to tab 0 after
                // clearing the tab stack.
                global.StringTagHost = "0";
                global.isPelrimexMenu = false;
                selectedindex = 1;
                selected(selectedindex);

                iHome++;
                if (iHome > 0) {
                    cleanTabStack();
                    iHome = 0;
                }
                global.tabHost.setCurrentTab(0);
                break;

            case R.id.relshopping:
                global.isPelrimexMenu = false;
                selectedindex = 3;
                selected(selectedindex);
                global.StringTagHost = "2";


                iShopping++;
                if (iShopping > 0) {
                    cleanTabStack();
                    iShopping = 0;
                }
                global.tabHost.setCurrentTab(2);
                break;

            case R.id.relpeople:
                global.isPelrimexMenu = false;
                selectedindex = 4;
                selected(selectedindex);

                global.StringTagHost = "1";

                iPeople++;
                if (iPeople > 0) {
                    cleanTabStack();
                    iPeople = 0;
                }
                global.tabHost.setCurrentTab(1);
                break;
            // Fav neither changes selectedindex nor calls selected(), so the previous highlight
            // stays. It sends its own analytics event instead.
            case R.id.relfav:
                global.isPelrimexMenu = false;

                iFav++;
                if (iFav > 0) {
                    cleanTabStack();
                    iFav = 0;
                }

                global.StringTagHost = "3";
                global.tabHost.setCurrentTab(3);

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("menu_myads_myfavs")
                        .build());

                break;

            // Unlike the other tab entries, posters sets global.StringTagHost after the stack has
            // been cleared.
            case R.id.relposters:
                global.isPelrimexMenu = false;
                selectedindex = 5;
                selected(selectedindex);
                iPosters++;
                if (iPosters > 0) {
                    cleanTabStack();
                    iPosters = 0;
                }
                global.StringTagHost = "6";
                global.tabHost.setCurrentTab(6);
                break;

            case R.id.relsharai:
                // This is the only entry that sets isPelrimexMenu to true. Every other entry clears
                // it.
                global.isPelrimexMenu = true;
                selectedindex = 2;
                selected(selectedindex);
                global.StringTagHost = "5";

                iPelrimex++;
                if (iPelrimex > 0) {
                    cleanTabStack();
                    iPelrimex = 0;
                }
                global.tabHost.setCurrentTab(5);
                break;

            case R.id.relinfo:
                global.isPelrimexMenu = false;
                // Info and contact open separate activities with no transition animation. The tab
                // host and highlight are left unchanged.
                Intent intent = new Intent(getApplicationContext(), InfoActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
            case R.id.relcontactus:
                global.isPelrimexMenu = false;

                Intent intentcontact = new Intent(getApplicationContext(), ContactUsActivity.class);
                startActivity(intentcontact);
                overridePendingTransition(0, 0);
                break;


        }

    }

    /**
     * Clears the child stack of the tab group that holds this screen. Outside a tab group the
     * exception is ignored.
     */
    public void cleanTabStack() {
        try {

            ((TabGroupActivity) getParent()).cancleHometwiseclick();
        } catch (Exception e) {
        }

    }

    // this function is used for to save a token into the sharedpreferences
    public static void saveToken(String token) {
        // commit writes synchronously and returns only after the write. An empty string, as logout
        // passes, makes getToken report no session.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("token", token);
        editor.commit();
    }

    // here we get a token which is already saved in local preferences
    public static String getToken() {
        // Returns "" when no token has been saved. Callers treat an empty token as signed out.
        return sharedPref.getString("token", "");
    }

    // this used to save a login name of user which is already login

    public static void saveLoginname(String name) {
        // Stores the login name, including the country-code prefix it was given, under the "name"
        // key.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("name", name);
        editor.commit();
    }

    // this used to get a login name
    public static String getLoginname() {
        // Returns "" when no login name has been saved.
        return sharedPref.getString("name", "");
    }

}
