/*
 * Shows categories with the same live text filter as the menu screen and opens the tapped
 * category's listing. onCreate binds SearchAdpater to the current category list and sets up the
 * back, search, settings, cancel and row handlers, then may start fetchPelrimexData. That fetch
 * swaps in every category from the web service. SearchText fills adscompany_temp with matches;
 * empty text and the cancel button restore adscompany. A row tap records an analytics event and
 * starts SearchListFragement inside the tab group with the category id.
 */
package com.pc.BuynSell.Search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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

/**
 * Lists the categories of one menu and filters them by the typed text. The list starts as the
 * shared global.arrCategogyforMenulist, which PelrimexMenuActivity sets before it opens this screen.
 * It is replaced by a web fetch when global.isPelrimexMenu is set.
 */
@SuppressLint("DefaultLocale")
public class SearchFragment extends PelrimexActivity {

    EditText edtsearch;
    ListView searchlist;
    ImageButton BtnSearch;
    Button searchcancelbtn;
    ImageView imgback,imgsetting;
    SearchAdpater searchAdpater;
    ProgressDialog pbarDialog;
    DisplayImageOptions options;
    /**
     * Analytics tracker taken from AnalyticsApplication in onCreate; one event is sent per
     * category tap.
     */
    private Tracker mTracker;
    /**
     * Categories shown when the filter is empty; after onCreate it is the same list object as
     * global.arrCategogyforMenulist until a fetch replaces it.
     */
    ArrayList<CategoryDetails> adscompany = new ArrayList<>();
    /**
     * Matches for the current text, cleared and refilled on every non-empty search.
     */
    ArrayList<CategoryDetails> adscompany_temp = new ArrayList<>();
    boolean flagFrom = false;
    private Boolean bLang_Arabic = false;

    public class fetchPelrimexData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbarDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // On the worker thread the flattened category list replaces adscompany, but the
            // adapter keeps its old list until onPostExecute rebinds it.
            adscompany =PelrimexMenuWebservice();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            searchAdpater.updateList(adscompany);
            pbarDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        ViewGroup.inflate(this, R.layout.search, (ViewGroup) findViewById(R.id.lindata));

        // Assigns the reference, so this screen and the global share one list; filtering never
        // writes to it, only to adscompany_temp.
        adscompany = global.arrCategogyforMenulist;
        global.context = this;

        imgback = (ImageView) findViewById(R.id.imgback);
        BtnSearch = (ImageButton) findViewById(R.id.BtnSearch);
        BtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the other search screen's data when one is registered, then after 200 ms
                // switches the tab host to the tab at index 4.
                if(global.slide_MenuSearch_Activity!=null)
                    global.slide_MenuSearch_Activity.ClearAllData();

                Handler myHandler = new Handler();
                myHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        global.tabHost.setCurrentTab(4);
                    }
                }, 200);
            }
        });

        // Null when the intent has no section extra; the "1".equals form below sends null to the
        // else branch without throwing.
        String section = getIntent().getStringExtra("section");

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgsetting=(ImageView)findViewById(R.id.imgsettingforsearch);

        // Section "1" shows only the back arrow; any other value, or none, hides the arrow and
        // shows the settings icon and search button.
        if("1".equals(section)){
            imgback.setVisibility(View.VISIBLE);
            imgsetting.setVisibility(View.GONE);
            BtnSearch.setVisibility(View.GONE);
        }else{
            imgback.setVisibility(View.GONE);
            imgsetting.setVisibility(View.VISIBLE);
            BtnSearch.setVisibility(View.VISIBLE);
        }


        imgsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.toggleMenu();
            }
        });

        pbarDialog = new ProgressDialog(global.conActivity);
        pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
        pbarDialog.setCancelable(false);

        searchlist = (ListView) findViewById(R.id.searchlist);
        // Clears each view before its image loads; images are cached on disc, scaled exactly,
        // decoded as RGB_565 (2 bytes per pixel) and faded in over 0 ms.
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(0)).build();

        edtsearch = (EditText) findViewById(R.id.edtsearch);
        edtsearch.setTypeface(global.ttf);

        searchcancelbtn = (Button) findViewById(R.id.searchcancelbtn);
        searchcancelbtn.setTypeface(global.ttf);

        edtsearch.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch event, so the focus request and the cancel button follow any
                // contact with the field.
                edtsearch.post(new Runnable() {
                    public void run() {
                        edtsearch.requestFocus();
                    }
                });

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the keyboard only on ACTION_UP, so one tap flips it once rather than on
                // both the down and up events.
                if (imm != null && event.getAction() == MotionEvent.ACTION_UP) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                edtsearch.setFocusable(true);
                searchcancelbtn.setVisibility(View.VISIBLE);
                // Returning false lets the EditText handle the touch as well.
                return false;
            }
        });

        edtsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                SearchText();
            }
        });

        searchcancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adscompany_temp.clear();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        edtsearch.getWindowToken(), 0);
                // Restores the full list; setting the text to empty below also reaches the empty
                // branch of SearchText, which binds adscompany again.
                searchAdpater.updateList(adscompany);
                edtsearch.setText("");
                searchcancelbtn.setVisibility(View.GONE);

            }
        });

        searchAdpater = new SearchAdpater(this, adscompany);
        searchlist.setAdapter(searchAdpater);

        searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        edtsearch.getWindowToken(), 0);
                searchcancelbtn.setVisibility(View.GONE);

                CategoryDetails adsOb = searchAdpater.getAdsObject(position);

                // Extras for SearchListFragement, started as child PELRIMEX of the
                // TabGroupActivity that parents global.context; the cast needs that parent type.
                Bundle bundle = new Bundle();
                // The id travels as a string extra named categoryid; for id 12 the extra is "12".
                bundle.putString("categoryid", String.valueOf(adsOb.id));

                // Sends one event with category Category and the tapped category's name as its
                // action.
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Category")
                        .setAction(adsOb.name).build());

                ((TabGroupActivity) global.context.getParent()).startChildActivity("PELRIMEX",
                		new Intent(global.context.getParent(), SearchListFragement.class).putExtras(bundle));


            }
        });
        // Runs after the section check and overrides its back-arrow choice: while fetching the
        // arrow is invisible but keeps its space, otherwise it is shown whatever the section was.
        if (global.isPelrimexMenu) {
            new fetchPelrimexData().execute();
            imgback.setVisibility(View.INVISIBLE);
        }else
        {
            imgback.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows show a category's icon and name; callers read rows with getAdsObject, since getItem
     * returns null and getItemId returns 0.
     */
    public class SearchAdpater extends BaseAdapter {
        Activity activity;
        TextView tvsearchCat;
        CircularImageView imgicon;
        ArrayList<CategoryDetails> list;

        public SearchAdpater(Activity ac, ArrayList<CategoryDetails> arrList) {
            activity = ac;
            list = arrList;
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

            LayoutInflater li = activity.getLayoutInflater();
            // Inflates a new row on each call, so the tvsearchCat and imgicon fields only refer to
            // the most recently built row.
            convertView = li.inflate(R.layout.search_listitem, null);

            tvsearchCat = (TextView) convertView.findViewById(R.id.tvsearchCat);
            imgicon = (CircularImageView) convertView.findViewById(R.id.imgicon);
            imgicon.setBorderWidth(0);

            CategoryDetails temp = list.get(position);

            SearchFragment.this.imageLoader.displayImage(temp.icon, imgicon, options);

            tvsearchCat.setText(temp.name);
            tvsearchCat.setTypeface(global.ttf);

            return convertView;
        }

        public void notifyFun() {
            this.notifyDataSetChanged();
        }

        /**
         * Rebinds by reference: passing adscompany_temp ties the adapter to that list, which the
         * next search clears and refills.
         */
        public void updateList(ArrayList<CategoryDetails> ad) {
            list = ad;
            notifyDataSetChanged();
        }

        public CategoryDetails getAdsObject(int position) {
            return list.get(position);
        }
    }

    public void SearchText() {

        // Trimmed first, so spaces alone count as empty and bring back adscompany.
        String strTxt = edtsearch.getText().toString().trim();

        if (strTxt != null && strTxt.length() >= 1) {
            edtsearch.post(new Runnable() {
                public void run() {
                    edtsearch.requestFocus();
                }
            });
            edtsearch.setFocusable(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtsearch, InputMethodManager.SHOW_FORCED);

            adscompany_temp.clear();

            int size = adscompany.size();
            for (int i = 0; i < size; i++) {
                CategoryDetails data = adscompany.get(i);
                // Case-insensitive substring match in the default locale; typing "sho" keeps
                // "Shoes" because "SHOES" contains "SHO".
                if (data.name.toUpperCase().contains(strTxt.toUpperCase())) {
                    adscompany_temp.add(data);
                }
            }
            searchAdpater.updateList(adscompany_temp);
        } else if (strTxt.length() == 0) {
            searchAdpater.updateList(adscompany);
        }
    }

	public ArrayList<CategoryDetails> PelrimexMenuWebservice() {
		ArrayList<CategoryDetails> array = new ArrayList<CategoryDetails>();
		try {
			SharedPreferences savepref = getSharedPreferences("Languages", MODE_PRIVATE);
			// IsArabic from the Languages preferences, false when unset, chooses the Arabic or the
			// default service.
			bLang_Arabic=savepref.getBoolean("IsArabic", false);
			String jsonStr;
			if (bLang_Arabic){
				jsonStr=WebServiceMethods_ar.getPelrimexCategories(global.token);
			}
			else {
				jsonStr = WebServiceMethods.getPelrimexCategories(global.token);
			}
			// parse the response
			JSONArray jarray = new JSONArray(jsonStr);
			if (jarray.length() > 0) {
				for (int j = 0, len = jarray.length(); j < len; j++) {


					// Each menu must carry name, icon, id and a category array, and each category
					// icon, name and id; a missing key throws into the catch below.
					JSONObject object = jarray.getJSONObject(j);
					MenuDetails menuData=new MenuDetails();

					menuData.name= object.getString("name");
					menuData.icon= object.getString("icon");
					menuData.id=object.getInt("id");

					JSONArray jsubarray = object.getJSONArray("category");
					if (jsubarray != null && jsubarray.length() > 0) {
						// Categories of all menus go into the one returned list in response order;
						// menus A with 2 and B with 3 categories give 5 rows, A's first.
						for (int k = 0, sublen = jsubarray.length(); k < sublen; k++) {
							JSONObject subobject = jsubarray.getJSONObject(k);
							CategoryDetails data = new CategoryDetails();

							data.icon = subobject.getString("icon");

							data.name = subobject.getString("name");

							data.id = subobject.getInt("id");

							array.add(data);
						}
						menuData.arrCategory=array;
					}
				}

			}
		} catch (Exception e) {
			// Parsing stops at the first failure, and the categories gathered before it are still
			// returned.
			e.printStackTrace();
			// This runs from doInBackground on a worker thread, so the toast is posted to the UI
			// thread.
			runOnUiThread(new Runnable() {
				public void run() {
					global.showToast(getApplicationContext(), getString(R.string.general_error));
				}
			});
		}
		return array;

	}

    @Override
    protected void onResume() {
        super.onResume();

        // Points global.context back at this screen so row taps resolve its TabGroupActivity
        // parent.
        global.context = this;
        // Posted to the list's queue so the redraw runs after onResume returns, using whichever
        // list the adapter holds at that point.
        searchlist.post(new Runnable() {
            public void run() {
                // refresh the list contents
                searchAdpater.notifyDataSetChanged();
            }
        });

    }
}
