/*
 * Shows one classified ad taken from a shared global object: its images, optional video, title,
 * price, counters, seller details and category-specific fields, with buttons for the owner and for
 * other viewers. onCreate wires every view and listener from that ad. It then starts
 * fetchviewCount, which refreshes the view and favourite counters and copies the category's field
 * definitions into PostFragment's static lists. Two pagers show the same image list: a small
 * watermarked carousel and a full-screen zoomable pager. Tapping a carousel page brings the
 * zoomable pager to the front. The favourite, sold, remove and report actions each run a small
 * AsyncTask that calls the web service and updates the screen from the returned HTTP code.
 */
package com.pc.BuynSell.Home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnefen.pelrimex.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pc.BuynSell.Object.AdsDetails;
import com.pc.BuynSell.Object.AdsimagesDetails;
import com.pc.BuynSell.Object.AdsvideosDetails;
import com.pc.BuynSell.Object.FieldsDetails;
import com.pc.BuynSell.Object.UserDetails;
import com.pc.BuynSell.Profile.PostFragment;
import com.pc.BuynSell.Tabbar.TabGroupActivity;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.WebServiceMethods_ar;
import com.pc.BuynSell.constant.global;
import com.pc.BuynSell.custom.CustomScrollView;
import com.pc.BuynSell.custom.ViewPagerwithImageViewTouch;
import com.pelrimex.PelrimexActivity;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDetailsFragment extends PelrimexActivity {
    /**
     * Holds the detail fields below the image area; the skip button and image clicks switch
     * between this block and the full-screen image view.
     */
    CustomScrollView scrollview;
    TextView tvprofiletitle, tvdescription, tvviewcount, tvtitle, tvfavcount;
    String tag;
    ViewPagerwithImageViewTouch view_pager_imageviewtouch;
    PagerAdapter adapterforzoomview;
    Activity activity;
    /**
     * Number of pages in the small carousel, read from the adapter once in onCreate; it also sets
     * the offscreen page limit and bounds the arrow buttons.
     */
    int count;
    ImageView imgvideo, tvcall;
    CircularImageView imgprofile;
    /**
     * Image list of the ad; both pager adapters index into it by page position, so both stay the
     * same length.
     */
    ArrayList<AdsimagesDetails> arradsimages = new ArrayList<>();
    ArrayList<AdsvideosDetails> arradsVideo = new ArrayList<>();
    /**
     * Replaced in onCreate by global.global_AdsDetails_Obj, so the caller must set that global
     * before this activity starts.
     */
    AdsDetails adsDetails = new AdsDetails();
    RelativeLayout linvideoview, relmain, relimageview, relbtnskip;
    LinearLayout linviewppager, lindetailsfordata;
    DisplayImageOptions options, optionsforcorner;
    ViewPagerwithImageViewTouch mTouchTarget;
    /**
     * One progress dialog shared by every network task: each task shows it in onPreExecute and
     * dismisses it in onPostExecute, except fetchviewCount, which leaves it alone.
     */
    ProgressDialog pbarDialog;
    PagerAdapter adapter;
    ViewPager mPager;
    PageIndicator mIndicator, indicator_forzoom;
    LinearLayout imgleft, imgright, linsoldbtns;
    Button btneditads, btnsold, btnremove;
    Button imgbtnskip;
    ImageView imgsetting;
    ImageView imgfavourite;
    private ImageView imgback;
    ImageButton bt_spam;
    /**
     * Starts false. It is set from the server by fetchviewCount and flipped by the add/remove
     * favourite tasks. It decides which of those two tasks the heart button starts.
     */
    boolean isFav;
    private RadioGroup rg_report;
    private RadioButton rb_report;
    private Dialog dialog;
    Bitmap stampimg;
    private Button bt_report;
    private EditText et_details;
    /**
     * Report reason code sent to the server: "1" spam, "2" wrong category, "3" expired, "4" other,
     * where only "4" needs a written detail.
     */
    private String typeString = "1";
    private String description = "";
    int type;
    ImageButton imgshare;
    /**
     * Maps a carousel position to its downloaded bitmap before the watermark is drawn on it;
     * entries are filled as pages finish loading.
     */
    HashMap<Integer, Bitmap> hashMapforIamge = new HashMap<>();
    /**
     * Read once in onCreate; it picks Arabic or English field labels and which web-service class
     * fetchviewCount calls.
     */
    private Boolean bLang_Arabic=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);
        // The language choice comes from the "Languages" preferences file, key "IsArabic", and
        // defaults to English when absent.
        SharedPreferences prefs = getSharedPreferences("Languages", Context.MODE_PRIVATE);
        bLang_Arabic = prefs.getBoolean("IsArabic", false);
        adsDetails = global.global_AdsDetails_Obj;

        // The detail layout is inflated into the lindata container, so every findViewById below
        // depends on this inflation running first.
        ViewGroup.inflate(this, R.layout.homedetails, (ViewGroup) findViewById(R.id.lindata));
        global.context = this;
        // The "tag" extra must be present: it is compared with equalsIgnoreCase further down and
        // is also reused as the tab-group key when opening a profile.
        tag = getIntent().getStringExtra("tag");

        view_pager_imageviewtouch = (ViewPagerwithImageViewTouch) findViewById(R.id.view_pager_imageviewtouch);
        view_pager_imageviewtouch.setClipToPadding(false);

        linsoldbtns = (LinearLayout) findViewById(R.id.linsoldbtns);
        btnsold = (Button) findViewById(R.id.btnsold);
        btnremove = (Button) findViewById(R.id.btnremove);
        btneditads = (Button) findViewById(R.id.btneditads);
        Log.d( "onCreate: ", String.valueOf(adsDetails.category.id));
        // Stores the ad's category id under "subcatID" in the "Categories" preferences so other
        // screens can read the current category.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Categories", MODE_PRIVATE);
        SharedPreferences.Editor editMs = pref.edit();
        editMs.putInt("subcatID", (adsDetails.category.id));
        editMs.apply();

        btneditads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing is done on another tab: the shared tab host switches to tab 8, and the
                // string tag is kept in step with it as "8".
                global.isPelrimexMenu=false;
                global.StringTagHost="8";
                global.tabHost.setCurrentTab(8);
            }
        });

        btnremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is themed on global.contTab rather than on this activity; it cannot
                // be cancelled by tapping outside, so only Yes or No closes it.
                ContextThemeWrapper ctw = new ContextThemeWrapper(global.contTab, android.R.style.Theme_Holo_Dialog_NoActionBar);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
                alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
                alertDialogBuilder.setMessage(getResources().getString(R.string.rusurewanttodelete));
                alertDialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The ad id is passed as a string; suspendAdd finishes this screen only
                        // when the server answers 200.
                        new suspendAdd().execute(String.valueOf(adsDetails.id));
                        dialog.cancel();
                    }
                });

                alertDialogBuilder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();

            }
        });
        btnsold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ContextThemeWrapper ctw = new ContextThemeWrapper(global.contTab, android.R.style.Theme_Holo_Dialog_NoActionBar);
                AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(ctw);
                alertDialogBuilder2.setCancelable(false);
                alertDialogBuilder2.setTitle(getResources().getString(R.string.app_name));
                alertDialogBuilder2.setIcon(R.mipmap.ic_launcher);
                alertDialogBuilder2.setMessage(getResources().getString(R.string.rusurewanttosold));
                alertDialogBuilder2.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Same confirm-then-run pattern as remove, using soldOutAdd, which also
                        // finishes the screen only on code 200.
                        new soldOutAdd().execute(String.valueOf(adsDetails.id));
                        dialog.cancel();
                    }
                });

                alertDialogBuilder2.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert2 = alertDialogBuilder2.create();
                alert2.show();

            }
        });
        // Only an ad opened from the profile tab gets the owner buttons, and only then is this
        // activity published in global.global_HomeDetails; any other tag clears that global.
        if (tag.equalsIgnoreCase("PROFILE")) {
            global.global_HomeDetails = HomeDetailsFragment.this;
            linsoldbtns.setVisibility(View.VISIBLE);
        } else {
            global.global_HomeDetails = null;
            linsoldbtns.setVisibility(View.GONE);
        }
        // A type of 88 turns off the tap-to-open-profile action on the avatar; the default is 0.
        type = getIntent().getIntExtra("type", 0);
        imgsetting = (ImageView) findViewById(R.id.imgsettingdetails);
        imgsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // menu comes from the base activity; this button only opens or closes it.
                menu.toggleMenu();
            }
        });
        relbtnskip = (RelativeLayout) findViewById(R.id.relbtnskip);
        imageMatrix = new Matrix();
        imgbtnskip = (Button) findViewById(R.id.imgbtnskip);
        relmain = (RelativeLayout) findViewById(R.id.relmain);
        relimageview = (RelativeLayout) findViewById(R.id.relimageview);

        lindetailsfordata = (LinearLayout) findViewById(R.id.lindetailsfordata);

        scrollview = (CustomScrollView) findViewById(R.id.scrollview);

        imgbtnskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the full-screen zoom view and raises the details block so the normal
                // layout is in front again.
                relimageview.setVisibility(View.INVISIBLE);
                lindetailsfordata.bringToFront();
            }
        });

        tvdescription = (TextView) findViewById(R.id.tvdescription1);
        imgvideo = (ImageView) findViewById(R.id.imgvideo);
        tvdescription.setTypeface(global.ttf);

        // Carousel and zoom images: disk-cached, decoded at exact size in RGB_565, which uses two
        // bytes per pixel instead of four, with a fade-in of 0 ms, so no fade.
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)

                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).
                        displayer(new FadeInBitmapDisplayer(0)).build();

        // Same settings but with corners rounded by 5 pixels; used for the avatar and the video
        // thumbnail.
        optionsforcorner = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)

                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).
                        displayer(new RoundedBitmapDisplayer(5)).build();

        // Built on global.conActivity instead of this activity, so that context must still be
        // alive when a task shows the dialog.
        pbarDialog = new ProgressDialog(global.conActivity);
        pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
        pbarDialog.setCancelable(false);

        linviewppager = (LinearLayout) findViewById(R.id.linviewppager);
        linvideoview = (RelativeLayout) findViewById(R.id.relvideoview);
        imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeDetailsFragment.this.finish();
            }
        });
        activity = HomeDetailsFragment.this;
        imgleft = (LinearLayout) findViewById(R.id.linleft);
        imgright = (LinearLayout) findViewById(R.id.linright);

        // The arrow areas are raised above the pager so their taps are not taken by the pager
        // first.
        imgleft.bringToFront();
        imgright.bringToFront();

        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ViewPager clamps out-of-range targets: with 3 pages, item 2 plus one asks for 3,
                // which stays on page 2, and item 0 minus one stays on 0.
                int item = mPager.getCurrentItem();
                if (item < count) {
                    mPager.setCurrentItem(item + 1, true);
                }

            }
        });

        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int item = mPager.getCurrentItem();
                if (item < count) {
                    mPager.setCurrentItem(item - 1, true);
                }

            }
        });

        // The ad's own list replaces the empty default; the pager block is hidden when it is null
        // or empty.
        arradsimages = adsDetails.arradsimages;

        if (arradsimages != null && arradsimages.size() > 0) {
            linviewppager.setVisibility(View.VISIBLE);

        } else {
            linviewppager.setVisibility(View.GONE);
        }
        imgshare = (ImageButton) findViewById(R.id.shareDetails);
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String textmsg = adsDetails.desc;

                // The shared text is the description, followed by a label with the seller's mobile
                // number and a "via Pelrimex" footer. The ad title goes into the subject.
                String text ="\n  الهاتف  "+adsDetails.userDetails.mobile;

                String fullmsg = textmsg + text+"" + "\n\n via Pelrimex " ;
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, adsDetails.title);
                sendIntent.putExtra(Intent.EXTRA_TEXT, fullmsg );
                // createChooser always shows the app picker, with "Share" as its title, instead of
                // opening a default app.
                startActivity(Intent.createChooser(sendIntent, "Share"));

            }
        });
        arradsVideo = adsDetails.arradsvideos;
        tvdescription.setText(adsDetails.desc);

        tvdescription.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The description is trimmed before copying; returning false lets the view handle
                // the long press as well.
                copyToClipboard(HomeDetailsFragment.this.getApplicationContext(), tvdescription.getText().toString().trim());
                global.showToast(getApplicationContext(), getResources().getString(R.string.copied));
                return false;

            }
        });

        // Only the first video of the ad is used; its thumbnail is shown with the rounded options,
        // and tapping the block hands its URL to playVideo.
        if (arradsVideo != null && arradsVideo.size() > 0) {
            final String videoURL = arradsVideo.get(0).url;
            String thumb = arradsVideo.get(0).thumb;
            imageLoader.displayImage(thumb, imgvideo, optionsforcorner);
            System.out.println("Video URL=" + videoURL);
            linvideoview.setVisibility(View.VISIBLE);
            linvideoview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playVideo(videoURL);
                }
            });

        } else {
            linvideoview.setVisibility(View.GONE);
        }

        tvtitle = (TextView) findViewById(R.id.tvtitle);
        tvtitle.setTypeface(global.ttf);
        tvviewcount = (TextView) findViewById(R.id.tvviewcount);

        adapterforzoomview = new MyPagerAdapterForViewpagerWithzoom();
        view_pager_imageviewtouch.setAdapter(adapterforzoomview);

        mPager = (ViewPager) findViewById(R.id.pager);
        adapter = new MyPagerAdapter();
        mPager.setAdapter(adapter);
        // count is taken right after the adapter is set. Making it the offscreen limit keeps every
        // carousel page alive, so pages are not rebuilt while swiping.
        count = adapter.getCount();
        mPager.setOffscreenPageLimit(count);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // Each dot indicator is bound to its own pager: this one to the carousel, the next one to
        // the zoom pager.
        mIndicator.setViewPager(mPager);
        indicator_forzoom = (CirclePageIndicator) findViewById(R.id.indicator_forzoom);
        indicator_forzoom.setViewPager(view_pager_imageviewtouch);

        tvviewcount.setText(String.valueOf(adsDetails.views));
        tvfavcount = (TextView) findViewById(R.id.tvfavcount);
        tvfavcount.setText(String.valueOf(adsDetails.total_favourites));
        tvtitle.setText(adsDetails.title);

        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        // The price is shown as the raw value followed by a fixed " KWD" suffix, for example 150
        // becomes "150 KWD".
        tv_price.setText(adsDetails.price + " KWD");
        TextView tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date.setText(adsDetails.date);

        final UserDetails userDetails = adsDetails.userDetails;

        imgprofile = (CircularImageView) findViewById(R.id.imgprofile);
        imgprofile.setBorderColor(getResources().getColor(R.color.bordercolordetails));
        tvcall = (ImageView) findViewById(R.id.tvcall);
        tvcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the seller's number filled in; the user
                // still has to place the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userDetails.mobile));
                startActivity(callIntent);
            }
        });
        imgprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The profile opens inside the current tab group: the parent must be a
                // TabGroupActivity, and the child activity is started under the same tag this
                // screen received.
                if (type != 88) {
                    Bundle b = new Bundle();
                    b.putString("username", adsDetails.userDetails.username);
                    // The first name sent is the displayed full name from tvprofiletitle, which is
                    // filled near the end of onCreate before any tap can happen.
                    b.putString("firstname", tvprofiletitle.getText().toString());
                    b.putString("avtar", adsDetails.userDetails.avatar);
                    b.putString("tag", tag);
                    TabGroupActivity parentActivity = (TabGroupActivity) HomeDetailsFragment.this.activity.getParent();
                    Intent newIntent = new Intent(global.context.getParent(), UserProfile.class);
                    newIntent.putExtras(b);
                    parentActivity.startChildActivity(tag, newIntent);

                }
            }
        });
        imgfavourite = (ImageView) findViewById(R.id.bt_fav);
        imgfavourite.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgfavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favourites need a logged-in user, meaning a non-null global.token; isFav then
                // decides whether this tap removes or adds.
                if (global.token != null) {
                    if (isFav) {
                        new RemovefromFavorite().execute(String.valueOf(adsDetails.id));
                    } else {
                        new AddtoFavorite().execute(String.valueOf(adsDetails.id));
                    }
                } else {
                    global.showToast(getApplicationContext(), getResources().getString(R.string.pleaseloginfirstforcreatefav));
                }
            }
        });

        bt_spam = (ImageButton) findViewById(R.id.bt_spam);
        bt_spam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each tap, on the parent activity's context; its views
                // are found through the dialog, not the activity.
                dialog = new Dialog(HomeDetailsFragment.this.getParent());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom);
                rg_report = (RadioGroup) dialog.findViewById(R.id.rg_report);
                et_details = (EditText) dialog.findViewById(R.id.et_details);
                bt_report = (Button) dialog.findViewById(R.id.bt_report);
                // Each new dialog starts on its checked spam choice, so the report type starts at
                // "1" again.
                typeString = "1";
                int radioId = HomeDetailsFragment.this.rg_report.getCheckedRadioButtonId();
                rb_report = (RadioButton) HomeDetailsFragment.this.findViewById(radioId);
                // Only the "others" choice shows the free-text box. The other three hide it and
                // set codes 1 to 3.
                rg_report.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rb_spam:
                                et_details.setVisibility(View.GONE);
                                typeString = "1";
                                break;
                            case R.id.rb_wrongcateg:
                                et_details.setVisibility(View.GONE);
                                typeString = "2";
                                break;
                            case R.id.rb_expired:
                                et_details.setVisibility(View.GONE);
                                typeString = "3";
                                break;
                            case R.id.rb_others:
                                et_details.setVisibility(View.VISIBLE);
                                typeString = "4";
                                break;
                        }
                    }
                });

                bt_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reason "4" cannot be sent with an empty detail box. For the other
                        // reasons, whatever text the hidden box holds is sent as the description.
                        if (typeString.equals("4") && et_details.getText().toString().equals("")) {
                            global.showToast(getApplicationContext(), getString(R.string.details_info));
                        } else {
                            description = et_details.getText().toString();
                            // Arguments are ad id, reason code and description, in the order
                            // submitReport passes them to reportAd.
                            new HomeDetailsFragment.submitReport().execute(String.valueOf(adsDetails.id),typeString,description);
                        }
                    }
                });
                dialog.show();
            }
        });

        imageLoader.displayImage(userDetails.avatar, imgprofile, optionsforcorner);
        tvprofiletitle = (TextView) findViewById(R.id.tvprofiletitle);
        tvprofiletitle.setText(userDetails.first_name + " " + userDetails.last_name);
        // Starts the background refresh of counters, favourite state and category fields; its
        // results arrive after the layout below is already built.
        new fetchviewCount().execute(String.valueOf(adsDetails.id));
        LinearLayout ll = (LinearLayout) findViewById(R.id.fields);
        // Field rows are added anew on each onCreate, so any old rows are removed first.
        ll.removeAllViews();
        ll.setBackgroundColor(getResources().getColor(R.color.white,null));
        Log.d( "onCreate: ", String.valueOf(adsDetails.fields));

            // fieldsNames is a static list shared by all instances, so it is cleared before it is
            // filled from this ad.
            fieldsNames.clear();

            for (int i = 0; i < adsDetails.fields.length(); i++) {


                try {
                    // Each field object carries both label languages; the stored preference picks
                    // field_name_ar or field_name_en. An entry that fails to parse is skipped with
                    // only a stack trace.
                    if (bLang_Arabic)
                        fieldsNames.add(adsDetails.fields.getJSONObject(i).getString("field_name_ar"));
                    else
                        fieldsNames.add(adsDetails.fields.getJSONObject(i).getString("field_name_en"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            if (fieldsNames != null) {
                // count is the index into adsDetails.fields that matches each name; it grows for
                // every name, including skipped rows, so name and value stay paired.
                int count = 0;
                for (String fieldsNames : fieldsNames) {
                    LinearLayout llayout = (LinearLayout) LayoutInflater.from(global.context).inflate(R.layout.text_view_layout, null);
                    TextView titleValue = (TextView) llayout.findViewById(R.id.titleName);
                    TextView value = (TextView) llayout.findViewById(R.id.value);
                    titleValue.setText(fieldsNames);
                    try {
                        if (adsDetails != null) {
                            // The value comes from the same JSON entry as the label. For example,
                            // entry 1 with value "Red" fills the row labelled with name 1.
                            value.setText(((JSONObject) adsDetails.fields.get(count)).getString("value"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Rows with an empty value are dropped. For example, fields [{A, ""}, {B,
                    // "x"}] add only B's row, tagged 1.
                    if (value.getText() != null && !value.getText().equals("")) {
                        llayout.setTag(count);
                        ll.addView(llayout);
                    }
                        count++;

                }

                // The condition row and the email row are added after all field rows, and each
                // only when its value is non-empty.
                if (adsDetails.condition != null && !adsDetails.condition.equals("")) {
                    LinearLayout llayout = (LinearLayout) LayoutInflater.from(global.context).inflate(R.layout.text_view_layout, null);
                    TextView titleValue = (TextView) llayout.findViewById(R.id.titleName);
                    TextView value = (TextView) llayout.findViewById(R.id.value);

                    titleValue.setText(R.string.conditions);
                    value.setText(adsDetails.condition);
                    ll.addView(llayout);
                }
                if (adsDetails.newemail != null && !adsDetails.newemail.equals("")) {
                    LinearLayout llayout = (LinearLayout) LayoutInflater.from(global.context).inflate(R.layout.text_view_layout, null);
                    TextView titleValue = (TextView) llayout.findViewById(R.id.titleName);
                    TextView value = (TextView) llayout.findViewById(R.id.value);
                    titleValue.setText(R.string.adsemail);
                    value.setText(adsDetails.newemail);
                    ll.addView(llayout);
                }

            }
    }

    /**
     * Public and static, so its contents outlive this activity and are visible to other classes
     * until the next onCreate clears them.
     */
    public static List<String> fieldsNames = new ArrayList<>();

    @Override
    protected void onResume() {
        // global.context is set back to this activity whenever it returns to the front, because
        // other screens may have replaced it.
        global.context = HomeDetailsFragment.this;
        super.onResume();
    }
    //Video intent for video
    private void playVideo(String videoURL) {
        try {
            Intent vintent = new Intent(Intent.ACTION_VIEW);
            vintent.setDataAndType(Uri.parse(videoURL), "video/*");
            startActivity(vintent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    Handler handler;

    /**
     * Sends the ad id to the suspend service off the main thread; only code 200 counts as success
     * and closes the screen.
     */
    public class suspendAdd extends AsyncTask<String, Void, Void> {
        int code;

        @Override
        protected Void doInBackground(String... urls) {
            code = WebServiceMethods.suspendAdd(urls[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pbarDialog.dismiss();
            // Any code other than 200 shows the general error, and the screen stays open.
            if (code == 200) {
                global.showToast(getApplicationContext(), getString(R.string.successfully));
                finish();
            } else {
                global.showToast(getApplicationContext(), getString(R.string.general_error));
            }

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbarDialog.show();
        }
    }

    /**
     * Marks the ad as sold. Code 200 shows success and closes the screen, 400 shows the general
     * error, and any other code only hides the progress dialog.
     */
    public class soldOutAdd extends AsyncTask<String, Void, Void> {
        int code;

        @Override
        protected Void doInBackground(String... urls) {
            code = WebServiceMethods.soldOutAdd(urls[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pbarDialog.dismiss();
            if (code == 200) {

                global.showToast(getApplicationContext(), getString(R.string.successfully));
                finish();
                isFav = false;

                if (isFav) {
                    imgfavourite.setImageResource(R.drawable.heart_favorite);

                } else {
                    imgfavourite.setImageResource(R.drawable.favorite);
                }


            } else if (code == 400) {

                global.showToast(getApplicationContext(), getString(R.string.general_error));

            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbarDialog.show();
        }
    }

    /**
     * Removes the ad from the user's favourites; the service reports success with 204.
     */
    public class RemovefromFavorite extends AsyncTask<String, Void, Void> {
        int code;

        @Override
        protected Void doInBackground(String... urls) {
            code = WebServiceMethods.removefromFav(urls[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pbarDialog.dismiss();
            if (code == 204) {

                global.showToast(getApplicationContext(), getString(R.string.successfully));
                isFav = false;
                try {
                    // The counter is changed locally instead of being fetched again. For example,
                    // "5" becomes "4". Text that is not a number makes parseInt throw, and the
                    // counter is left unchanged.
                    int totalfav = Integer.parseInt(tvfavcount.getText().toString()) - 1;
                    tvfavcount.setText(String.valueOf(totalfav));
                } catch (Exception e) {

                }

                if (isFav) {
                    imgfavourite.setImageResource(R.drawable.heart_normal);

                } else {
                    imgfavourite.setImageResource(R.drawable.favorite);
                }


            } else if (code == 400) {

                // A 400 answer is shown as the duplicate error. Other codes besides 204 and 400
                // only hide the progress dialog.
                global.showToast(getApplicationContext(), getString(R.string.duplicate_error));

            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbarDialog.show();
        }
    }

    /**
     * Adds the ad to the user's favourites; the service reports success with 201.
     */
    public class AddtoFavorite extends AsyncTask<String, Void, Void> {
        int code;

        @Override
        protected Void doInBackground(String... urls) {
            code = WebServiceMethods.AddtoFav(urls[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pbarDialog.dismiss();
            System.out.println(aVoid);
            if (code == 201) {

                global.showToast(getApplicationContext(), getString(R.string.successfully));
                isFav = true;
                try {
                    // Local update as in removal: for example "5" becomes "6". If the text cannot
                    // be parsed, nothing changes.
                    int totalfav = Integer.parseInt(tvfavcount.getText().toString()) + 1;
                    tvfavcount.setText(String.valueOf(totalfav));
                } catch (Exception e) {

                }

                if (isFav) {
                    imgfavourite.setImageResource(R.drawable.heart_normal);

                } else {
                    imgfavourite.setImageResource(R.drawable.favorite);
                }


            } else if (code == 400) {

                global.showToast(getApplicationContext(), getString(R.string.duplicate_error));

            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbarDialog.show();
        }
    }



    Matrix imageMatrix;

    /**
     * create watermark and add in effect.
     *
     * @param src original bitmap will add watermark
     * @param watermark watermark bitmap added.
     * @return bitmap with watermark.
     */
    public Bitmap addWaterMark(Bitmap src, Bitmap watermark) {
        // Returns a new bitmap of the source's size and config. The source is drawn at the origin,
        // then the watermark's top-left corner at x = 40 and y = half the height. For example, on
        // an 800x600 image the watermark starts at (40, 300).
        int w = src.getWidth();
        int h = src.getHeight();

        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, new Matrix(), null);
        canvas.drawBitmap(watermark, 40, src.getHeight() / 2, null);
        return result;
    }

    /**
     * Small carousel adapter. Each page shows the ad's thumbnail with a 50x25 watermark, and
     * tapping a page opens the zoom pager on the same position.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return arradsimages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // A view already in the container with this position's tag is reused; only a missing
            // one is inflated, tagged and added.
            View view = container.findViewWithTag(position);
            if (view == null) {
                view = activity.getLayoutInflater().inflate(R.layout.viewpager_item, null);
                view.setTag(position);
                container.addView(view);
            }


            final AdsimagesDetails adsimagesDetails = arradsimages.get(position);

            final ImageView imageView = (ImageView) view.findViewById(R.id.imgviewadd);
            // The position is stored on the ImageView itself, so the loading callback can read it
            // from the view it is handed.
            imageView.setTag(position);
            final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);
            // thumbnail_main is loaded here, while the zoom pager loads the full url. The spinner
            // is visible only while a load is running.
            imageLoader.displayImage(adsimagesDetails.thumbnail_main, imageView, options, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Every failure type ends the same way: the spinner is hidden and the image
                    // view keeps whatever it shows.
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            break;
                        case DECODING_ERROR:
                            break;
                        case NETWORK_DENIED:
                            break;
                        case OUT_OF_MEMORY:
                            break;
                        case UNKNOWN:
                            break;
                    }
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ImageView imgview = (ImageView) view;
                    final int position = (int) imgview.getTag();
                    imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The stamp is decoded again for each loaded page and scaled to 50x25 before
                    // being drawn onto the thumbnail.
                    stampimg = BitmapFactory.decodeResource(getResources(), R.drawable.stamp);
                    Bitmap result = addWaterMark(loadedImage, Bitmap.createScaledBitmap(stampimg, 50, 25, false));
                    imgview.setImageBitmap(result);
                    // The bitmap stored is the original loaded image, not the watermarked result
                    // shown on screen.
                    hashMapforIamge.put(position, loadedImage);
                    spinner.setVisibility(View.GONE);
                }


            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Hides the details and raises the zoom view and its skip button, then jumps
                    // the zoom pager to the tapped position.
                    lindetailsfordata.setVisibility(View.INVISIBLE);
                    relimageview.setVisibility(View.VISIBLE);
                    relimageview.bringToFront();
                    relbtnskip.bringToFront();
                    relmain.bringChildToFront(relimageview);
                    view_pager_imageviewtouch.setCurrentItem(position);

                    // After 200 ms the details are made visible again but stay behind the zoom
                    // view, which is raised once more with its skip button.
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {

                                    lindetailsfordata.setVisibility(View.VISIBLE);
                                    relimageview.bringToFront();
                                    relbtnskip.bringToFront();
                                    relmain.bringChildToFront(relimageview);
                                }
                            },
                            200);

                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;

        }
    }

    /**
     * Background refresh for the ad: it fetches the category's field definitions and a three-part
     * favourite status, using the Arabic service class when that language is set.
     */
    public class fetchviewCount extends AsyncTask<String, Void, Void> {
        String status[] = new String[3];

        @Override
        protected Void doInBackground(String... params) {
            if (bLang_Arabic)
            {
                // Both results are stored in fields, fieldsStr and status, and read later in
                // onPostExecute on the main thread.
                fieldsStr = WebServiceMethods_ar.getCategFields(adsDetails.category.id);
                status = WebServiceMethods_ar.chkstatustoFav(params[0]);
            }
            else
            {
                fieldsStr = WebServiceMethods.getCategFields(adsDetails.category.id);
                status = WebServiceMethods.chkstatustoFav(params[0]);
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // status holds three strings: view count, a favourite flag where "1" means
                // favourited, and the total number of favourites. A null flag throws here, and the
                // outer catch then skips every update below.
                String viewcount = status[0];
                String chkuserjason = status[1];
                if (chkuserjason.equalsIgnoreCase("1")) {
                    isFav = true;
                } else {
                    isFav = false;
                }
                String total_favourites = status[2];
                // An empty or null view count or favourites total keeps the value that onCreate
                // already showed from the ad.
                if (viewcount != null && viewcount.length() > 0) {
                    tvviewcount.setText(viewcount);
                }
                if (total_favourites != null && total_favourites.length() > 0) {
                    tvfavcount.setText(total_favourites);
                }
                if (isFav) {
                    imgfavourite.setImageResource(R.drawable.heart_normal);

                } else {
                    imgfavourite.setImageResource(R.drawable.favorite);
                }

                JSONArray j = null;
                try {
                    // The field string must be a JSON array. Each element gives an id, a name and
                    // a choices array for one FieldsDetails.
                    j = new JSONArray(fieldsStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int lenArray = j.length();
                for (int jIndex = 0; jIndex < lenArray; jIndex++) {
                    JSONObject innerObj = null;
                    try {
                        innerObj = j.getJSONObject(jIndex);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A FieldsDetails object is added even when some keys are missing; those
                    // members keep their defaults and a stack trace is printed.
                    FieldsDetails fieldsDetails = new FieldsDetails();
                    try {
                        fieldsDetails.id = innerObj.getInt("id");
                        fieldsDetails.name = innerObj.getString("name");
                        fieldsDetails.choices = innerObj.getJSONArray("choices");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    arrUserObject.add(fieldsDetails);
                }

                // PostFragment's three static lists are cleared and refilled in the same order, so
                // index i in each refers to the same field.
                PostFragment.fieldsNames.clear();
                PostFragment.fieldsId.clear();
                PostFragment.fields.clear();
                for (FieldsDetails fieldsDetails : arrUserObject) {
                    PostFragment.fieldsNames.add(fieldsDetails.name);
                    PostFragment.fieldsId.add(String.valueOf(fieldsDetails.id));
                    PostFragment.fields.add(fieldsDetails);
                }

                Log.d("catid ", String.valueOf(adsDetails.category.id));

            } catch (Exception e) {
                // Any failure in this block ends the update at that point; the earlier UI changes
                // stay and later ones are skipped.
                System.out.println("Error in fetch count=" + e);
            }

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Raw field JSON written by fetchviewCount in the background and parsed in its onPostExecute.
     */
    String fieldsStr = new String();
    /**
     * Parsed field definitions that fetchviewCount fills and then copies into PostFragment's
     * lists.
     */
    ArrayList<FieldsDetails> arrUserObject = new ArrayList<>();

    /**
     * Full-screen adapter over the same image list. Each page is a pinch-zoom ImageViewTouch
     * showing the full-size url with a 120x60 watermark.
     */
    private class MyPagerAdapterForViewpagerWithzoom extends PagerAdapter {
        Matrix imageMatrix;
        private LayoutInflater inflater;

        public MyPagerAdapterForViewpagerWithzoom() {
            inflater = getLayoutInflater();
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no pager state, so pages are rebuilt from arradsimages after a
            // restore.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // A fresh page layout is inflated for each position. Unlike the carousel, no existing
            // view is looked up for reuse.
            View imageLayout = inflater.inflate(R.layout.viewpager_item_withzoom, view, false);
            final ImageViewTouch imageView = (ImageViewTouch) imageLayout.findViewById(R.id.imagePage);
            System.out.println("Position==" + position);
            // FIT_TO_SCREEN makes the whole image fit the page before any zoom is applied.
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            imageView.setDuplicateParentStateEnabled(false);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            imageMatrix = new Matrix();
            AdsimagesDetails adsimagesDetails = arradsimages.get(position);
            imageLoader.displayImage(adsimagesDetails.url, imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            break;
                        case DECODING_ERROR:
                            break;
                        case NETWORK_DENIED:
                            break;
                        case OUT_OF_MEMORY:
                            break;
                        case UNKNOWN:
                            break;
                    }
                    spinner.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                    ImageView imgview = (ImageView) view;
                    stampimg = BitmapFactory.decodeResource(getResources(), R.drawable.stamp);
                    imgview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // The larger 120x60 stamp suits the full-size image; placement follows
                    // addWaterMark, 40 pixels from the left at half the height.
                    Bitmap result = addWaterMark(loadedImage, Bitmap.createScaledBitmap(stampimg, 120, 60, false));
                    imgview.setImageBitmap(result);
                }


            });
            // Index 0 puts the new page first among the container's children; the layout itself is
            // what the pager uses as the page key.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public int getCount() {
            return arradsimages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


    /**
     * Sends a report for the ad with three string arguments: ad id, reason code and description.
     */
    public class submitReport extends AsyncTask<String, Void, Void> {
        int code;

        @Override
        protected Void doInBackground(String... params) {
            code = WebServiceMethods.reportAd(params[0], params[1], params[2]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // On 201 both the progress dialog and the report dialog close. Any other code
                // keeps the report dialog open and shows the login message.
                if (code == 201) {
                    global.showToast(getApplicationContext(), getString(R.string.successfully));
                    pbarDialog.dismiss();
                    dialog.dismiss();
                } else {
                    pbarDialog.dismiss();
                    global.showToast(getApplicationContext(), getString(R.string.pleaseloginfirst));
                }
            } catch (Exception e) {
                // If dismissing fails, the progress dialog is dismissed again here and the error
                // is only printed.
                pbarDialog.dismiss();
                System.out.println("Error in fetch count=" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbarDialog.show();
        }
    }

    public void copyToClipboard(Context context, String text) {
        // Before Honeycomb only the older text clipboard exists. Newer versions store a ClipData
        // labelled with the "copied" string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText(
                    context.getResources().getString(R.string.copied), text);
            clipboard.setPrimaryClip(clip);
        }
    }

}
