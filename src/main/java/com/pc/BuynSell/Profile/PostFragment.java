/*
 * Builds and submits a classified ad inside a tab group, either as a new post or, when the "from"
 * extra is true, as an edit of global.global_AdsDetails_Obj. Eight picture slots are filled from
 * the camera or the gallery through onActivityResult, whose request code gives both the slot and
 * the source. Each pick is mirrored in a bmp_N field, a slot-to-bitmap map, a bitmap-to-slot map
 * and the ordered arrBitmap list that MyPagerAdapter previews. Category-specific inputs are
 * rebuilt from static field lists on every resume, and their picks live in the "choices"
 * preferences, which are joined into the post parameters. The post button validates the form and
 * runs AsynchForAddAds, or AsynchForUpdateAds after a confirmation; a successful one chains into
 * AsynchForUploadImage, which sends each filled slot and any recorded video, while for an edit
 * DonwloadImages first loads the ad's images and hashMapEditAdd remembers which server images are
 * kept.
 */
package com.pc.BuynSell.Profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talnefen.pelrimex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pc.BuynSell.Add.RecordVideo;
import com.pc.BuynSell.Object.AddPost;
import com.pc.BuynSell.Object.AdsDetails;
import com.pc.BuynSell.Object.AdsimagesDetails;
import com.pc.BuynSell.Object.CategoryDetails;
import com.pc.BuynSell.Object.FieldsDetails;
import com.pc.BuynSell.Object.MenuDetails;
import com.pc.BuynSell.Object.choice;
import com.pc.BuynSell.Tabbar.TabGroupActivity;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.WebServiceMethods_ar;
import com.pc.BuynSell.constant.global;
import com.pelrimex.PelrimexActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostFragment extends PelrimexActivity {
    /**
     * Camera request codes are the slot numbers 1 to 8, and gallery codes repeat the slot digit
     * (11, 22, … 88), so onActivityResult can tell both the slot and the source from the request
     * code alone. CAPTURE_VIDEO takes 9, the one single digit left over.
     */
    private static final int CAPTURE_IMAGE_1 = 1;
    private static final int GALLERY_REQUEST_1 = 11;
    private static final int CAPTURE_IMAGE_2 = 2;
    private static final int GALLERY_REQUEST_2 = 22;
    private static final int CAPTURE_IMAGE_3 = 3;
    private static final int GALLERY_REQUEST_3 = 33;
    private static final int CAPTURE_IMAGE_4 = 4;
    private static final int GALLERY_REQUEST_4 = 44;
    private static final int CAPTURE_IMAGE_5 = 5;
    private static final int GALLERY_REQUEST_5 = 55;
    private static final int CAPTURE_IMAGE_6 = 6;
    private static final int GALLERY_REQUEST_6 = 66;
    private static final int CAPTURE_IMAGE_7 = 7;
    private static final int GALLERY_REQUEST_7 = 77;
    private static final int CAPTURE_IMAGE_8 = 8;
    private static final int GALLERY_REQUEST_8 = 88;
    private static final int CAPTURE_VIDEO = 9;
    /**
     * Passed to both camera permission requests; onRequestPermissionsResult only forwards to
     * super, so a denial is not handled here and the request simply comes back on the next resume.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    public static Activity activContext;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Used in onResume as the request code for the WRITE_EXTERNAL_STORAGE request.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 23;
    /**
     * Static, so it outlives this activity instance. onResume appends its distinct entries to the
     * category button text; onCreate and the category button empty it so that the next pick
     * replaces the old names.
     */
    public static ArrayList<String> cateNames = new ArrayList<>();
    /**
     * fieldsNames gives one hint per dynamic input, in order; the same index selects the matching
     * entry in fields for the choice dialog and the matching entry of the loaded ad's fields for
     * prefilling. onCreate empties fieldsNames and fieldsId only for a new ad.
     */
    public static List<String> fieldsNames = new ArrayList<>();
    public static List<String> fieldsId = new ArrayList<>();
    public static ArrayList<FieldsDetails> fields = new ArrayList<>();
    /**
     * Reverse lookup from a slot's bitmap to its slot number 1 to 8, used by the pager's cancel
     * icon to learn which slot a shown page belongs to. Entries are added on every pick and
     * download and are not removed when a slot is cleared; DonwloadImages swaps in a new map.
     */
    public HashMap<Bitmap, Integer> arrBitmap_hashmap = new HashMap<Bitmap, Integer>();
    /**
     * Slot number 1 to 8 to current bitmap; this map decides which slots count as filled, and
     * arrBitmap is always rebuilt from it by walking keys 1 to 8 in order.
     */
    public HashMap<Integer, Bitmap> arrBitmap_hashmap_forViewPager = new HashMap<Integer, Bitmap>();
    /**
     * Slot number to the server id of the ad's existing image in that slot, filled by
     * DonwloadImages. A slot loses its entry when it gets a new picture or is cancelled, and
     * AsynchForUpdateAds deletes on the server every existing image whose slot no longer has an
     * entry.
     */
    public HashMap<Integer, Integer> hashMapEditAdd = new HashMap<Integer, Integer>();

    /**
     * Bitmaps of the filled slots in slot order, which MyPagerAdapter pages through. Positions are
     * compacted: with slots 2 and 5 filled the list is [bmp_2, bmp_5], so page 1 is slot 5, not
     * slot 2.
     */
    public ArrayList<Bitmap> arrBitmap = new ArrayList<Bitmap>();
    /**
     * Frame of the recorded clip, copied from global.bitmapVideo when the recorder returns and
     * sent with the video upload.
     */
    Bitmap bitmapVideo;
    EditText edtsubjet, edtdescription, editprice, editemail, editphone;
    Spinner_Adapter spinner_Adapter;
    SubCategoryAdapter spinner_subcat_adapter;
    Button btnpost, btnsold, btnunsold;
    /**
     * The content or file URI handed to the camera as EXTRA_OUTPUT for each slot; the result
     * handler reads the photo back through mCurrentPhotoPath rather than through these fields.
     */
    Uri mImageUri1, mImageUri2, mImageUri3, mImageUri4, mImageUri5, mImageUri6, mImageUri7, mImageUri8;
    RelativeLayout relvideo;
    LinearLayout linthird, linfourth, linfifth, linsix, linseven, lineight, linsoldunlsold;
    ImageView imgback, imgsetting;
    Set<String> catgSetDefault;
    LinearLayout linfirst, linsecond, linvideo;
    TextView tvvideotitle, tvcategory;
    public String selectedVidioPath;
    Spinner spinner, subspinner;
    ProgressDialog pbarDialog, pbarDialogImage;
    /**
     * Set to the current instance in onCreate; MyPagerAdapter, convertDpToPixel, the network check
     * and the keyboard handling read it. Being static, it points at whichever instance was created
     * last.
     */
    static Activity activity;

    PagerAdapter adapter;
    /**
     * One bitmap per slot, null when the slot is empty. Posting needs at least one non-null field,
     * and AsynchForUploadImage sends exactly the non-null ones, so clearing a field here is what
     * keeps an image from being uploaded.
     */
    public Bitmap bmp_1 = null;
    public Bitmap bmp_2 = null;
    public Bitmap bmp_3 = null;
    public Bitmap bmp_4 = null;
    /**
     * Set by DonwloadImages as each of the ad's images is handled; fillTopViewPager does nothing
     * until all eight are true. When the ad has n images, handling image n sets the remaining
     * flags as well, so an ad with 3 images turns all eight on after its third.
     */
    boolean one = false;
    boolean two = false;
    boolean three = false;
    boolean four = false;
    boolean five = false;
    boolean six = false;
    boolean seven = false;
    boolean eight = false;
    /**
     * True when the launching intent carried the boolean extra "from" as true; it selects the edit
     * path in onCreate, onResume and the post button.
     */
    boolean isEdit;
    public Bitmap bmp_5 = null;
    public Bitmap bmp_6 = null;
    public Bitmap bmp_7 = null;
    public Bitmap bmp_8 = null;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Category tree from AdscompanyWebservice; index 0 is always the placeholder entry with id -1
     * whenever the server returned any categories.
     */
    ArrayList<MenuDetails> adscompany = new ArrayList<>();
    ArrayList<CategoryDetails> sub_cat_Arr = new ArrayList<CategoryDetails>();
    /**
     * -1 means no category chosen. onResume reloads it from the "subcatID" key of the "Categories"
     * preferences, and in edit mode the post button falls back to the ad's own category while it
     * is still -1.
     */
    int category_id = -1;
    /**
     * Receives id, title and desc parsed from the add response; a positive id is what lets the
     * image upload start.
     */
    AddPost addpost = new AddPost();
    /**
     * Sent as params[5] on an update; set from the ad's "sold" value after download and by the two
     * toggle buttons.
     */
    boolean isSold = false;
    ViewPager view_pager_post;
    private String mCurrentPhotoPath;
    private Button btn_category;
    private Bitmap mImageBitmap;
    /**
     * Reread from the "IsArabic" key of the "Languages" preferences on every category fetch to
     * choose which web service class is called.
     */
    private Boolean bLang_Arabic = false;
    /**
     * The ad object whose images were last downloaded. onResume compares it by reference with
     * global.global_AdsDetails_Obj, so a new ad object triggers one fresh download and the same
     * object never triggers another.
     */
    private AdsDetails loadedAd;

    @Override
    protected void onResume() {
        super.onResume();
        // A LinkedHashSet drops repeated category names while keeping the order in which they were
        // first added.
        Set<String> categSet = new LinkedHashSet<String>();

        categSet.addAll(cateNames);

        // The dialogs on this screen and the category button's startChildActivity use
        // global.context, so it is pointed at the hosting tab group again each time this screen
        // comes back.
        global.context = getParent();

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("Categories", MODE_PRIVATE);
        // get the string from prefs
        String hold = prefs.getString("categName","");
        // onCreate clears the "Categories" preferences, so this reads -1 until the categories
        // screen stores a sub category id.
        category_id = prefs.getInt("subcatID",-1);
        Log.d("onResume:", String.valueOf(category_id));

        // All names but the last are joined with " - ", and the last goes on a new line. With hold
        // "Category" and names [Cars, Used, Sedan] the loop gives "Category - Cars - Used\nSedan";
        // a single name gives "Category\nCars"; no names leave hold unchanged.
        for (int i = 0; i < categSet.size(); i++) {
            if (i == categSet.size() - 1)
                hold += "\n" + categSet.toArray()[i];
            else if(categSet.size()>0)
                hold += " - " + categSet.toArray()[i];
        }

        btn_category.setText(hold);


        LinearLayout fieldContainer = (LinearLayout)findViewById(R.id.fields);
        // The inputs are rebuilt from fieldsNames on every resume, so the old ones are removed
        // first to avoid stacking duplicates.
        fieldContainer.removeAllViews();

        if(fieldsNames != null){
            // nextID is the position in fieldsNames; it is also the index into fields for the
            // choice dialog, the index into the ad's fields for prefilling, and the view's tag.
            int nextID = 0;
            for (String item : fieldsNames) {

                // Inflated with the tab group context set above and no parent, so the view gets
                // its layout parameters from addView below.
                LayoutInflater inflater = LayoutInflater.from(global.context);
                final TextInputLayout textInputLayout = (TextInputLayout) inflater.inflate(R.layout.text_input_layout, null);

                textInputLayout.setHint(item);

                try {
                    // Whenever an ad object is loaded, input n is prefilled from the "value" of
                    // the ad's n-th field entry, so the ad's fields must be in fieldsNames order;
                    // a JSONException leaves that input empty and the loop goes on.
                    if(global.global_AdsDetails_Obj != null){
                        String value = ((JSONObject) global.global_AdsDetails_Obj.fields.get(nextID)).getString("value");

                        textInputLayout.getEditText().setText(value);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                textInputLayout.setTag(nextID);

                // These lines make the input read-only: no keyboard input type, no selection, no
                // focus, and every key event is consumed by returning true, so the value can
                // change only through the choice dialog opened on click.
                textInputLayout.getEditText().setInputType(InputType.TYPE_NULL);
                textInputLayout.getEditText().setTextIsSelectable(false);
                textInputLayout.getEditText().setFocusable(false);
                textInputLayout.getEditText().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        return true;
                    }
                });

                // The click listener needs a final copy of the index, because nextID keeps
                // advancing for the following inputs.
                final int finalNextID = nextID;
                textInputLayout.getEditText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        selectChoice(finalNextID, textInputLayout);
                    }
                });

                fieldContainer.addView(textInputLayout);
                nextID++;
            }
        }



        // Runs on every resume; its onPostExecute dismisses pbarDialog when it finishes.
        new fetchCompanyData().execute();

        // The sold/unsold toggle only exists when editing. The ad's images are downloaded once per
        // ad object, so coming back from the gallery, camera or recorder keeps the user's changes.
        if (isEdit) {

            linsoldunlsold.setVisibility(View.VISIBLE);

            if (global.global_AdsDetails_Obj != null && global.global_AdsDetails_Obj != loadedAd)
                new DonwloadImages().execute();

        } else {
            linsoldunlsold.setVisibility(View.GONE);

        }

        // Asks for the camera on each resume while it is not granted.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int permissionCheck = checkSelfPermission(Manifest.permission.CAMERA);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
            }


        }

        // Checked against global.conActivity rather than this activity; RequestPermission asks
        // only when the permission is missing and no rationale is due.
        if (!CheckPermission(global.conActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            RequestPermission(global.conActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }


    }

    /**
     * Shows one radio row per entry of the field's "choices" array, labelled by its "name"; every
     * row carries the same id, the field's own id. On OK the checked name goes into the input and
     * into the "choices" preferences under that id, so each field keeps one pick and a new pick
     * replaces the old, e.g. field id 7 with choices [Red, Blue] stores "7" → "Blue".
     */
    public void selectChoice(Integer positon, final TextInputLayout textInputLayout) {


        AlertDialog.Builder builder1 = new AlertDialog.Builder(global.context);
        builder1.setTitle("Choose");

        final List<String> cidList = new ArrayList<String>();
        final List<String> name = new ArrayList<String>();
        CharSequence[] cid=new CharSequence[0];
        CharSequence[] nam=new CharSequence[0];
        // cid and nam are rebuilt after each row, so after the loop they hold every row; a field
        // with no choices leaves them empty. A choice without "name" is logged and added with a
        // null name, shown as "null".
        for (int i=0;i<fields.get(positon).choices.length();i++)
        {
            choice obj=new choice();
            try {
                obj.name = fields.get(positon).choices.getJSONObject(i).getString("name");
                obj.id = fields.get(positon).id;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            name.add(String.valueOf(obj.name));
            cidList.add(String.valueOf(obj.id));
            cid = cidList.toArray(new CharSequence[cidList.size()]);
            nam = name.toArray(new CharSequence[name.size()]);

        }

        final  String[] select_qualification = new String[1];

        final CharSequence[] finalCid = cid;
        // Row 0 starts checked, so pressing OK without tapping a row takes the first choice. The
        // OK handler reads the checked position from the dialog's list view, so its value replaces
        // whatever the row listener stored.
        builder1.setSingleChoiceItems(nam, 0,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        select_qualification[0] = (String) finalCid[which];
                    }
                });

        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                ListView lw = ((AlertDialog)dialog).getListView();
                Object checkedItem = lw.getAdapter().getItem(lw.getCheckedItemPosition());
                select_qualification[0] = (String) finalCid[lw.getCheckedItemPosition()];

                textInputLayout.getEditText().setText((String) checkedItem);

                SharedPreferences prefs = getApplicationContext().getSharedPreferences("choices", MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();

                // The key is the field id and the value the chosen name; the post button later
                // joins all such entries into one string.
                edit.putString(select_qualification[0], String.valueOf(checkedItem));
                edit.apply();

            }
        });

        builder1.setNegativeButton("Cancel", null);
        AlertDialog dialog1 = builder1.create();
        dialog1.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isEdit = getIntent().getBooleanExtra("from", false);
        Set<String> categSet = new LinkedHashSet<String>();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("Categories", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        global.context = getParent();

        // Both branches reset the "Categories" preferences to just the default category label and
        // empty cateNames. Only a new ad also drops the dynamic field names and ids and the
        // "choices" picks; an edit keeps them, and DonwloadImages clears the picks when it loads
        // the ad.
        if(isEdit){
            edit.clear().apply();
            edit.putString("categName", getString(R.string.Category));
            edit.apply();
            cateNames.clear();
            Log.e("onCreate", "ISEDIT: " );

        } else {
            Log.e("onCreate", "NOTEDIT: " );
            edit.clear().apply();
            edit.putString("categName", getString(R.string.Category));
            edit.apply();
            fieldsNames.clear();
            fieldsId.clear();
            cateNames.clear();
            getApplicationContext().getSharedPreferences("choices", MODE_PRIVATE).edit().clear().apply();
        }

        // The post page is inflated into the view with id lindata; every findViewById for the
        // page's controls below depends on this having run first.
        ViewGroup.inflate(this, R.layout.postpage, (ViewGroup) findViewById(R.id.lindata));
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(0)).build();
        linsoldunlsold = (LinearLayout) findViewById(R.id.linsoldunlsold);
        imgsetting = (ImageView) findViewById(R.id.imgsettingpost);
        imgsetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                menu.toggleMenu();
            }
        });

        view_pager_post = (ViewPager) findViewById(R.id.view_pager_post);
        view_pager_post.setClipToPadding(false);

        tvvideotitle = (TextView) findViewById(R.id.tvvideotitle);
        tvvideotitle.setTypeface(global.ttf);
        activity = this;
        // pbarDialog serves the category fetch and the add and update tasks; pbarDialogImage
        // serves the image download. Both are built on global.conActivity and cannot be cancelled
        // by the user.
        pbarDialog = new ProgressDialog(global.conActivity);
        pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
        pbarDialog.setCancelable(false);

        pbarDialogImage = new ProgressDialog(global.conActivity);
        pbarDialogImage.setMessage(getResources().getString(R.string.ptr_loading));
        pbarDialogImage.setCancelable(false);
        ImageButton btnSearch = (ImageButton) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (global.slide_MenuSearch_Activity != null)
                    global.slide_MenuSearch_Activity.ClearAllData();

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        global.tabHost.setCurrentTab(4);


                    }
                }, 200L);
            }
        });

        btnpost = (Button) findViewById(R.id.btnpost);
        btnpost.setTypeface(global.ttf);
        btnpost.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {


                final String title, description, price, email, phone;
                title = edtsubjet.getText().toString().trim();
                description = edtdescription.getText().toString().trim();
                price = editprice.getText().toString().trim();
                email = editemail.getText().toString().trim();
                phone = editphone.getText().toString().trim();

                // An edit that never visited the categories screen keeps the ad's current
                // category.
                if (isEdit && category_id == -1) {

                    category_id = global.global_AdsDetails_Obj.category.id;
                }
                System.err.println("Category Id=" + category_id);

                // Checks run in this order: network, at least one picture, title, description,
                // price. The first that fails shows its toast and nothing is sent.
                if (global.isNetwork(activity)) {

                    if (bmp_1 == null && bmp_2 == null && bmp_3 == null && bmp_4 == null && bmp_5 == null && bmp_6 == null && bmp_7 == null && bmp_8 == null) {
                        global.showToast(getApplicationContext(), getString(R.string.postad_image));

                    } else if (title != null && title.length() > 0) {

                        if (description != null && description.length() > 0) {

                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(btnpost.getWindowToken(), 0);

                            // Parameter layout shared by both post paths: 0 token, 1 username, 2
                            // title, 3 description, 4 category id, 5 sold flag and 6 ad id (edit
                            // only), 7 joined field picks, 8 price, 9 email, 10 phone. The add and
                            // update tasks pass these to the web service in their own orders.
                            String[] params = new String[11];
                            params[0] = global.token;
                            params[1] = global.username;
                            params[2] = title;
                            params[3] = description;
                            params[4] = String.valueOf(category_id);

                            params[8] = price;
                            params[9] = email;
                            params[10] = phone;

                            // Each pick is appended as key::value;; so picks {"7": "Blue", "9":
                            // "Used"} give "7::Blue;;9::Used;;", in the map's iteration order;
                            // with no picks the string is empty.
                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("choices", MODE_PRIVATE);
                            Map<String, ?> allEntries = prefs.getAll();
                            String hold = "";
                            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                                Log.v("SharedPreferences", entry.getKey() + ":" +
                                        entry.getValue().toString());
                                hold += entry.getKey() + "::" + entry.getValue().toString()+";;";
                            }

                            Log.d("FAFA: ", hold);


                            params[7] = hold;

                            if (!price.equals("") && price.length() > 0) {

                                // An edit waits for a confirmation dialog before updating; a new
                                // ad is sent straight away.
                                if (isEdit) {
                                    Log.d("ADSID: ", String.valueOf(global.global_AdsDetails_Obj.id));

                                    params[5] = String.valueOf(isSold);
                                    params[6] = String.valueOf(global.global_AdsDetails_Obj.id);
                                    openAlertForEditDailog(params);

                                } else {
                                    new AsynchForAddAds().execute(params);

                                }

                            } else
                                global.showToast(getApplicationContext(), getString(R.string.priceadd));

                        } else
                            global.showToast(getApplicationContext(), getString(R.string.postad_desc));


                    } else
                        global.showToast(getApplicationContext(), getString(R.string.postad_title));


                } else
                    global.showToast(getApplicationContext(), getString(R.string.networkmsg));
            }

        });


        edtdescription = (EditText) findViewById(R.id.edtdescription);
        edtsubjet = (EditText) findViewById(R.id.edt_subject);
        editprice = (EditText) findViewById(R.id.edt_price);

        editemail = (EditText) findViewById(R.id.edt_email);
        editphone = (EditText) findViewById(R.id.edt_phone);

        btn_category = (Button) findViewById(R.id.btn_category);
        btn_category.setText(R.string.Category);

        btn_category.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Earlier names are dropped so that the categories screen's picks replace them.
                // The keyboard is hidden through the focused view's window token, or a throwaway
                // view's when nothing has focus.
                cateNames.clear();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);

                View yourView = activity.getCurrentFocus();
                if (yourView == null)
                    yourView = new View(activity);

                imm.hideSoftInputFromWindow(yourView.getWindowToken(), 0);

                btn_category.setFocusable(true);
                btn_category.setFocusableInTouchMode(false);

                ((TabGroupActivity) global.context).startChildActivity("ADD", new Intent(PostFragment.this, categories.class));


            }
        });

        edtdescription.setTypeface(global.ttf);
        edtsubjet.setTypeface(global.ttf);
        editprice.setTypeface(global.ttf);


        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetter(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };


        relvideo = (RelativeLayout) findViewById(R.id.relvideo);

        linvideo = (LinearLayout) findViewById(R.id.linvideo);
        linfirst = (LinearLayout) findViewById(R.id.linfirst);
        linsecond = (LinearLayout) findViewById(R.id.linsecond);

        linthird = (LinearLayout) findViewById(R.id.linthird);
        linfourth = (LinearLayout) findViewById(R.id.linfourth);
        linfifth = (LinearLayout) findViewById(R.id.linfifth);

        linsix = (LinearLayout) findViewById(R.id.linsix);
        linseven = (LinearLayout) findViewById(R.id.linseven);
        lineight = (LinearLayout) findViewById(R.id.lineight);

        btnsold = (Button) findViewById(R.id.btnsold);
        btnunsold = (Button) findViewById(R.id.btnunsold);
       
        btnsold.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                isSold = true;
                changesoldunsoldCondition();
            }
        });

        btnunsold.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                isSold = false;
                changesoldunsoldCondition();
            }
        });
        
        
      // The recorder is started through the parent tab group activity, like the image pickers,
      // with CAPTURE_VIDEO as the request code that onActivityResult here handles.
      linvideo.setOnClickListener(new OnClickListener()
      {
          @Override
          public void onClick(final View view)
          {

              Intent myintent = new Intent();
              Activity activity = getParent();
              myintent.setClass(activity, RecordVideo.class);
              activity.startActivityForResult(myintent, CAPTURE_VIDEO);

          }
      });

        // Each slot opens the picker with its own gallery and camera codes, which is how the
        // result finds its way back to the right slot.
        linfirst.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {

                openAvatarSelectionDailog(GALLERY_REQUEST_1, CAPTURE_IMAGE_1);

            }
        });


        linsecond.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                openAvatarSelectionDailog(GALLERY_REQUEST_2, CAPTURE_IMAGE_2);

            }
        });


        linthird.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                openAvatarSelectionDailog(GALLERY_REQUEST_3, CAPTURE_IMAGE_3);

            }
        });

        linfourth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                openAvatarSelectionDailog(GALLERY_REQUEST_4, CAPTURE_IMAGE_4);

            }
        });
        linfifth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                openAvatarSelectionDailog(GALLERY_REQUEST_5, CAPTURE_IMAGE_5);

            }
        });
        linsix.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                openAvatarSelectionDailog(GALLERY_REQUEST_6, CAPTURE_IMAGE_6);

            }
        });
        linseven.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                openAvatarSelectionDailog(GALLERY_REQUEST_7, CAPTURE_IMAGE_7);

            }
        });
        lineight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                openAvatarSelectionDailog(GALLERY_REQUEST_8, CAPTURE_IMAGE_8);

            }
        });
        // Camera permission is requested once at creation through global.conActivity, and onResume
        // asks again while it is still missing.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(global.conActivity, new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks for the permission only when it is not yet granted. When the platform reports that a
     * rationale should be shown, nothing is shown and nothing is requested.
     */
    public void RequestPermission(Activity thisActivity, String Permission, int Code) {
        if (ContextCompat.checkSelfPermission(thisActivity,
                Permission)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(thisActivity,
                    Permission)) {
            } else {
                ActivityCompat.requestPermissions(thisActivity,
                        new String[]{Permission},
                        Code);
            }
        }
    }

    /**
     * True only when the permission is currently granted to the given activity.
     */
    public boolean CheckPermission(Activity context, String Permission) {
        if (ContextCompat.checkSelfPermission(context,
                Permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called after DonwloadImages finishes. It rebuilds arrBitmap in slot order from the slot map,
     * installs a new adapter, and paints each downloaded slot's rounded thumbnail; with nothing
     * downloaded it hides the pager instead.
     */
    public void fillTopViewPager() {


        if (one && two && three && four && five && six && seven && eight) {

            if (arrBitmap_hashmap_forViewPager.size() > 0) {
                arrBitmap.clear();

                for (int i = 1; i < 9; i++) {

                    if (arrBitmap_hashmap_forViewPager.containsKey(i)) {

                        arrBitmap.add(arrBitmap_hashmap_forViewPager.get(i));
                    }

                }
                view_pager_post.setVisibility(View.VISIBLE);
                adapter = new MyPagerAdapter();
                view_pager_post.setAdapter(adapter);


                if (arrBitmap != null && arrBitmap.size() > 0) {

                    // Only the filled slots get their picture; a failed download leaves its slot
                    // empty.
                    for (int i : arrBitmap_hashmap_forViewPager.keySet()) {

                        // Keys are 1-based slot numbers, so i - 1 is 0 for slot 1. A key exists
                        // only where a bitmap was downloaded, so the matching bmp field is set for
                        // each case reached.
                        switch (i - 1) {
                            case 0:
                                Drawable d1 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_1));
                                linfirst.setBackgroundDrawable(d1);

                                break;
                            case 1:
                                Drawable d2 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_2));
                                linsecond.setBackgroundDrawable(d2);

                                break;
                            case 2:
                                Drawable d3 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_3));
                                linthird.setBackgroundDrawable(d3);
                                break;
                            case 3:
                                Drawable d4 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_4));
                                linfourth.setBackgroundDrawable(d4);
                                break;

                            case 4:
                                Drawable d5 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_5));
                                linfifth.setBackgroundDrawable(d5);
                                break;
                            case 5:
                                Drawable d6 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_6));
                                linsix.setBackgroundDrawable(d6);
                                break;
                            case 6:
                                Drawable d7 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_7));
                                linseven.setBackgroundDrawable(d7);

                                break;
                            case 7:
                                Drawable d8 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_8));
                                lineight.setBackgroundDrawable(d8);

                                break;
                        }

                    }

                }
            } else {

                view_pager_post.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Row 0 of R.array.avatar opens the gallery with the slot's gallery code; any other row
     * launches the camera with the slot's capture code and an output file. Both intents are
     * started through the parent activity.
     */
    public void openAvatarSelectionDailog(final int gallary_code, final int capture_code) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(global.context);
        builder1.setTitle("Please select options");
        builder1.setSingleChoiceItems(R.array.avatar, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == 0) {
                            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                            getParent().startActivityForResult(galleryIntent, gallary_code);

                        } else {
                            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // createImageFile also records mCurrentPhotoPath, which the camera
                            // result reads back; a later capture overwrites it, so only the newest
                            // capture's path is kept.
                            File file = createImageFile();
                            if (file == null) {
                                global.showToast(getApplicationContext(), getString(R.string.general_error));
                                dialog.dismiss();
                                return;
                            }

                            // Each branch does the same work for its own slot's URI field; only
                            // the field differs.
                            if (capture_code == CAPTURE_IMAGE_1) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    mImageUri1 = FileProvider.getUriForFile(global.context, getPackageName() + ".provider", new File(file + ""));
                                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                    for (ResolveInfo resolveInfo : resInfoList) {
                                        String packageName = resolveInfo.activityInfo.packageName;
                                        grantUriPermission(packageName, mImageUri1, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }

                                } else
                                    mImageUri1 = Uri.fromFile(file);


                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri1);

                            } else if (capture_code == CAPTURE_IMAGE_2) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    mImageUri2 = FileProvider.getUriForFile(global.context, getPackageName() + ".provider", new File(file + ""));
                                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                    for (ResolveInfo resolveInfo : resInfoList) {
                                        String packageName = resolveInfo.activityInfo.packageName;
                                        grantUriPermission(packageName, mImageUri2, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }

                                } else
                                    mImageUri2 = Uri.fromFile(file);

                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri2);

                            } else if (capture_code == CAPTURE_IMAGE_3) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    mImageUri3 = FileProvider.getUriForFile(global.context, getPackageName() + ".provider", new File(file + ""));
                                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                    for (ResolveInfo resolveInfo : resInfoList) {
                                        String packageName = resolveInfo.activityInfo.packageName;
                                        grantUriPermission(packageName, mImageUri3, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }

                                } else
                                    mImageUri3 = Uri.fromFile(file);

                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri3);

                            } else if (capture_code == CAPTURE_IMAGE_4) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    mImageUri4 = FileProvider.getUriForFile(global.context, getPackageName() + ".provider", new File(file + ""));
                                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                    for (ResolveInfo resolveInfo : resInfoList) {
                                        String packageName = resolveInfo.activityInfo.packageName;
                                        grantUriPermission(packageName, mImageUri4, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }

                                } else
                                    mImageUri4 = Uri.fromFile(file);

                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri4);

                            } else if (capture_code == CAPTURE_IMAGE_5) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    mImageUri5 = FileProvider.getUriForFile(global.context, getPackageName() + ".provider", new File(file + ""));
                                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                    for (ResolveInfo resolveInfo : resInfoList) {
                                        String packageName = resolveInfo.activityInfo.packageName;
                                        grantUriPermission(packageName, mImageUri5, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }

                                } else
                                    mImageUri5 = Uri.fromFile(file);

                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri5);

                            } else if (capture_code == CAPTURE_IMAGE_6) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    mImageUri6 = FileProvider.getUriForFile(global.context, getPackageName() + ".provider", new File(file + ""));
                                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                    for (ResolveInfo resolveInfo : resInfoList) {
                                        String packageName = resolveInfo.activityInfo.packageName;
                                        grantUriPermission(packageName, mImageUri6, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }

                                } else
                                    mImageUri6 = Uri.fromFile(file);

                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri6);

                            } else if (capture_code == CAPTURE_IMAGE_7) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    mImageUri7 = FileProvider.getUriForFile(global.context, getPackageName() + ".provider", new File(file + ""));
                                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                    for (ResolveInfo resolveInfo : resInfoList) {
                                        String packageName = resolveInfo.activityInfo.packageName;
                                        grantUriPermission(packageName, mImageUri7, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }

                                } else
                                    mImageUri7 = Uri.fromFile(file);

                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri7);

                            } else if (capture_code == CAPTURE_IMAGE_8) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    mImageUri8 = FileProvider.getUriForFile(global.context, getPackageName() + ".provider", new File(file + ""));
                                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                    for (ResolveInfo resolveInfo : resInfoList) {
                                        String packageName = resolveInfo.activityInfo.packageName;
                                        grantUriPermission(packageName, mImageUri8, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }

                                } else mImageUri8 = Uri.fromFile(file);

                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri8);
                            }

                            // The request code equals the slot number, so the result handler knows
                            // which slot to fill.
                            getParent().startActivityForResult(captureIntent, capture_code);

                        }
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog1 = builder1.create();
        dialog1.show();
    }

    /**
     * Pages through arrBitmap, one image per page, each with a cancel icon that empties the slot
     * behind that page.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return arrBitmap.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Every page is reported as changed, so a data change re-creates all pages rather than
         * reusing them at stale positions.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A page already in the container with this position as its tag is reused; otherwise a
            // new one is inflated, tagged and added.
            View view = container.findViewWithTag(position);
            if (view == null) {
                LayoutInflater inflater1 = activity.getLayoutInflater();
                view = inflater1.inflate(R.layout.view_pager_post, null);
                view.setTag(position);
                container.addView(view);
            }

            ImageView imgCancel = (ImageView) view
                    .findViewById(R.id.imgCancel);
            imgCancel.bringToFront();
            imgCancel.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View v) {

                    // Maps the page to its slot: page position → bitmap in arrBitmap → slot
                    // number. With arrBitmap [bmp_2, bmp_5], cancelling page 1 finds bmp_5 and
                    // slot 5.
                    int key = arrBitmap_hashmap.get(arrBitmap.get(position));

                    // Dropping the entry marks the slot's existing server image for deletion when
                    // the edit is sent.
                    if(hashMapEditAdd.containsKey(key))
                        hashMapEditAdd.remove(key);

                        System.out.println("hashmap=="+hashMapEditAdd);

                    // The list is rebuilt in slot order and a new adapter is installed so that
                    // page positions match the remaining slots again.
                    if (arrBitmap_hashmap_forViewPager.size() > 0) {

                        arrBitmap_hashmap_forViewPager.remove(key);
                        arrBitmap.clear();

                        for (int i = 1; i < 9; i++) {

                            if (arrBitmap_hashmap_forViewPager.containsKey(i)) {


                                arrBitmap.add(arrBitmap_hashmap_forViewPager.get(i));


                            }

                        }
                        view_pager_post.setVisibility(View.VISIBLE);
                        adapter = new MyPagerAdapter();
                        view_pager_post.setAdapter(adapter);

                    } else {
                        view_pager_post.setVisibility(View.INVISIBLE);
                    }
                    // Nulls the slot's bitmap and restores its plus background, so posting and
                    // uploading skip the slot from now on.
                    switch (key) {

                        case 1:
                            bmp_1 = null;
                            linfirst.setBackgroundResource(R.drawable.corner_plus);

                            break;

                        case 2:
                            bmp_2 = null;
                            linsecond.setBackgroundResource(R.drawable.corner_plus);
                            break;
                        case 3:
                            bmp_3 = null;
                            linthird.setBackgroundResource(R.drawable.corner_plus);
                            break;
                        case 4:
                            bmp_4 = null;
                            linfourth.setBackgroundResource(R.drawable.corner_plus);
                            break;

                        case 5:
                            bmp_5 = null;
                            linfifth.setBackgroundResource(R.drawable.corner_plus);
                            break;
                        case 6:
                            bmp_6 = null;
                            linsix.setBackgroundResource(R.drawable.corner_plus);
                            break;
                        case 7:
                            bmp_7 = null;
                            linseven.setBackgroundResource(R.drawable.corner_plus);
                            break;
                        case 8:
                            bmp_8 = null;
                            lineight.setBackgroundResource(R.drawable.corner_plus);
                            break;
                    }
                }
            });
            ImageView image = (ImageView) view
                    .findViewById(R.id.imgviewpost);
            image.setImageBitmap(arrBitmap.get(position));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }


    }

    /**
     * Styles the two buttons as a toggle according to isSold: the chosen side gets the selected
     * background and white text. It does not change isSold itself.
     */
    public void changesoldunsoldCondition() {


        if (isSold) {
            btnunsold.setBackgroundResource(R.drawable.register_corner_right_deselected);
            btnsold.setBackgroundResource(R.drawable.register_corner_left_selected);
            btnsold.setTextColor(Color.WHITE);
            btnunsold.setTextColor(Color.parseColor("#9BA6AC"));
        } else {
            btnunsold.setBackgroundResource(R.drawable.register_corner_right_selected);
            btnsold.setBackgroundResource(R.drawable.register_corner_left_deselected);
            btnunsold.setTextColor(Color.WHITE);
            btnsold.setTextColor(Color.parseColor("#9BA6AC"));
        }


    }

    /**
     * Decodes the file downsampled by inSampleSize = scale, then turns it upright from its EXIF
     * orientation tag. The loop halves the tracked size and raises scale while both halves stay at
     * or above 70. Returns null for a null path or on any exception.
     */
    public Bitmap decodeFile(String path) {//you can provide file path here
        if (path == null)
            return null;
        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            int imageWidth = o.outWidth;
            int imageHeight = o.outHeight;

            // The new width we want to scale to
            final int REQUIRED_WIDTH = 70;
            final int REQUIRED_HEIGTH = 70;
            // Find the correct scale value.
            int scale = 3;

            while (true) {
                if (imageWidth / 2 < REQUIRED_WIDTH
                        || imageHeight / 2 < REQUIRED_HEIGTH)
                    break;
                imageWidth /= 2;
                imageHeight /= 2;
                scale++;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            Bitmap bitmap = BitmapFactory.decodeFile(path, o2);

            // rotation
            int rotation = 1;

            // Only the 90, 180 and 270 orientation tags are handled, each by drawing a rotated
            // copy through a matrix; any other tag, including mirrored ones, returns the bitmap as
            // decoded.
            ExifInterface ei = new ExifInterface(path);
            rotation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            Log.e("ExifInteface .........", "rotation =" + rotation);

            Log.e("orientation", "" + rotation);
            Matrix m = new Matrix();

            if ((rotation == ExifInterface.ORIENTATION_ROTATE_180)) {
                m.postRotate(180);
                Log.e("in orientation", "" + rotation);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                m.postRotate(90);
                Log.e("in orientation", "" + rotation);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                m.postRotate(270);
                Log.e("in orientation", "" + rotation);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);

            } else
                return bitmap;

        } catch (Exception e) {

            return null;

        }

    }

    /**
     * Same EXIF handling as decodeFile, but decodes at full size; the gallery picks use it.
     */
    public Bitmap decodeFileRealSize(String path) {//you can provide file path here
        if (path == null)
            return null;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);

            // rotation
            int rotation = 1;

            ExifInterface ei = new ExifInterface(path);
            rotation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            Log.e("ExifInteface .........", "rotation =" + rotation);

            Log.e("orientation", "" + rotation);
            Matrix m = new Matrix();

            if ((rotation == ExifInterface.ORIENTATION_ROTATE_180)) {
                m.postRotate(180);
                Log.e("in orientation", "" + rotation);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                m.postRotate(90);
                Log.e("in orientation", "" + rotation);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                m.postRotate(270);
                Log.e("in orientation", "" + rotation);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);

            } else
                return bitmap;

        } catch (Exception e) {

            return null;

        }

    }

    /**
     * Decodes the file at the URI's path through decodeFile; any exception gives null.
     */
    public Bitmap grabImage(Uri uri) {

        Bitmap returnValue;

        try {
            Log.d("REAL_PATH", uri.getPath());


            returnValue = decodeFile(uri.getPath());

        } catch (Exception e) {

            Log.d("REAL_PATH", e.getMessage());
            returnValue = null;

        }

        return returnValue;

    }

    /**
     * Creates an empty file named "JPEG_<yyyyMMdd_HHmmss>_<random>.jpg" in the public Pictures
     * directory. The random part from createTempFile keeps two captures in the same second from
     * colliding. Returns null when the file cannot be created.
     */
    private File createImageFile(){


        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The "file:" prefix lets Uri.parse in onActivityResult produce a file URI that the
        // content resolver can open.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();

        return image;
    }

    /**
     * Creates a temp file with the given prefix and suffix inside a BuyNSell folder at the
     * external storage root, creating the folder first when it does not exist.
     */
    private File createTemporaryFile(String part, String ext) throws Exception
    {
        File tempDir= Environment.getExternalStorageDirectory();
        tempDir=new File(tempDir.getAbsolutePath()+"/BuyNSell/");
        if(!tempDir.exists())
        {
            tempDir.mkdir();
        }
        return File.createTempFile(part, ext, tempDir);
    }

    /**
     * Scales by densityDpi / 160, the density of the baseline screen; at 480 dpi, 10 dp gives 10 ×
     * 3 = 30 px.
     */
    public float convertDpToPixel(float dp) {

        Resources resources = activity.getResources();

        DisplayMetrics metrics = resources.getDisplayMetrics();

        return dp * (metrics.densityDpi / 160f);

    }

    /**
     * Returns a new ARGB_8888 copy of the source with rounded corners. An opaque rounded rectangle
     * is drawn first, and SRC_IN then keeps source pixels only where that shape is, so the corners
     * stay transparent; the paint colour matters only through its full alpha. A 10 dp radius is 30
     * px at 480 dpi.
     */
    public Bitmap getRoundedCornerBitmapForSide(int radiusDp, Bitmap source) {

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);
        float f = convertDpToPixel(radiusDp);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, f, f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        return output;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // this code is for the video
        if (requestCode == CAPTURE_VIDEO) {
            // After recording, the video placeholder is hidden. The clip's frame (null when none
            // was taken) goes up with it; the rounded thumbnail becomes the slot background only
            // when one was produced.
            relvideo.setVisibility(View.GONE);
            bitmapVideo = global.bitmapVideo;

            if (global.bitmapVideo != null) {
                Drawable d = new BitmapDrawable(getRoundedCornerBitmapForSide(10, global.bitmapVideo));
                linvideo.setBackgroundDrawable(d);
            }

        } else if (requestCode == CAPTURE_IMAGE_1) {

            // The photo is read back in full size through the content resolver from
            // mCurrentPhotoPath. When it loads, the slot is painted, registered in both maps, and
            // removed from hashMapEditAdd, so an edit deletes the old server image of this slot
            // and uploads the new one.
            Bitmap photo = null;
            try {
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(mCurrentPhotoPath));
            } catch (IOException e) {
                e.printStackTrace();
            }

            bmp_1 = photo;

            if (bmp_1 != null) {

                Drawable d_1 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_1));
                linfirst.setBackgroundDrawable(d_1);
                arrBitmap_hashmap.put(bmp_1, 1);
                arrBitmap_hashmap_forViewPager.put(1, bmp_1);
                if (hashMapEditAdd.containsKey(1))
                    hashMapEditAdd.remove(1);

            }
        } else if (requestCode == CAPTURE_IMAGE_2) {

            // Slots 2 to 8 repeat the slot 1 camera branch with their own bitmap field, layout and
            // slot number.
            Bitmap photo = null;
            try {
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(mCurrentPhotoPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
            bmp_2 = photo;

            if (bmp_2 != null) {

                Drawable d_2 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_2));
                linsecond.setBackgroundDrawable(d_2);
                arrBitmap_hashmap.put(bmp_2, 2);
                arrBitmap_hashmap_forViewPager.put(2, bmp_2);
                if (hashMapEditAdd.containsKey(2))
                    hashMapEditAdd.remove(2);

            }
        } else if (requestCode == CAPTURE_IMAGE_3) {

            Bitmap photo = null;
            try {
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(mCurrentPhotoPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
            bmp_3 = photo;

            if (bmp_3 != null) {

                Drawable d_3 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_3));
                linthird.setBackgroundDrawable(d_3);
                arrBitmap_hashmap.put(bmp_3, 3);
                arrBitmap_hashmap_forViewPager.put(3, bmp_3);
                if (hashMapEditAdd.containsKey(3))
                    hashMapEditAdd.remove(3);

            }
        } else if (requestCode == CAPTURE_IMAGE_4) {

            Bitmap photo = null;
            try {
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(mCurrentPhotoPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
            bmp_4 = photo;

            if (bmp_4 != null) {

                Drawable d_4 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_4));
                linfourth.setBackgroundDrawable(d_4);
                arrBitmap_hashmap.put(bmp_4, 4);
                arrBitmap_hashmap_forViewPager.put(4, bmp_4);
                if (hashMapEditAdd.containsKey(4))
                    hashMapEditAdd.remove(4);

            }

        } else if (requestCode == CAPTURE_IMAGE_5) {

            Bitmap photo = null;
            try {
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(mCurrentPhotoPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
            bmp_5 = photo;

            if (bmp_5 != null) {

                Drawable d_5 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_5));
                linfifth.setBackgroundDrawable(d_5);
                arrBitmap_hashmap.put(bmp_5, 5);
                arrBitmap_hashmap_forViewPager.put(5, bmp_5);
                if (hashMapEditAdd.containsKey(5))
                    hashMapEditAdd.remove(5);

            }
        } else if (requestCode == CAPTURE_IMAGE_6) {

            Bitmap photo = null;
            try {
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(mCurrentPhotoPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
            bmp_6 = photo;

            if (bmp_6 != null) {

                Drawable d_6 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_6));
                linsix.setBackgroundDrawable(d_6);
                arrBitmap_hashmap.put(bmp_6, 6);
                arrBitmap_hashmap_forViewPager.put(6, bmp_6);
                if (hashMapEditAdd.containsKey(6))
                    hashMapEditAdd.remove(6);

            }
        } else if (requestCode == CAPTURE_IMAGE_7) {

            Bitmap photo = null;
            try {
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(mCurrentPhotoPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
            bmp_7 = photo;

            if (bmp_7 != null) {

                Drawable d_7 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_7));
                linseven.setBackgroundDrawable(d_7);
                arrBitmap_hashmap.put(bmp_7, 7);
                arrBitmap_hashmap_forViewPager.put(7, bmp_7);
                if (hashMapEditAdd.containsKey(7))
                    hashMapEditAdd.remove(7);

            }
        } else if (requestCode == CAPTURE_IMAGE_8) {

            Bitmap photo = null;
            try {
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(mCurrentPhotoPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
            bmp_8 = photo;

            if (bmp_8 != null) {

                Drawable d_8 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_8));
                lineight.setBackgroundDrawable(d_8);
                arrBitmap_hashmap.put(bmp_8, 8);
                arrBitmap_hashmap_forViewPager.put(8, bmp_8);
                if (hashMapEditAdd.containsKey(8))
                    hashMapEditAdd.remove(8);

            }
        } else if (requestCode == GALLERY_REQUEST_1 && null != data) {

            // The gallery result is resolved to a file path through the MediaStore DATA column of
            // the first row, then decoded at full size and turned upright. A result without data
            // skips this branch and only the pager rebuild below runs.
            Uri selectedImageUri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            bmp_1 = decodeFileRealSize(picturePath);

            if (bmp_1 != null) {

                Drawable d_1 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_1));
                linfirst.setBackgroundDrawable(d_1);
                arrBitmap_hashmap.put(bmp_1, 1);
                arrBitmap_hashmap_forViewPager.put(1, bmp_1);
                if (hashMapEditAdd.containsKey(1))
                    hashMapEditAdd.remove(1);

            }
        } else if (requestCode == GALLERY_REQUEST_2 && null != data) {

            // Slots 2 to 8 repeat the slot 1 gallery branch with their own bitmap field, layout
            // and slot number.
            Uri selectedImageUri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            bmp_2 = decodeFileRealSize(picturePath);

            if (bmp_2 != null) {

                Drawable d_2 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_2));
                linsecond.setBackgroundDrawable(d_2);
                arrBitmap_hashmap.put(bmp_2, 2);
                arrBitmap_hashmap_forViewPager.put(2, bmp_2);
                if (hashMapEditAdd.containsKey(2))
                    hashMapEditAdd.remove(2);

            }
        } else if (requestCode == GALLERY_REQUEST_3 && null != data) {

            Uri selectedImageUri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            bmp_3 = decodeFileRealSize(picturePath);

            if (bmp_3 != null) {

                Drawable d_3 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_3));
                linthird.setBackgroundDrawable(d_3);
                arrBitmap_hashmap.put(bmp_3, 3);
                arrBitmap_hashmap_forViewPager.put(3, bmp_3);
                if (hashMapEditAdd.containsKey(3))
                    hashMapEditAdd.remove(3);

            }
        } else if (requestCode == GALLERY_REQUEST_4 && null != data) {

            Uri selectedImageUri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            bmp_4 = decodeFileRealSize(picturePath);

            if (bmp_4 != null) {

                Drawable d_4 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_4));
                linfourth.setBackgroundDrawable(d_4);
                arrBitmap_hashmap.put(bmp_4, 4);
                arrBitmap_hashmap_forViewPager.put(4, bmp_4);
                if (hashMapEditAdd.containsKey(4))
                    hashMapEditAdd.remove(4);

            }
        } else if (requestCode == GALLERY_REQUEST_5 && null != data) {

            Uri selectedImageUri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            bmp_5 = decodeFileRealSize(picturePath);

            if (bmp_5 != null) {

                Drawable d_5 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_5));
                linfifth.setBackgroundDrawable(d_5);
                arrBitmap_hashmap.put(bmp_5, 5);
                arrBitmap_hashmap_forViewPager.put(5, bmp_5);
                if (hashMapEditAdd.containsKey(5))
                    hashMapEditAdd.remove(5);

            }
        } else if (requestCode == GALLERY_REQUEST_6 && null != data) {

            Uri selectedImageUri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            bmp_6 = decodeFileRealSize(picturePath);

            if (bmp_6 != null) {

                Drawable d_6 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_6));
                linsix.setBackgroundDrawable(d_6);
                arrBitmap_hashmap.put(bmp_6, 6);
                arrBitmap_hashmap_forViewPager.put(6, bmp_6);
                if (hashMapEditAdd.containsKey(6))
                    hashMapEditAdd.remove(6);

            }
        } else if (requestCode == GALLERY_REQUEST_7 && null != data) {

            Uri selectedImageUri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            bmp_7 = decodeFileRealSize(picturePath);

            if (bmp_7 != null) {

                Drawable d_7 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_7));
                linseven.setBackgroundDrawable(d_7);
                arrBitmap_hashmap.put(bmp_7, 7);
                arrBitmap_hashmap_forViewPager.put(7, bmp_7);
                if (hashMapEditAdd.containsKey(7))
                    hashMapEditAdd.remove(7);

            }
        } else if (requestCode == GALLERY_REQUEST_8 && null != data) {

            Uri selectedImageUri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            bmp_8 = decodeFileRealSize(picturePath);

            if (bmp_8 != null) {

                Drawable d_8 = new BitmapDrawable(getRoundedCornerBitmapForSide(10, bmp_8));
                lineight.setBackgroundDrawable(d_8);
                arrBitmap_hashmap.put(bmp_8, 8);
                arrBitmap_hashmap_forViewPager.put(8, bmp_8);
                if (hashMapEditAdd.containsKey(8))
                    hashMapEditAdd.remove(8);

            }
        }
        // Runs after every result, including the video and results that changed nothing, so the
        // pager always matches the slot map.
        if (arrBitmap_hashmap_forViewPager.size() > 0) {
            arrBitmap.clear();

            for (int i = 1; i < 9; i++) {

                if (arrBitmap_hashmap_forViewPager.containsKey(i)) {

                    arrBitmap.add(arrBitmap_hashmap_forViewPager.get(i));
                }

            }
            view_pager_post.setVisibility(View.VISIBLE);
            adapter = new MyPagerAdapter();
            view_pager_post.setAdapter(adapter);

        } else {
            view_pager_post.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the DATA column of the query's first row for the given URI; managedQuery leaves the
     * cursor's lifetime to the activity.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        res = cursor.getString(column_index);
        return res;
    }

    /**
     * Called from a background task, since it makes a network call. The result starts with a
     * placeholder menu (id -1) holding one placeholder category, then one entry per server
     * category, whose sub category list, when present, starts with its own id -1 placeholder. Two
     * server categories give three entries.
     */
    public ArrayList<MenuDetails> AdscompanyWebservice() {

        ArrayList<MenuDetails> arrMenu = new ArrayList<>();
        try {

            SharedPreferences pref = getSharedPreferences("Languages", MODE_PRIVATE);
            bLang_Arabic = pref.getBoolean("IsArabic", false);

            String result = "";

            if (bLang_Arabic)
                result = WebServiceMethods_ar.getCategories(global.token);
            else
                result = WebServiceMethods.getCategories(global.token);

            // An empty server array gives an empty list with no placeholder. Any parse failure
            // stops the loop and returns the entries built so far.
            JSONArray array = new JSONArray(result);

            if (array.length() > 0) {

                MenuDetails menuDetails = new MenuDetails();
                menuDetails.id = -1;
                menuDetails.name = getString(R.string.Menu);

                ArrayList<CategoryDetails> arrCatg = new ArrayList<>();

                CategoryDetails details = new CategoryDetails();
                details.id = -1;
                details.name = getString(R.string.category);
                arrCatg.add(details);

                menuDetails.arrCategory = arrCatg;
                arrMenu.add(menuDetails);

                int len = array.length();

                for (int index = 0; index < len; index++) {

                    JSONObject object = array.getJSONObject(index);

                    menuDetails = new MenuDetails();
                    menuDetails.name = object.getString("name");
                    menuDetails.icon = object.getString("icon");
                    menuDetails.id = object.getInt("id");

                    CategoryDetails details1 = new CategoryDetails();
                    details1.id = -1;
                    details1.name = getString(R.string.category);

                    JSONArray sub_cat = object.getJSONArray("sub_categories");

                    // A category with an empty sub_categories array is still added, with its
                    // category list left as MenuDetails sets it.
                    if (sub_cat != null && sub_cat.length() > 0) {

                        ArrayList<CategoryDetails> arrSubCat = new ArrayList<>();

                        arrSubCat.add(details1);

                        int j_len = sub_cat.length();

                        for (int j_index = 0; j_index < j_len; j_index++) {

                            JSONObject object_1 = sub_cat.getJSONObject(j_index);

                            details1 = new CategoryDetails();
                            details1.icon = object_1.getString("icon");
                            details1.name = object_1.getString("name");
                            details1.id = object_1.getInt("id");

                            arrSubCat.add(details1);

                        }

                        menuDetails.arrCategory = arrSubCat;
                    }

                    arrMenu.add(menuDetails);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrMenu;
    }

    /**
     * Asks the user to confirm the edit; OK runs AsynchForUpdateAds with the same parameters,
     * Cancel sends nothing.
     */
    public void openAlertForEditDailog(final String[] params) {

        new AlertDialog.Builder(global.context).setMessage(R.string.sendeditads).setCancelable(false).setPositiveButton(R.string.okbtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                new AsynchForUpdateAds().execute(params);

            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();


    }

    /**
     * Fetches the category tree off the UI thread; afterwards, when an ad is loaded, it looks for
     * the ad's category id among the top-level entries, and pbarDialog is dismissed at the end.
     */
    public class fetchCompanyData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // WebService Invoke

            adscompany = AdscompanyWebservice();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (global.global_AdsDetails_Obj != null) {

                CategoryDetails catLoggedId = global.global_AdsDetails_Obj.category;

                if (adscompany != null && adscompany.size() > 0) {

                    int lenAdsComp = adscompany.size();

                    for (int indexCat = 0; indexCat < lenAdsComp; indexCat++) {

                        int curCompId = adscompany.get(indexCat).id;

                        // The position in adscompany is used as the spinner position, so the
                        // spinner rows must be in the same order, including the placeholder at
                        // index 0. The post page has no spinner (the category button shows the
                        // category), so spinner stays null there.
                        if (curCompId == catLoggedId.id) {
                            if (spinner != null)
                                spinner.setSelection(indexCat);

                            break;
                        }
                    }

                }

            }


            pbarDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Loads the current ad into the form. onPreExecute empties every slot and both maps on the UI
     * thread; doInBackground downloads each image's thumbnail_main into the slot matching its
     * position; onPostExecute fills the text fields and calls fillTopViewPager.
     */
    public class DonwloadImages extends AsyncTask<Void, Void, Void> {
        AdsDetails obj = null;

        @Override
        protected Void doInBackground(Void... params) {
            // An ad without images downloads nothing and leaves the flags false, so
            // fillTopViewPager changes nothing.
            if (obj.arradsimages != null && obj.arradsimages.size() > 0) {

                ArrayList<AdsimagesDetails> arradsimg = obj.arradsimages;

                int len = arradsimg.size();

                for (int index = 0; index < len; index++) {
                    // This local obj hides the task's ad object for the rest of the loop body.
                    AdsimagesDetails obj = arradsimg.get(index);

                    // The entry is made before the download, so an image whose download fails
                    // still counts as kept and is not deleted when the edit is sent.
                    hashMapEditAdd.put(index+1, Integer.parseInt(obj.id));
                    System.out.println("hashmap=="+hashMapEditAdd);
                    System.out.println("size=="+len);

                // Positions 0 to 7 map to slots 1 to 8; later images get no bitmap.
                if (index == 0) {
                    // Get Bitmap from Web Service
                    Bitmap bitmap = global.getBitmapFromURL(obj.thumbnail_main);

                    if (bitmap != null) {
                        bmp_1 = bitmap;
                        arrBitmap_hashmap.put(bmp_1, 1);
                        arrBitmap_hashmap_forViewPager.put(1, bmp_1);
                    }
                    // The flag is set even when the download failed. When this is the last image,
                    // the remaining flags are set too, which is what lets fillTopViewPager run for
                    // ads with fewer than eight images.
                    one = true;
                    if (len==1)
                    {
                        two=true;
                        three=true;
                        four=true;
                        five=true;
                        six=true;
                        seven=true;
                        eight=true;
                    }

                } else if (index == 1) {
                    // Get Bitmap from Web Service
                    Bitmap bitmap = global.getBitmapFromURL(obj.thumbnail_main);
                    if (bitmap != null) {
                        bmp_2 = bitmap;
                        arrBitmap_hashmap.put(bmp_2, 2);
                        arrBitmap_hashmap_forViewPager.put(2, bmp_2);
                    }
                    two = true;
                    if (len==2)
                    {
                        one=true;
                        three=true;
                        four=true;
                        five=true;
                        six=true;
                        seven=true;
                        eight=true;
                    }

                } else if (index == 2) {
                    // Get Bitmap from Web Service

                    Bitmap bitmap = global.getBitmapFromURL(obj.thumbnail_main);
                    if (bitmap != null) {
                        bmp_3 = bitmap;
                        arrBitmap_hashmap.put(bmp_3, 3);
                        arrBitmap_hashmap_forViewPager.put(3, bmp_3);
                    }
                    three = true;
                    if (len==3)
                    {
                        one=true;
                        two=true;
                        four=true;
                        five=true;
                        six=true;
                        seven=true;
                        eight=true;
                    }
                } else if (index == 3) {
                    // Get Bitmap from Web Service
                    Bitmap bitmap = global.getBitmapFromURL(obj.thumbnail_main);
                    if (bitmap != null) {
                        bmp_4 = bitmap;
                        arrBitmap_hashmap.put(bmp_4, 4);
                        arrBitmap_hashmap_forViewPager.put(4, bmp_4);
                    }
                    four = true;
                    if (len==4)
                    {
                        one=true;
                        two=true;
                        three=true;
                        five=true;
                        six=true;
                        seven=true;
                        eight=true;
                    }
                } else if (index == 4) {
                    // Get Bitmap from Web Service
                    Bitmap bitmap = global.getBitmapFromURL(obj.thumbnail_main);
                    if (bitmap != null) {
                        bmp_5 = bitmap;

                        arrBitmap_hashmap.put(bmp_5, 5);
                        arrBitmap_hashmap_forViewPager.put(5, bmp_5);
                    }
                    five = true;
                    if (len==5)
                    {
                        one=true;
                        two=true;
                        three=true;
                        four=true;
                        six=true;
                        seven=true;
                        eight=true;
                    }
                } else if (index == 5) {
                    // Get Bitmap from Web Service
                    Bitmap bitmap = global.getBitmapFromURL(obj.thumbnail_main);
                    if (bitmap != null) {
                        bmp_6 = bitmap;
                        arrBitmap_hashmap.put(bmp_6, 6);
                        arrBitmap_hashmap_forViewPager.put(6, bmp_6);
                    }
                    six = true;

                    if (len==6)
                    {
                        one=true;
                        two=true;
                        three=true;
                        four=true;
                        five=true;
                        seven=true;
                        eight=true;
                    }
                } else if (index == 6) {
                    // Get Bitmap from Web Service
                    Bitmap bitmap = global.getBitmapFromURL(obj.thumbnail_main);
                    if (bitmap != null) {
                        bmp_7 = bitmap;
                        arrBitmap_hashmap.put(bmp_7, 7);
                        arrBitmap_hashmap_forViewPager.put(7, bmp_7);
                    }
                    seven = true;
                    if (len==7)
                    {
                        one=true;
                        two=true;
                        three=true;
                        four=true;
                        five=true;
                        six=true;
                        eight=true;
                    }
                } else if (index == 7) {
                    // Get Bitmap from Web Service
                    Bitmap bitmap = global.getBitmapFromURL(obj.thumbnail_main);
                    if (bitmap != null) {
                        bmp_8 = bitmap;
                        arrBitmap_hashmap.put(bmp_8, 8);
                        arrBitmap_hashmap_forViewPager.put(8, bmp_8);
                    }
                    eight = true;
                    if (len==7)
                    {
                        one=true;
                        two=true;
                        three=true;
                        four=true;
                        five=true;
                        six=true;
                        seven=true;
                    }
                }


                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pbarDialogImage.dismiss();


                // Any value other than the string "false", including null, counts as sold.
                if ("false".equals(obj.sold))
                    isSold = false;
                else
                    isSold = true;
                changesoldunsoldCondition();
                edtsubjet.setText(obj.title);
                edtdescription.setText(obj.desc);
                editprice.setText(obj.price);
                editemail.setText(obj.newemail);
                editphone.setText(obj.newphone);
                // The ad's category name is shown only while no categories were picked on this
                // visit.
                if(cateNames.size()==0)
                btn_category.setText(obj.categoryname);

                fillTopViewPager();

            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {

            // Fresh maps and empty slots, so nothing from an earlier ad or from earlier picks
            // survives into this ad's edit.
            arrBitmap_hashmap = new HashMap<Bitmap, Integer>();
            arrBitmap_hashmap_forViewPager = new HashMap<Integer, Bitmap>();
            hashMapEditAdd =new HashMap<Integer, Integer>();

            bmp_1 = null;
            bmp_2 = null;
            bmp_3 = null;
            bmp_4 = null;
            bmp_5 = null;
            bmp_6 = null;
            bmp_7 = null;
            bmp_8 = null;
            linfirst.setBackgroundResource(R.drawable.corner_plus);
            linsecond.setBackgroundResource(R.drawable.corner_plus);
            linthird.setBackgroundResource(R.drawable.corner_plus);
            linfourth.setBackgroundResource(R.drawable.corner_plus);
            linfifth.setBackgroundResource(R.drawable.corner_plus);
            linsix.setBackgroundResource(R.drawable.corner_plus);
            linseven.setBackgroundResource(R.drawable.corner_plus);
            lineight.setBackgroundResource(R.drawable.corner_plus);
            pbarDialogImage.show();

            // loadedAd is set on the UI thread before the download starts, so a resume during the
            // download does not start a second one.
            obj = loadedAd = global.global_AdsDetails_Obj;
            // Each ad's edit starts with no field picks of another ad.
            getApplicationContext().getSharedPreferences("choices", MODE_PRIVATE).edit().clear().apply();
            super.onPreExecute();
        }
    }

    /**
     * Sends the edited fields, then reconciles the ad's existing images with the slots and, on
     * success, starts the upload of the new ones.
     */
    public class AsynchForUpdateAds extends AsyncTask<String, Void, Void> {

        public boolean isOk = false;
        String status;
        String ads_ID;

        @Override
        protected void onPreExecute() {
            pbarDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            pbarDialog.dismiss();
            System.out.println("token====" + status);

            // "200" counts as success; "400" shows the category-selection message; any other
            // status shows nothing and uploads nothing.
            if (status.equals("200")) {
                isOk = true;
            } else if (status.equals("400")) {
                global.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        global.showToast(global.activity, global.activity.getResources().getString(R.string.categselect));

                    }
                });

            }

            if (isOk) {
                if (ads_ID != null && ads_ID.length() > 0) {
                    new AsynchForUploadImage().execute(new String[]{global.token, ads_ID});
                }

            }

            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(String... params) {

            // params[6] is the ad id, used for the upload that follows a successful update.
            ads_ID = params[6];

            // The price (params[8]) goes before the joined field picks (params[7]) in this call.
            status = WebServiceMethods.updateAds(params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[8], params[7], params[9], params[10]);

            // For any status except "400", each existing image whose slot is still in
            // hashMapEditAdd is kept and its bitmap nulled so that it is not uploaded again, while
            // every other existing image is deleted on the server. With 3 images, slot 2 cancelled
            // and slot 3 replaced, the map is {1}: slot 1 is not resent, images 2 and 3 are
            // deleted, and slot 3's new bitmap is uploaded.
            if (!status.equals("400")) {

                ArrayList<AdsimagesDetails> arrLoaded_images = global.global_AdsDetails_Obj.arradsimages;

                if (arrLoaded_images != null && arrLoaded_images.size() > 0) {

                    int len = arrLoaded_images.size();

                    for (int index = 0; index < len; index++) {

                        AdsimagesDetails obj = arrLoaded_images.get(index);
                        System.out.println("=="+hashMapEditAdd);

                        if (hashMapEditAdd.containsKey(index + 1)) {

                            if (index == 0) {

                                bmp_1 = null;

                            } else if (index == 1) {
                                bmp_2 = null;

                            } else if (index == 2) {
                                bmp_3 = null;

                            } else if (index == 3) {
                                bmp_4 = null;

                            } else if (index == 4) {
                                bmp_5 = null;

                            } else if (index == 5) {
                                bmp_6 = null;

                            } else if (index == 6) {
                                bmp_7 = null;

                            } else if (index == 7) {
                                bmp_8 = null;
                            }
                        } else {

                            WebServiceMethods.deleteAds(String.valueOf(global.global_AdsDetails_Obj.id), obj.id);
                        }
                    }

                }

            }

            return null;
        }
    }

    /**
     * Creates a new ad and, when the server answers with its id, uploads the slots under that id.
     */
    public class AsynchForAddAds extends AsyncTask<String, Void, Void> {

        public boolean isOk = false;

        String respons;

        @Override
        protected void onPreExecute() {
            pbarDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            pbarDialog.dismiss();

            if (isOk) {

                // Images go up only when the response carried a positive id.
                AddPost obj = addpost;
                if (obj != null && obj.id > 0) {

                    new AsynchForUploadImage().execute(new String[]{global.token, String.valueOf(obj.id)});

                }

            } else {
                // A failed add shows the first message of the response's "non_field_errors"; a
                // response without it is only logged.
                try {
                    JSONObject jsonObject = new JSONObject(respons);
                    String error_msg = jsonObject.getJSONArray("non_field_errors").get(0).toString();

                    Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_LONG).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(String... params) {

            String token = params[0];
            System.out.println("FIELDS  = "+params[7]);

            // Unlike the update, this call takes no sold flag or ad id; price again comes before
            // the joined field picks.
            respons = WebServiceMethods.postCategory(params[0], params[1], params[2], params[3], params[4], params[8], params[7], params[9], params[10]);

            System.out.println("Status====" + respons);

            // Success needs id, title and desc in the response; a missing key or a non-JSON
            // response leaves isOk false.
            try {

                JSONObject jOj = new JSONObject(respons);

               System.out.println(jOj);

                addpost.id = jOj.getInt("id");
                addpost.title = jOj.getString("title");
                addpost.desc = jOj.getString("desc");

                isOk = true;

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Uploads every filled slot and then any recorded video under one ad id, and with its own
     * progress dialog, which hides the activity's.
     */
    public class AsynchForUploadImage extends AsyncTask<String, Void, Void> {

        ProgressDialog pbarDialog;
        public boolean isOk = false;
        boolean failed = false;
        String lastResponse = "";

        @Override
        protected void onPreExecute() {
            pbarDialog = new ProgressDialog(global.conActivity);
            pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
            pbarDialog.setCancelable(false);
            pbarDialog.show();

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {


            pbarDialog.dismiss();
            if (isOk) {

                global.showToast(getApplicationContext(), getResources().getString(R.string.post_add_successfully));
                // The next edit or new ad goes up without this clip.
                global.path = null;
                // After an edit the user goes to tab 0. For a new ad, this child activity is
                // destroyed and started again under the same id with the same intent, so the next
                // visit opens onCreate's empty form, and then tab 0 is shown.
                if (isEdit) {
                    global.tabHost.setCurrentTab(0);
                } else {
                    // The next new ad starts again from onCreate's empty form.
                    LocalActivityManager m = ((TabGroupActivity) getParent()).getLocalActivityManager();
                    String id = m.getCurrentId();
                    m.destroyActivity(id, true);
                    getParent().setContentView(m.startActivity(id, getIntent()).getDecorView());
                    global.tabHost.setCurrentTab(0);
                }
                // Zero animations, so the swap happens without a transition.
                overridePendingTransition(0,0);

            } else {
                // Shows the first "non_field_errors" message of the failing response; a response
                // that is not JSON or lacks that array gives the general error toast.
                try {
                    JSONObject jsonObject = new JSONObject(lastResponse);

                    String error_msg = jsonObject.getJSONArray("non_field_errors").get(0).toString();
                    Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_LONG).show();

                } catch (JSONException e) {

                    e.printStackTrace();
                    global.showToast(getApplicationContext(), getString(R.string.general_error));
                }

            }

            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(String... params) {

            String token = params[0];

            // Each non-null slot is uploaded in slot order under the same ad id. lastResponse
            // keeps the response of the last call made, or of the first that failed.
            if (bmp_1 != null) {

                sent(WebServiceMethods.postImage(params[0], bmp_1, params[1]));

            }
            if (bmp_2 != null) {

                sent(WebServiceMethods.postImage(params[0], bmp_2, params[1]));

            }
            if (bmp_3 != null) {

                sent(WebServiceMethods.postImage(params[0], bmp_3, params[1]));

            }
            if (bmp_4 != null) {

                sent(WebServiceMethods.postImage(params[0], bmp_4, params[1]));

            }
            if (bmp_5 != null) {

                sent(WebServiceMethods.postImage(params[0], bmp_5, params[1]));

            }
            if (bmp_6 != null) {

                sent(WebServiceMethods.postImage(params[0], bmp_6, params[1]));

            }
            if (bmp_7 != null) {

                sent(WebServiceMethods.postImage(params[0], bmp_7, params[1]));

            }
            if (bmp_8 != null) {

                sent(WebServiceMethods.postImage(params[0], bmp_8, params[1]));

            }

            // The video is sent after the images, with its frame, whenever a recorded path is set.
            if (global.path != null && global.path.length() > 0) {

                sent(WebServiceMethods.postVideo(params[0], global.path, params[1], bitmapVideo));

            }

            System.out.println("token====" + lastResponse);

            // True when every upload answered with "ads", or when nothing was sent at all. Uploads
            // after a failure are still made, only their answers are ignored: with three images
            // where the second answers {"non_field_errors": ["x"]}, the third is sent and isOk is
            // false.
            isOk = !failed;

            return null;
        }

        /**
         * Keeps the response of an upload in lastResponse. The server answers a stored upload with
         * its ad id ("ads"); after the first other answer lastResponse keeps that one, for
         * onPostExecute to show.
         */
        void sent(String response) {
            if (failed)
                return;
            lastResponse = response;
            try {
                // A response that is not a JSON object counts as a failure too.
                failed = !new JSONObject(response).has("ads");
            } catch (JSONException e) {
                failed = true;
            }
        }
    }
}
