/*
 * Lets the user set up two tag notification rows and sends them to the server. Each row has a menu
 * spinner, a sub-category spinner, a tag field and an on/off switch. On creation the widgets are
 * wired, then a background task loads the menu tree from WebServiceMethods.getCategories, fills
 * both menu adapters and prefills each row from global.arr_Tags by position, applying the
 * sub-category choice after a 500 ms delay. Typing a space in a tag field turns each
 * space-separated word into an image chip. The post button packs both rows into a six-slot array
 * for the send task, which closes the screen when the last reply is JSON carrying an "id"; both
 * tasks share the pbarDialog progress dialog.
 */
package com.pc.BuynSell;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talnefen.pelrimex.R;
import com.pc.BuynSell.Object.CategoryDetails;
import com.pc.BuynSell.Object.MenuDetails;
import com.pc.BuynSell.Object.Tags;
import com.pc.BuynSell.Profile.Spinner_Adapter;
import com.pc.BuynSell.Profile.SubCategoryAdapter;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.global;
import com.pelrimex.PelrimexActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row one and row two are built from parallel fields and listeners, so a change to one row's
 * handling normally needs the same change in the other.
 */
public class Setting_Notification_Activity extends PelrimexActivity {

    static SharedPreferences sharedPref;
    ImageView imgback;
    TextView tvtitle;
    TextView tvsettingtext;
    TextView tvsettingdescription;
    TextView tvfirstnotification;
    TextView tvsecondnotification;
    Button btnfirstnotification;
    Button btnsecondnotification;
    TextView tvactivate;
    Button btnpost;
    Spinner spinnerfirst, subspinnerfirst;
    Spinner spinnersecond, subspinnersecond;
    EditText edttagfirst;
    EditText edttagsecond;
    ProgressDialog pbarDialog;
    Spinner_Adapter spinner_Adapter_first, spinner_Adapter_second;
    /**
     * Menu tree shown by both menu spinners. fetchCompanyData replaces it with a new list and
     * pushes that list into both adapters with updateList. When loaded, entry 0 is a placeholder
     * menu with id -1.
     */
    ArrayList<MenuDetails> adscompany = new ArrayList<MenuDetails>();
    SubCategoryAdapter spinner_subcat_adapter_first, spinner_subcat_adapter_second;
    /**
     * Starting list for both sub-category adapters. Each adapter's list is replaced with the
     * chosen menu's arrCategory whenever its menu spinner changes.
     */
    ArrayList<CategoryDetails> sub_cat_Arr = new ArrayList<CategoryDetails>();
    /**
     * Sub-category id chosen for each row. -1 means nothing is chosen, and it is also the id of
     * the "category" placeholder at position 0 of every sub-category list.
     */
    int category_idfirst = -1;
    int category_idsecond = -1;
    /**
     * Switch states sent as "true"/"false" in slots 2 and 5 of the post data. Stored tags
     * overwrite them with is_active once the menu data has loaded.
     */
    boolean isFirstnotiOn = false;
    boolean isSecondnotiOn = false;
    /**
     * True on screens with density 3.0 or more. Chips are then drawn at twice their measured size,
     * so a 60×30 chip is shown at 120×60.
     */
    boolean isTwise = false;
    /**
     * Stored notification settings taken from global. Index 0 prefills and pairs with row one, and
     * index 1 with row two.
     */
    ArrayList<Tags> arr_Tags;

    /* to manage chips edittext */
    boolean isEditfirst = true;
    /**
     * Both flags start true, so the first text changes, including the prefill's setText, try to
     * build chips. Each flag is set to false once its field holds chips, and after that only a
     * typed space rebuilds them.
     */
    boolean isEditSecond = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingnotification);
        sharedPref = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        pbarDialog = new ProgressDialog(this);
        pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
        // The dialog can't be dismissed by the user, so it stays up until a task's onPostExecute
        // dismisses it.
        pbarDialog.setCancelable(false);


        edttagfirst = (EditText) findViewById(R.id.edttagfirst);
        edttagsecond = (EditText) findViewById(R.id.edttagsecond);

        // Densities of 3.0 and above get doubled chip bounds in setChipsFirst and setChipsSecond.
        if (getResources().getDisplayMetrics().density >= 3.0) {
            isTwise = true;
        }

        // After the field holds chips, a leading space clears the whole field, chips included. A
        // space typed at the insertion point rebuilds the chips. For example, typing a space after
        // "shoes" gives start 5 and charAt(5) == ' ', so the word becomes a chip.
        edttagsecond.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count >= 1 means characters were inserted; pure deletions never trigger chip
                // handling.
                if (count >= 1 && !isEditSecond) {
                    if (Character.isSpaceChar(s.charAt(0))) {
                        edttagsecond.getText().clear();
                        edttagsecond.setSelection(0);
                    } else {
                        if (s.charAt(start) == ' ') {
                            setChipsSecond();
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While no chips exist yet, every change tries setChipsSecond. That call returns
                // at once unless the text contains a space.
                if (isEditSecond)
                    setChipsSecond();
            }
        });
        // Same chip handling as the second tag field, driven by isEditfirst and setChipsFirst.
        edttagfirst.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count >= 1 && !isEditfirst) {
                    if (Character.isSpaceChar(s.charAt(0))) {
                        edttagfirst.getText().clear();
                        edttagfirst.setSelection(0);
                    } else {
                        if (s.charAt(start) == ' ') {
                            setChipsFirst();
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isEditfirst)
                    setChipsFirst();
            }
        });


        // Both background tasks read this list, and the send task uses it to decide whether each
        // row updates a stored tag id or creates a new entry.
        arr_Tags = global.arr_Tags;
        imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both switches start on. Their backgrounds are first drawn from these flags in
        // fetchCompanyData.onPostExecute, after any stored is_active values are applied.
        isFirstnotiOn = true;
        isSecondnotiOn = true;


        tvtitle = (TextView) findViewById(R.id.tvtitle);
        tvsettingdescription = (TextView) findViewById(R.id.tvsettingdescription);
        tvfirstnotification = (TextView) findViewById(R.id.tvfirstnotification);
        tvsecondnotification = (TextView) findViewById(R.id.tvsecondnotification);
        btnfirstnotification = (Button) findViewById(R.id.btnfirstnotification);
        btnfirstnotification.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips only this row's flag. setAlarmNotification then redraws both switch
                // backgrounds from the flags.
                isFirstnotiOn = !isFirstnotiOn;

                setAlarmNotification();

            }
        });
        btnsecondnotification = (Button) findViewById(R.id.btnsecondnotification);
        btnsecondnotification.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isSecondnotiOn = !isSecondnotiOn;
                setAlarmNotification();
            }
        });
        tvactivate = (TextView) findViewById(R.id.tvactivate);
        btnpost = (Button) findViewById(R.id.btnpost);

        // Both menu adapters are given the same adscompany list, and both sub-category adapters
        // the same sub_cat_Arr list. Each sub-category adapter later gets its own list through
        // updateList.
        spinner_Adapter_first = new Spinner_Adapter(this, adscompany);
        spinner_subcat_adapter_first = new SubCategoryAdapter(this, sub_cat_Arr);
        spinner_Adapter_second = new Spinner_Adapter(this, adscompany);
        spinner_subcat_adapter_second = new SubCategoryAdapter(this, sub_cat_Arr);

        subspinnerfirst = (Spinner) findViewById(R.id.subspinnerfirst);
        subspinnerfirst.setAdapter(spinner_subcat_adapter_first);
        subspinnerfirst.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {

                // Choosing position 0, the placeholder, sets the id back to -1, which the post
                // button treats as no category.
                category_idfirst = spinner_subcat_adapter_first.getCategoryDetails(pos).id;


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                // Falls back to the entry at position 0. Any exception is ignored and leaves
                // category_idfirst unchanged.
                CategoryDetails catdetails = null;
                try {
                    catdetails = spinner_subcat_adapter_first.getCategoryDetails(0);
                    if (catdetails != null) {
                        category_idfirst = spinner_subcat_adapter_first.getCategoryDetails(0).id;
                    }
                } catch (Exception e) {
                }


            }
        });
        spinnerfirst = (Spinner) findViewById(R.id.spinnerfirst);
        spinnerfirst.setAdapter(spinner_Adapter_first);
        spinnerfirst.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {

                // Swaps in the chosen menu's sub-category list, headed by the -1 placeholder when
                // AdscompanyWebservice built it.
                spinner_subcat_adapter_first.updateList(spinner_Adapter_first.getCategoryDetails(pos).arrCategory);
                try {

                    // Clears the previous choice so a sub-category from another menu can't be
                    // posted. The sub-spinner's selection callback sets the id again.
                    category_idfirst = -1;


                    subspinnerfirst.setSelection(0);
                } catch (Exception e) {
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With no menu selected, the sub-category list follows the menu at position 0, the
                // placeholder menu once data is loaded.
                spinner_subcat_adapter_first.updateList(spinner_Adapter_first.getCategoryDetails(0).arrCategory);

            }
        });

        subspinnersecond = (Spinner) findViewById(R.id.subspinnersecond);
        subspinnersecond.setAdapter(spinner_subcat_adapter_second);
        subspinnersecond.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // Row two counterpart of the row one sub-category listener; -1 again marks the
                // placeholder.
                category_idsecond = spinner_subcat_adapter_second.getCategoryDetails(pos).id;


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                CategoryDetails catdetails = null;
                try {
                    catdetails = spinner_subcat_adapter_second.getCategoryDetails(0);
                    if (catdetails != null) {
                        category_idsecond = spinner_subcat_adapter_second.getCategoryDetails(0).id;
                    }
                } catch (Exception e) {
                }

            }
        });
        spinnersecond = (Spinner) findViewById(R.id.spinnersecond);
        spinnersecond.setAdapter(spinner_Adapter_second);
        spinnersecond.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {

                // Row two counterpart: reload the sub-category list for the chosen menu, then
                // clear category_idsecond.
                spinner_subcat_adapter_second.updateList(spinner_Adapter_second.getCategoryDetails(pos).arrCategory);
                try {

                    category_idsecond = -1;

                    subspinnersecond.setSelection(0);
                } catch (Exception e) {
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                spinner_subcat_adapter_second.updateList(spinner_Adapter_second.getCategoryDetails(0).arrCategory);

            }
        });


        // A row counts as filled when it has a positive sub-category id or a non-empty tag. A
        // filled row must have both, or a toast is shown and nothing is sent. Example: row one
        // empty and row two with category 12 and tag "car" leaves slots 0–2 null and sets slots
        // 3–5 to "12", "car", "true".
        btnpost.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String tagfirst = edttagfirst.getText().toString().trim();
                String tagsecond = edttagsecond.getText().toString().trim();
                boolean postdata = false;
                String data[] = new String[6];
                // Slots 0–2 carry row one's category id, trimmed tag text and switch state as
                // strings.
                if (category_idfirst != -1 && category_idfirst > 0 || (tagfirst != null && tagfirst.length() > 0)) {
                    postdata = true;//check if user has entered data or not.
                    data[0] = String.valueOf(category_idfirst);
                    data[1] = tagfirst;
                    data[2] = String.valueOf(isFirstnotiOn);
                    if (category_idfirst < 0) {
                        global.showToast(getApplicationContext(), getString(R.string.postad_menu));
                        return;
                    }
                    if (tagfirst == null || tagfirst.length() <= 0) {
                        global.showToast(getApplicationContext(), getResources().getString(R.string.pleaseentertagforfirstnotification));
                        return;
                    }
                }
                // Both branches fill slots 3–5 and run the same checks. The else branch also sets
                // postdata, because row one was empty.
                if ((category_idsecond != -1 && category_idsecond > 0 || (tagsecond != null && tagsecond.length() > 0))) {
                    if (postdata) {
                        data[3] = String.valueOf(category_idsecond);
                        data[4] = tagsecond;
                        data[5] = String.valueOf(isSecondnotiOn);
                        if (category_idsecond < 0) {
                            global.showToast(getApplicationContext(), getString(R.string.postad_menu));
                            return;
                        }
                        if (tagsecond == null || tagsecond.length() <= 0) {
                            global.showToast(getApplicationContext(), getResources().getString(R.string.pleaseentertagforsecondnotification));
                            return;
                        }
                    } else {
                        data[3] = String.valueOf(category_idsecond);
                        data[4] = tagsecond;
                        data[5] = String.valueOf(isSecondnotiOn);
                        if (category_idsecond < 0) {
                            global.showToast(getApplicationContext(), getString(R.string.postad_menu));
                            return;
                        }
                        if (tagsecond == null || tagsecond.length() <= 0) {
                            global.showToast(getApplicationContext(), getResources().getString(R.string.pleaseentertagforsecondnotification));
                            return;
                        }
                        postdata = true;
                    }

                }

                // At least one complete row is sent; with neither row filled only the menu prompt
                // toast is shown.
                if (postdata) {
                    new AsynchForSendRequesttoserverForSecondNotification().execute(data);
                } else {
                    global.showToast(getApplicationContext(), getString(R.string.postad_menu));
                }


            }
        });

        // Menu data and the stored-tag prefill are loaded only when a network is reported.
        // Otherwise the spinners keep their empty lists.
        if (global.isNetwork(getApplicationContext())) {
            new fetchCompanyData().execute();
        } else
            global.showToast(getApplicationContext(), getResources().getString(R.string.networkmsg));


    }

    /**
     * Sets each switch's background from its flag. It is called after every toggle and once after
     * the prefill.
     */
    public void setAlarmNotification() {
        if (isSecondnotiOn) {
            btnsecondnotification.setBackgroundResource(R.drawable.switch_on);
        } else {
            btnsecondnotification.setBackgroundResource(R.drawable.switch_off);
        }
        if (isFirstnotiOn) {
            btnfirstnotification.setBackgroundResource(R.drawable.switch_on);
        } else {
            btnfirstnotification.setBackgroundResource(R.drawable.switch_off);
        }
    }

    /**
     * Runs on the background thread of fetchCompanyData. With at least one menu in the reply, the
     * result starts with a placeholder menu (id -1) holding one placeholder category (id -1). Each
     * server menu then gets a list headed by its own -1 placeholder and followed by its
     * categories. Example: a reply with menu 3 holding category 7 gives [placeholder, menu 3 with
     * categories -1 and 7].
     */
    public ArrayList<MenuDetails> AdscompanyWebservice() {
        MenuDetails menuDetails;
        CategoryDetails subcategoryDetails;
        ArrayList<MenuDetails> menuDetailsArr = new ArrayList<MenuDetails>();
        JSONArray resArr;
        try {
            String result = WebServiceMethods.getCategories(global.token);
            resArr = new JSONArray(result);
            // An empty reply array gives an empty list with no placeholder menu.
            if (resArr.length() > 0) {
                MenuDetails placeholderMenu = new MenuDetails();
                placeholderMenu.id = -1;
                placeholderMenu.name = getString(R.string.Menu);
                ArrayList<CategoryDetails> arrSubcat = new ArrayList<CategoryDetails>();
                CategoryDetails placeholderCategory = new CategoryDetails();
                placeholderCategory.id = -1;
                placeholderCategory.name = getString(R.string.category);
                arrSubcat.add(placeholderCategory);
                placeholderMenu.arrCategory = arrSubcat;
                menuDetailsArr.add(placeholderMenu);

                for (int i = 0, size = resArr.length(); i < size; i++) {
                    JSONObject jsonObject = resArr.getJSONObject(i);
                    menuDetails = new MenuDetails();
                    String name = jsonObject.getString("name");
                    String icon = jsonObject.getString("icon");
                    int id = jsonObject.getInt("id");

                    menuDetails.name = name;


                    menuDetails.icon = icon;
                    menuDetails.id = id;
                    // With org.json, a menu missing the "category" key throws here, which ends
                    // parsing for all later menus.
                    JSONArray arrSubCategory = jsonObject.getJSONArray("category");
                    subcategoryDetails = new CategoryDetails();
                    subcategoryDetails.id = -1;
                    subcategoryDetails.name = getString(R.string.category);

                    // A menu whose category array is empty is still added, but this loop never
                    // assigns its arrCategory.
                    if (arrSubCategory != null && arrSubCategory.length() > 0) {

                        arrSubcat = new ArrayList<CategoryDetails>();
                        arrSubcat.add(subcategoryDetails);
                        for (int j = 0, subsize = arrSubCategory.length(); j < subsize; j++) {
                            JSONObject submenujsonObject = arrSubCategory.getJSONObject(j);
                            subcategoryDetails = new CategoryDetails();
                            String subicon = submenujsonObject.getString("icon");
                            String subname = submenujsonObject.getString("name");
                            int subid = submenujsonObject.getInt("id");
                            subcategoryDetails.icon = subicon;
                            subcategoryDetails.name = subname;
                            subcategoryDetails.id = subid;
                            arrSubcat.add(subcategoryDetails);


                        }

                        menuDetails.arrCategory = arrSubcat;
                    }
                    menuDetailsArr.add(menuDetails);


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any exception the menus parsed so far are returned, so a failure part way gives a
        // shorter list.
        return menuDetailsArr;
    }

    /**
     * Replaces each space-separated word in the first tag field with an ImageSpan drawn from the
     * chips_edittext layout. Text with no space is left unchanged. x tracks each word's start and
     * assumes single spaces: "red bike" spans 0–3 for "red", x becomes 4, and "bike" spans 4–8.
     */
    public void setChipsFirst() {
        if (!edttagfirst.getText().toString().contains(" ")) {
            return;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(edttagfirst.getText());
        String chipsVals[] = edttagfirst.getText().toString().trim().split(" ");
        int x = 0;
        for (int i = 0; i < chipsVals.length; i++) {
            LayoutInflater lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView textView = (TextView) lf.inflate(R.layout.chips_edittext, null);
            String chips = chipsVals[i];
            textView.setText(chips);

            // Measuring with UNSPECIFIED lets the chip take its natural size. layout() then gives
            // the view that size, so getWidth and getHeight are not zero.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.measure(spec, spec);
            textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
            Bitmap b = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.translate(-textView.getScrollX(), -textView.getScrollY());
            textView.draw(c);
            // The drawing-cache snapshot is copied into a mutable bitmap before
            // destroyDrawingCache, so the chip image outlives the cache.
            textView.setDrawingCacheEnabled(true);
            Bitmap cacheBmp = textView.getDrawingCache();
            Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
            textView.destroyDrawingCache();


            // Bounds come from the bitmap's intrinsic size and are doubled on high-density
            // screens.
            BitmapDrawable bmpDrawable = new BitmapDrawable(viewBmp);
            int w = bmpDrawable.getIntrinsicWidth();
            int h = bmpDrawable.getIntrinsicHeight();
            if (isTwise) {
                w = w * 2;
                h = h * 2;
            }

            bmpDrawable.setBounds(0, 0, w, h);
            // The span covers only the word's characters, so the separating space stays as plain
            // text.
            ssb.setSpan(new ImageSpan(bmpDrawable), x, chips.length() + x, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            x += chips.length() + 1;

        }
        // The flag is cleared before setText, so the watcher's afterTextChanged fired by that
        // setText does not call setChipsFirst again.
        isEditfirst = false;
        edttagfirst.setText(ssb);
        // Puts the cursor after the last chip so typing continues at the end.
        edttagfirst.setSelection(edttagfirst.getText().length());
    }

    /**
     * Same chip building as setChipsFirst, applied to the second tag field with isEditSecond.
     */
    public void setChipsSecond() {
        if (!edttagsecond.getText().toString().contains(" ")) {
            return;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(edttagsecond.getText());
        String chipsVals[] = edttagsecond.getText().toString().trim().split(" ");
        int x = 0;
        for (int i = 0; i < chipsVals.length; i++) {
            LayoutInflater lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView textView = (TextView) lf.inflate(R.layout.chips_edittext, null);
            String chips = chipsVals[i];
            textView.setText(chips);

            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.measure(spec, spec);
            textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
            Bitmap b = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.translate(-textView.getScrollX(), -textView.getScrollY());
            textView.draw(c);
            textView.setDrawingCacheEnabled(true);
            Bitmap cacheBmp = textView.getDrawingCache();
            Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
            textView.destroyDrawingCache();


            BitmapDrawable bmpDrawable = new BitmapDrawable(viewBmp);
            int w = bmpDrawable.getIntrinsicWidth();
            int h = bmpDrawable.getIntrinsicHeight();
            if (isTwise) {
                w = w * 2;
                h = h * 2;
            }

            bmpDrawable.setBounds(0, 0, w, h);
            ssb.setSpan(new ImageSpan(bmpDrawable), x, chips.length() + x, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            x += chips.length() + 1;

        }
        isEditSecond = false;
        edttagsecond.setText(ssb);
        edttagsecond.setSelection(edttagsecond.getText().length());
    }

    /**
     * Converts dp to pixels as dp × densityDpi / 160, cut to an int. For example, 10 dp at 480 dpi
     * gives 30 px and at 240 dpi gives 15 px.
     */
    public int convertDpToPixel(float dp) {
        Resources resources = getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    /**
     * Takes the six-slot array built by the post button, sends one or two settings requests, and
     * decides success from the last reply.
     */
    public class AsynchForSendRequesttoserverForSecondNotification extends AsyncTask<String, Void, Void> {
        String response;
        /**
         * Set on the background thread in doInBackground and read on the UI thread in
         * onPostExecute.
         */
        public boolean isOk = false;

        @Override
        protected void onPreExecute() {
            pbarDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            pbarDialog.dismiss();
            // Success closes the screen. Otherwise the message is chosen from the first
            // non_field_errors entry.
            if (isOk == true) {
                Setting_Notification_Activity.this.finish();
            } else {
                try {
                    // A reply that is not JSON, or that has no "non_field_errors" array, ends in
                    // the catch, which shows the general message.
                    JSONObject obj = new JSONObject(response);
                    JSONArray arr_error = obj.getJSONArray("non_field_errors");
                    String msg;
                    // A first error entry containing "Unable to login" selects the specific
                    // message; any other text selects the general one.
                    if (arr_error.get(0).toString().contains("Unable to login")) {
                        msg = getApplicationContext().getResources().getString(R.string.unable_to_login);
                    } else {
                        msg = getApplicationContext().getResources().getString(R.string.unable_to_login_general);
                    }
                    Toast.makeText(getApplicationContext(), msg, 1000).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.unable_to_login_general), 1000).show();
                }

            }

            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(String... data) {
            String object = data[0];
            Tags tags = null;

            // Rows pair with stored tags by position. Row one uses arr_Tags[0] and row two uses
            // arr_Tags[1]. A row with a stored tag sends its id with true; a row without one
            // sends false and 0.
            if (arr_Tags != null && arr_Tags.size() > 0) {
                tags = arr_Tags.get(0);
                response = WebServiceMethods.SettingSendtoServer(data[0], data[1], data[2], true, tags.id);
                if (arr_Tags != null && arr_Tags.size() > 1) {
                    tags = arr_Tags.get(1);
                    // The second request goes out only when the post button filled slot 3, meaning
                    // row two was complete.
                    if (data != null && data.length > 3 && data[3] != null) {
                        response = WebServiceMethods.SettingSendtoServer(data[3], data[4], data[5], true, tags.id);
                    }
                } else if (data[3] != null) {
                    response = WebServiceMethods.SettingSendtoServer(data[3], data[4], data[5], false, 0);
                }

            } else {
                response = WebServiceMethods.SettingSendtoServer(data[0], data[1], data[2], false, 0);

                if (data != null && data.length > 3 && data[3] != null) {
                    response = WebServiceMethods.SettingSendtoServer(data[3], data[4], data[5], false, 0);
                }
            }

            // Writes the final reply to standard output.
            System.out.println("token====" + response);
            JSONObject obj = null;
            try {
                // response holds only the most recent reply, so the success test reflects the last
                // request sent.
                obj = new JSONObject(response);
                // The "id" key marks success. A missing key throws JSONException, which leaves
                // isOk false.
                String id = obj.getString("id");
                isOk = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

    }

    /**
     * Loads the menu tree, fills both menu spinners and prefills both rows from arr_Tags, with the
     * progress dialog shown in between.
     */
    public class fetchCompanyData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Only the field is replaced here. The adapters are updated in onPostExecute on the UI
            // thread.
            adscompany = AdscompanyWebservice();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            spinner_Adapter_first.updateList(adscompany);
            spinner_Adapter_second.updateList(adscompany);

            // Prefills row one with the stored tag text, switch state and menu position. Setting
            // text with a space in it builds chips through the watcher. Selecting the menu fires
            // the menu listener, which reloads the sub-category list and resets category_idfirst
            // to -1.
            if (arr_Tags != null && arr_Tags.size() > 0) {
                Tags tags = arr_Tags.get(0);
                edttagfirst.setText(tags.tags__name);
                isFirstnotiOn = tags.is_active;

                if (adscompany != null && adscompany.size() > 0) {
                    MenuDetails menuDet = null;
                    for (int i = 0, size = adscompany.size(); i < size; i++) {
                        menuDet = adscompany.get(i);
                        // The menu position is matched by id, not by index. With no match the
                        // spinner keeps its current selection.
                        if (tags.category__menu == menuDet.id) {
                            spinnerfirst.setSelection(i);
                            break;
                        }
                    }


                }
            }
            if (arr_Tags != null && arr_Tags.size() > 1) {
                Tags tags = arr_Tags.get(1);
                edttagsecond.setText(tags.tags__name);
                isSecondnotiOn = tags.is_active;
                if (adscompany != null && adscompany.size() > 0) {

                    MenuDetails menuDet = null;
                    for (int i = 0, size = adscompany.size(); i < size; i++) {
                        menuDet = adscompany.get(i);
                        if (tags.category__menu == menuDet.id) {
                            spinnersecond.setSelection(i);
                            break;
                        }
                    }

                }
            }


            // the sub-category lists are filled only after the menu selection has been applied
            (new Handler()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Matches the stored category_id against the sub-category list loaded by the
                    // menu selection. On a match it selects that position and restores the row's
                    // id.
                    if (arr_Tags != null && arr_Tags.size() > 0) {
                        Tags tags = arr_Tags.get(0);
                        CategoryDetails catDet;
                        ArrayList<CategoryDetails> arrCategoryDet = spinner_subcat_adapter_first.getSubCategoryList();
                        if (arrCategoryDet != null && arrCategoryDet.size() > 0) {
                            int size = arrCategoryDet.size();
                            for (int i = 0; i < size; i++) {
                                catDet = arrCategoryDet.get(i);
                                if (tags.category_id == catDet.id) {
                                    subspinnerfirst.setSelection(i);
                                    // Set here directly as well, so the row has the stored id even
                                    // before the sub-spinner's own callback runs.
                                    category_idfirst = tags.category_id;
                                    break;
                                }
                            }

                        }
                    }
                    if (arr_Tags != null && arr_Tags.size() > 1) {
                        Tags tags = arr_Tags.get(1);
                        CategoryDetails catDet;
                        ArrayList<CategoryDetails> arrCategoryDet = spinner_subcat_adapter_second.getSubCategoryList();
                        if (arrCategoryDet != null && arrCategoryDet.size() > 0) {
                            int size = arrCategoryDet.size();
                            for (int i = 0; i < size; i++) {
                                catDet = arrCategoryDet.get(i);
                                if (tags.category_id == catDet.id) {
                                    subspinnersecond.setSelection(i);
                                    category_idsecond = tags.category_id;
                                    break;
                                }
                            }

                        }
                    }

                }
            }, 500);

            // Drawn after is_active has been copied into both flags, so the switches show the
            // stored states.
            setAlarmNotification();


            // Closes the dialog shown in onPreExecute.
            pbarDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pbarDialog.show();
        }

    }


}
