/*
 * Shows a searchable list of categories that is fetched from a web service, inside a tabbed
 * screen. Typing filters the list by name, and tapping a row opens that category's subcategories.
 * onCreate wires the views and listeners and then starts fetchCompanyData. That task runs
 * AdscompanyWebservice off the UI thread and hands the parsed list to the inner SearchAdpater. The
 * adapter holds a reference to whichever list it shows: adscompany is the full set, and
 * adscompany_temp is the subset that SearchText rebuilds on every text change.
 */
package com.pc.BuynSell.Search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.AnalyticsApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.talnefen.pelrimex.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pc.BuynSell.Home.Slide_MenuSearch_Activity;
import com.pc.BuynSell.Object.CategoryDetails;
import com.pc.BuynSell.Object.MenuDetails;
import com.pc.BuynSell.Tabbar.TabGroupActivity;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.WebServiceMethods_ar;
import com.pc.BuynSell.constant.global;
import com.pelrimex.PelrimexActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuActicity extends PelrimexActivity implements View.OnClickListener{



    EditText edtsearch;
    Button searchcancelbtn;
    /**
     * The full category list. fetchCompanyData replaces this reference with a new list rather than
     * filling it, so the adapter only sees the new data through updateList.
     */
    ArrayList<MenuDetails> adscompany = new ArrayList<MenuDetails>();

    /**
     * Rebuilt in place by SearchText. The adapter may be pointing at this same object, so clearing
     * it empties the visible rows until updateList switches the adapter to another list.
     */
    ArrayList<MenuDetails> adscompany_temp = new ArrayList<MenuDetails>();

    ListView searchlist;
    DisplayImageOptions options;

    SearchAdpater searchAdpater;
    private Tracker mTracker;
    ImageView imgsetting;
    ProgressDialog pbarDialog;

    boolean flagFrom = false;




    /**
     * Read from the "Languages" preferences on each fetch. When true, categories come from
     * WebServiceMethods_ar instead of WebServiceMethods.
     */
    private Boolean bLang_Arabic = false;



    @Override

    public void onClick(View v) {
        v.getId();

        super.onClick(v);
    }

    @SuppressWarnings({ "deprecation", "static-access" })
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates the search layout into the lindata container, so the findViewById calls below
        // can find its views.
        ViewGroup.inflate(this, R.layout.search,
                (ViewGroup) findViewById(R.id.lindata));

        // The item click handler reads this shared static context and needs its getParent() to be
        // the TabGroupActivity that hosts this screen.
        global.context = this;

        // Get tracker.
        mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();


        imgsetting = (ImageView)findViewById(R.id.imgsettingforsearch);
        imgsetting.bringToFront();

        imgsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.toggleMenu();
            }
        });







        global.context = this;

        // Built on global.conActivity rather than this. It cannot be cancelled, is shown in
        // onPreExecute and is dismissed in onPostExecute.
        pbarDialog = new ProgressDialog(global.conActivity);
        pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
        pbarDialog.setCancelable(false);


        searchlist = (ListView) findViewById(R.id.searchlist);


        // Used for every icon the adapter loads: disc caching, exact scaling, RGB_565 at 2 bytes
        // per pixel instead of 4 for ARGB_8888, and a fade of 0 ms.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)

                .cacheOnDisc(true)

                .imageScaleType(ImageScaleType.EXACTLY)

                .bitmapConfig(Bitmap.Config.RGB_565)

                .displayer(new FadeInBitmapDisplayer(0)).build();




        edtsearch = (EditText) findViewById(R.id.edtsearch);
        edtsearch.setTypeface(global.ttf);
        searchcancelbtn = (Button) findViewById(R.id.searchcancelbtn);
        searchcancelbtn.setTypeface(global.ttf);

        // Returns false so the EditText still handles the touch itself. The 100 ms delay lets that
        // touch finish before the keyboard is forced open and the cancel
        // button appears.
        edtsearch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                                INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(searchlist, InputMethodManager.SHOW_FORCED);
                        edtsearch.setFocusable(true);
                        edtsearch.post(new Runnable() {
                            @Override
                            public void run() {
                                edtsearch.requestFocus();
                            }
                        });
                        searchcancelbtn.setVisibility(View.VISIBLE);

                    }
                }, 100);

                return false;
            }
        });

        // Runs the filter after every edit. That includes the setText("") in the cancel handler,
        // which takes SearchText's empty branch and restores the full list.
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                SearchText();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        searchcancelbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The adapter may be showing this list, so clearing it empties the rows at once.
                // The updateList call right after switches the adapter back to the full list.
                adscompany_temp.clear();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);
                searchAdpater.updateList(adscompany);
                edtsearch.setFocusable(false);
                edtsearch.setText("");
                searchcancelbtn.setVisibility(View.GONE);

            }
        });

        ImageButton BtnSearch = (ImageButton) findViewById(R.id.BtnSearch);

        BtnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the slide menu search screen only if it has been created, then switches
                // to tab 4 after 200 ms.
                if (global.slide_MenuSearch_Activity != null) {
                    Slide_MenuSearch_Activity.ClearAllData();
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        global.tabHost.setCurrentTab(4);

                    }
                }, 200);


            }

        });

        // The adapter starts out bound to the empty initial list. Categories appear only after the
        // updateList call in onPostExecute.
        searchAdpater = new SearchAdpater(this, adscompany);
        searchlist.setAdapter(searchAdpater);

        searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Position indexes the adapter's current list, so while a filter is active the
                // tapped entry comes from the filtered subset.
                MenuDetails clickdata = searchAdpater.getAdsObject(position);
                global.arrCategogyforMenulist = clickdata.arrCategory;
                TabGroupActivity parentActivity = (TabGroupActivity) global.context.getParent();

                // Sends section "1", selectcategory "0" and the category's subcategory list.
                // AdscompanyWebservice sets arrCategory only when sub_categories is non-empty.
                Intent i = new Intent(global.context.getParent(), catFragment.class);
                i.putExtra("section", "1");
                i.putParcelableArrayListExtra("subcategories", clickdata.arrCategory);
                i.putExtra("selectcategory","0");

                parentActivity.startChildActivity("CATEGORIES", i);

                // Logs an analytics event with category "Category" and the tapped category's name
                // as the action.
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Category").setAction(clickdata.name).build());

            }
        });

        // Each onCreate fetches the categories again; no result is kept between instances.
        new fetchCompanyData().execute();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts this activity back into the shared context when the tab resumes, because other
        // screens overwrite it.
        global.context = MenuActicity.this;

        searchlist.post(new Runnable() {
            @Override
            public void run() {
                searchAdpater.notifyDataSetChanged();
            }
        });



    }

    /**
     * Filters with a case-insensitive substring match on name, by upper-casing both sides. For
     * example, "car" matches "Cars" and "Sidecar". The query is trimmed first, so a query of only
     * spaces counts as empty and restores the full list.
     */
    public void SearchText() {

        String strSearchText = edtsearch.getText().toString().trim();
        if (strSearchText != null && strSearchText.length() >= 1) {



            edtsearch.post(new Runnable() {
                @Override
                public void run() {
                    edtsearch.requestFocus();
                }
            });
            edtsearch.setFocusable(true);
            InputMethodManager imgr = (InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE);
            imgr.showSoftInput(edtsearch, InputMethodManager.SHOW_FORCED);
            // Each keystroke rescans the whole full list, so the filter always starts from all
            // categories and not from the previous result.
            adscompany_temp.clear();
            int size = adscompany.size();
            for (int i = 0; i < size; i++) {
                MenuDetails insData = adscompany.get(i);
                if (insData.name.toUpperCase()
                        .contains(strSearchText.toUpperCase())) {
                    adscompany_temp.add(insData);
                }
            }
            searchAdpater.updateList(adscompany_temp);
        } else if (strSearchText.length() == 0) {
            searchAdpater.updateList(adscompany);
        }


    }


    /**
     * Shows the progress dialog, loads the categories on a background thread, then binds them to
     * the adapter on the UI thread.
     */
    public class fetchCompanyData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // On any failure AdscompanyWebservice returns the entries parsed before the error,
            // which may be none. That partial or empty list is what gets shown.
            adscompany = AdscompanyWebservice();
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            searchAdpater.updateList(adscompany);
            pbarDialog.dismiss();
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pbarDialog.show();
        }

    }

    /**
     * Binds MenuDetails rows, each with a name and a circular icon, from whichever list reference
     * it currently holds. getView inflates a fresh row on every call instead of reusing
     * convertView.
     */
    public class SearchAdpater extends BaseAdapter {
        Activity activity;

        ArrayList<MenuDetails> list;
        TextView tvsearchCat;
        CircularImageView imgicon;

        public SearchAdpater(Activity activity, ArrayList<MenuDetails> list) {
            this.activity = activity;
            this.list = list;

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = activity.getLayoutInflater().inflate(
                    R.layout.search_listitem, null);
            tvsearchCat = (TextView) rowView.findViewById(R.id.tvsearchCat);
            imgicon = (CircularImageView) rowView.findViewById(R.id.imgicon);
            imgicon.setBorderWidth(0);

            MenuDetails data = list.get(position);


            // Loads the category's icon URL into the circular view with the screen's display
            // options.
            imageLoader.displayImage(data.icon, imgicon, options);

            tvsearchCat.setText(data.name);
            tvsearchCat.setTypeface(global.ttf);
            return rowView;
        }

        public void notifyFun() {

            this.notifyDataSetChanged();
        }

        /**
         * Swaps the reference without copying. Later changes to the passed list show after the
         * next notify.
         */
        public void updateList(ArrayList<MenuDetails> Updatedadscompany) {
            list = Updatedadscompany;

            this.notifyDataSetChanged();
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside the current list.
         */
        public MenuDetails getAdsObject(int position) {
            return list.get(position);

        }

    }



    /**
     * Runs on the background thread. It fetches a JSON array of categories and turns each element
     * into a MenuDetails with name, icon, id and the raw sub_categories array, plus one level of
     * parsed CategoryDetails. Any exception, such as a network error, malformed JSON or a missing
     * key, stops parsing, keeps the entries already added and posts an error toast. For example,
     * if the third element has no "icon", the first two are returned.
     */
    public ArrayList<MenuDetails> AdscompanyWebservice() {
        String result;
        ArrayList<MenuDetails> temp = new ArrayList<MenuDetails>();

        try {

            SharedPreferences settings = getSharedPreferences("Languages", MODE_PRIVATE);
            bLang_Arabic = settings.getBoolean("IsArabic", false);

            if (bLang_Arabic == true) {
                result = WebServiceMethods_ar.getCategories(global.token);
            } else {
                result = WebServiceMethods.getCategories(global.token);
            }

            
            // The response must be a JSON array at the top level; an object or empty text throws
            // into the catch block.
            JSONArray jsonarray = new JSONArray(result);

            if (jsonarray.length() > 0) {

                for (int i = 0, count = jsonarray.length(); i < count; i++) {

                    JSONObject jsonarrayobject = jsonarray.getJSONObject(i);
                    MenuDetails datacombine = new MenuDetails();
                    datacombine.name = jsonarrayobject.getString("name");
                    datacombine.icon = jsonarrayobject.getString("icon");
                    datacombine.id = jsonarrayobject.getInt("id");
                    // getJSONArray throws if the key is missing or is not an array, so every
                    // category needs sub_categories, even if it is empty. For the same reason
                    // jsonarray2 is never null here.
                    datacombine.subcategories = jsonarrayobject.getJSONArray("sub_categories");

                    JSONArray jsonarray2 = jsonarrayobject.getJSONArray("sub_categories");
                    if (jsonarray2 != null && jsonarray2.length() > 0) {
                        ArrayList<CategoryDetails> tempArray = new ArrayList<CategoryDetails>();
                        for (int j = 0, countj = jsonarray2.length(); j < countj; j++) {

                            JSONObject cjobject = jsonarray2.getJSONObject(j);
                            CategoryDetails catdata = new CategoryDetails();
                            catdata.icon = cjobject.getString("icon");
                            catdata.name = cjobject.getString("name");
                            catdata.id = cjobject.getInt("id");
                            // Deeper levels stay as raw JSON and are not parsed here.
                            catdata.subcategories = cjobject.getJSONArray("sub_categories");
                            tempArray.add(catdata);
                        }
                        datacombine.arrCategory = tempArray;

                    }


                    temp.add(datacombine);

                }
            }


        } catch (Exception e) {

            e.printStackTrace();
            // Posted to the UI thread because this method runs inside doInBackground.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    global.showToast(getApplicationContext(), getString(R.string.general_error));
                }
            });
        }

        return temp;
    }


}
