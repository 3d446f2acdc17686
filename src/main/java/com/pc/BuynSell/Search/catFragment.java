/*
 * Shows one level of a category tree as a searchable list, built from categories passed in the
 * launching intent. A background task turns those categories into menu entries, reading each one's
 * sub-categories and fields out of JSON arrays, and hands them to the list adapter. Typed text
 * then filters that list by name. Tapping an entry with sub-categories opens another copy of this
 * screen one level deeper inside the parent tab group. Tapping a leaf either opens a search result
 * screen or, in the posting flow, stores the picked category and its fields in PostFragment's
 * static lists and clears the tab stack. PostFragment.cateNames works as a breadcrumb: names are
 * added when going deeper and removed by the back button.
 */
package com.pc.BuynSell.Search;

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
import android.util.Log;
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
import com.pc.BuynSell.Object.FieldsDetails;
import com.pc.BuynSell.Object.MenuDetails;
import com.pc.BuynSell.Profile.PostFragment;
import com.pc.BuynSell.Tabbar.TabGroupActivity;
import com.pc.BuynSell.constant.global;
import com.pelrimex.PelrimexActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class catFragment extends PelrimexActivity {

	/**
	 * Full list of entries for this level. It starts empty and is replaced by the background
	 * task's result, so the cancel button and an empty search show whatever it holds at that
	 * moment.
	 */
	ArrayList<MenuDetails> adscompany = new ArrayList<MenuDetails>();
	/**
	 * Filter results, cleared and refilled by SearchText on every non-empty query and cleared by
	 * the cancel button.
	 */
	ArrayList<MenuDetails> adscompany_temp = new ArrayList<MenuDetails>();
	/**
	 * Categories taken from the "subcategories" intent extra; the log line in onCreate reads its
	 * size, so the extra must be present.
	 */
	ArrayList<CategoryDetails> catd;
	SearchAdpater searchAdpater;
	ListView searchlist;

	DisplayImageOptions options;

	EditText edtsearch;
	Button searchcancelbtn;
	ProgressDialog pbarDialog;
	ImageView imgsetting, imgback;

	ImageButton BtnSearch;
	boolean flagFrom = false;
	private Tracker mTracker;

	private Boolean bLang_Arabic = false;
	/**
	 * Reloaded from the intent on each item tap; "1" sends a leaf to the posting path, anything
	 * else to the search list.
	 */
	String selectcategory = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();

		ViewGroup lindata = (ViewGroup) findViewById(R.id.lindata);
		ViewGroup.inflate(this, R.layout.search, lindata);

		this.imgback = (ImageView) findViewById(R.id.imgback);
		BtnSearch = (ImageButton) findViewById(R.id.BtnSearch);
		BtnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears the slide search menu's data only when that activity exists, then
				// switches tabs 200 ms later through a Handler on this thread.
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
		// get section value from intent
		String section = getIntent().getStringExtra("section");

		catd = getIntent().getParcelableArrayListExtra("subcategories");
		Log.d("onCreate: subcategories", "" + catd.size());

		this.imgback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Pops the name that was pushed when this level was opened from the level above;
				// the size check keeps an empty list from throwing.
				if (PostFragment.cateNames.size() > 0) {
					PostFragment.cateNames.remove(PostFragment.cateNames.size() - 1);
				}
				finish();
			}
		});

		this.imgsetting = (ImageView) findViewById(R.id.imgsettingforsearch);
		// Section "1" marks a nested level opened from this screen: it shows a back arrow and
		// hides the settings and search buttons, while the top level does the reverse.
		if ("1".equals(section)) {

			this.imgback.setVisibility(View.VISIBLE);
			this.imgsetting.setVisibility(View.GONE);
			BtnSearch.setVisibility(View.GONE);
		} else {

			this.imgback.setVisibility(View.GONE);
			this.imgsetting.setVisibility(View.VISIBLE);
			BtnSearch.setVisibility(View.VISIBLE);
		}

		this.imgsetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.toggleMenu();

			}
		});

		pbarDialog = new ProgressDialog(global.conActivity);
		pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
		// Not cancelable, so the list cannot be used while entries are still being converted.
		pbarDialog.setCancelable(false);

		searchlist = (ListView) findViewById(R.id.searchlist);

		// RGB_565 stores each icon pixel in two bytes instead of the four of ARGB_8888, and a fade
		// duration of 0 shows images at once.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(0)).build();

		edtsearch = (EditText) findViewById(R.id.edtsearch);
		edtsearch.setTypeface(global.ttf);

		searchcancelbtn = (Button) findViewById(R.id.searchcancelbtn);
		searchcancelbtn.setTypeface(global.ttf);

		edtsearch.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				{

					// Focus is requested in a posted Runnable so it runs after the current touch
					// event is handled; returning false below lets the EditText process the touch
					// as well.
					edtsearch.post(new Runnable() {
						@Override
						public void run() {
							edtsearch.requestFocus();
						}
					});

					// show auto keyboard
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_IMPLICIT_ONLY);
					}
					edtsearch.setFocusable(true);
					searchcancelbtn.setVisibility(View.VISIBLE);
				}

				return false;
			}
		});

		edtsearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Runs on every edit, including the setText("") from the cancel button.
				SearchText();
			}
		});

		searchcancelbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restores the full list and hides the cancel button; clearing the text afterwards
				// also triggers SearchText, which shows the full list again for empty text.
				adscompany_temp.clear();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);
				}
				searchAdpater.updateList(adscompany);
				edtsearch.setText("");
				searchcancelbtn.setVisibility(View.GONE);
			}
		});

		searchAdpater = new SearchAdpater(catFragment.this, adscompany);
		searchlist.setAdapter(searchAdpater);

		searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);
				}
				searchcancelbtn.setVisibility(View.GONE);
				// get list item obj
				MenuDetails menuObj = searchAdpater.getAdsObject(position);

				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("Category")
						.setAction(menuObj.name).build());

				selectcategory = getIntent().getStringExtra("selectcategory");

				// Entries with sub-categories open a nested copy of this screen with section "1"
				// and the same selectcategory, so the chosen flow carries down every level; the
				// name pushed here is popped by that screen's back button.
				if (menuObj.arrCategory.size() > 0) {
					Bundle bundle = new Bundle();
					bundle.putString("categoryid", String.valueOf(menuObj.id));
					PostFragment.cateNames.add(menuObj.name);
					TabGroupActivity parentActivity = (TabGroupActivity) getParent();
					Intent intent = new Intent(catFragment.this, catFragment.class);
					intent.putExtra("section", "1");
					intent.putParcelableArrayListExtra("subcategories", menuObj.arrCategory);
					intent.putExtra("selectcategory", selectcategory);
					intent.putExtras(bundle);
					parentActivity.startChildActivity("PELRIMEX", intent);
				} else {
					Log.e("onItemClick: ", "test");
					// A leaf in the posting flow adds its name, replaces the shared field lists
					// with its own fields, saves its id as "subcatID" in the "Categories"
					// preferences and wipes the "choices" preferences so earlier answers do not
					// carry over.
					if (selectcategory.equals("1")){
						Log.e("onItemClick: ", "test2");
						PostFragment.cateNames.add(menuObj.name);
						// The post form asks for the fields of the picked category.
						PostFragment.fieldsNames.clear();
						PostFragment.fieldsId.clear();
						PostFragment.fields.clear();
						for (FieldsDetails field : menuObj.fields) {
							PostFragment.fieldsNames.add(field.name);
							PostFragment.fieldsId.add(String.valueOf(field.id));
							PostFragment.fields.add(field);
						}
						SharedPreferences preferences = getApplicationContext().getSharedPreferences("Categories", MODE_PRIVATE);
						SharedPreferences.Editor  editor = preferences.edit();
						editor.putInt("subcatID",menuObj.id);
						editor.apply();
						getApplicationContext().getSharedPreferences("choices", MODE_PRIVATE).edit().clear().apply();

						if(global.global_AdsDetails_Obj!=null) {
							int fieldCount = global.global_AdsDetails_Obj.fields.length();
							for (int i = 0; i < fieldCount; i++) {
								Log.d("REMOVE: ", String.valueOf(i));
								global.global_AdsDetails_Obj.fields.remove(i);
								if(global.global_AdsDetails_Obj.fields.length() == 0) {

								} else {
									for (int j = 0; j < fieldCount; j++)
									global.global_AdsDetails_Obj.fields.remove(j);
								}
							}
						}

						// Runs last, after all the shared post state above has been written.
						cleanTabStack();
					}else {
						// Outside the posting flow a leaf opens SearchListFragement with only the
						// category id, under the child id "HOME".
						Bundle bundle = new Bundle();
						bundle.putString("categoryid", String.valueOf(menuObj.id));
						TabGroupActivity parentActivity = (TabGroupActivity) getParent();
						Intent intent = new Intent(getParent(), SearchListFragement.class);
						intent.putExtras(bundle);
						parentActivity.startChildActivity("HOME", intent);
					}
				}
			}
		});

		// Started after the adapter is attached, so onPostExecute always has an adapter to update.
		new fetchPelrimexData().execute();

		// Runs after the section check above, so isPelrimexMenu has the final say on the back
		// arrow.
		if (global.isPelrimexMenu) {
			this.imgback.setVisibility(View.INVISIBLE);
		} else {
			this.imgback.setVisibility(View.VISIBLE);
		}
	}

	// builds the category list in the background
	public class fetchPelrimexData extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Shown on the UI thread before the conversion starts and dismissed in onPostExecute.
			pbarDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Runs off the UI thread and only swaps the adscompany reference; the adapter keeps
			// showing the old list until onPostExecute passes the new one in.
			adscompany = PelrimexMenuWebservice();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			searchAdpater.updateList(adscompany);
			pbarDialog.dismiss();
		}
	}

	// converts the passed categories into menu entries
	public ArrayList<MenuDetails> PelrimexMenuWebservice() {
		// A list is returned in every case: empty when catd is null or empty, and on a JSON error
		// it holds only the entries finished before the failing one, since the catch sits outside
		// the loop.
		ArrayList<MenuDetails> searchData = new ArrayList<MenuDetails>();
		try {

			if (catd != null && catd.size() > 0) {
				for (int i = 0; i < catd.size(); i++) {

					CategoryDetails jObj = catd.get(i);
					MenuDetails adsObj = new MenuDetails();

					adsObj.name = jObj.name;

					if (jObj.icon != null)
						adsObj.icon = jObj.icon;
					adsObj.id = jObj.id;
					if (jObj.subcategories != null)
						adsObj.subcategories = jObj.subcategories;

					// subcategories
					JSONArray subcategories = jObj.subcategories;
					// Each sub-category object must contain icon, name, id, sub_categories and
					// fields; a missing key throws JSONException and ends the whole conversion.
					// For example, three categories where the second has a sub-category without
					// "fields" give a result with just the first entry.
					if (subcategories != null && subcategories.length() > 0) {
						ArrayList<CategoryDetails> catList = new ArrayList<CategoryDetails>();
						int len1 = subcategories.length();
						for (int j = 0; j < len1; j++) {
							JSONObject jsonSubCat = subcategories
									.getJSONObject(j);
							CategoryDetails Subcat = new CategoryDetails();
							Subcat.icon = jsonSubCat.getString("icon");
							Subcat.name = jsonSubCat.getString("name");
							Subcat.id = jsonSubCat.getInt("id");
							Subcat.subcategories = jsonSubCat
									.getJSONArray("sub_categories");
							Subcat.fieldsCateg = jsonSubCat.getJSONArray("fields");
							catList.add(Subcat);
						}
						// Assigned only when there are sub-categories, which is what onItemClick
						// checks to tell nested levels from leaves.
						adsObj.arrCategory = catList;
					}

					// fields
					JSONArray fields = jObj.fieldsCateg;
					if (fields != null && fields.length() > 0) { //Fields Array


						ArrayList<FieldsDetails> fileds = new ArrayList<FieldsDetails>();
						int len2 = fields.length();
						// Each field object needs id, name and choices, with the same failure rule
						// as sub-categories.
						for (int j = 0; j < len2; j++) {
							JSONObject jsonFilds = fields.getJSONObject(j);
							FieldsDetails Filds = new FieldsDetails();
							Filds.id = jsonFilds.getInt("id");
							Filds.name = jsonFilds.getString("name");
							Filds.choices = jsonFilds.getJSONArray("choices");
							fileds.add(Filds);

						}


						// These shared lists are cleared and refilled for every category that has
						// fields. After the loop they hold only the fields of the last such
						// category in catd, until a leaf picked for posting sets its own.
						PostFragment.fieldsNames.clear();
						PostFragment.fieldsId.clear();
						PostFragment.fields.clear();


						for (FieldsDetails fields1 : fileds) {

							PostFragment.fieldsNames.add(fields1.name);

							PostFragment.fieldsId.add(String.valueOf(fields1.id));
							PostFragment.fields.add(fields1);
						}

						// The fields of a category are kept on its entry, and onItemClick copies
						// them into the shared lists when that leaf is picked for posting.
						adsObj.fields = fileds;

					}

					searchData.add(adsObj);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return searchData;
	}

	// search edittext method
	public void SearchText() {

		// Trimmed first, so a query of only spaces has length 0 and takes the branch that shows
		// the full list.
		String finddata = edtsearch.getText().toString().trim();
		if (finddata != null && finddata.length() >= 1) {

			edtsearch.post(new Runnable() {
				@Override
				public void run() {
					edtsearch.requestFocus();
				}
			});
			edtsearch.setFocusable(true);
			// show auto keyboard
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.showSoftInput(edtsearch, InputMethodManager.SHOW_FORCED);

			adscompany_temp.clear();

			int len = adscompany.size();

			for (int i = 0; i < len; i++) {

				MenuDetails adsObj = adscompany.get(i);
				// Case-insensitive substring match on both sides uppercased: the query "car"
				// matches "Cars" and "Scar" but not "Truck".
				if (adsObj.name.toUpperCase()
						.contains(finddata.toUpperCase()))
					adscompany_temp.add(adsObj);
			}

			searchAdpater.updateList(adscompany_temp);
		} else if (finddata.length() == 0) {

			searchAdpater.updateList(adscompany);

		}
	}

	// search adapter
	public class SearchAdpater extends BaseAdapter {

		Activity activity;
		ArrayList<MenuDetails> list;

		public SearchAdpater(Activity act, ArrayList<MenuDetails> companylist) {
			this.activity = act;
			this.list = companylist;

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

		TextView tvsearchCat;
		CircularImageView imgicon;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is never reused; tvsearchCat and
			// imgicon only ever refer to the most recently built row.
			View v = activity.getLayoutInflater().inflate(
					R.layout.search_listitem, null);
			tvsearchCat = (TextView) v.findViewById(R.id.tvsearchCat);
			imgicon = (CircularImageView) v.findViewById(R.id.imgicon);
			imgicon.setBorderWidth(0);
			MenuDetails adsObj = list.get(position);

			// Uses the image loader and the options set up in onCreate, with the entry's icon as
			// the image URI.
			imageLoader.displayImage(adsObj.icon, imgicon, options);

			tvsearchCat.setText(adsObj.name);
			tvsearchCat.setTypeface(global.ttf);

			return v;
		}

		// public method to reload the adapter
		public void notifyFun() {
			notifyDataSetChanged();
		}

		// update list when search for string
		public void updateList(ArrayList<MenuDetails> updatedList) {
			// Keeps the passed reference rather than a copy, so when SearchText clears and refills
			// adscompany_temp, the adapter's list changes with it before notifyDataSetChanged
			// runs.
			list = updatedList;
			notifyDataSetChanged();
		}

		public MenuDetails getAdsObject(int position) {
			// Click handling uses this lookup instead of getItem, which returns null.
			return list.get(position);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted to the list so the refresh runs on a later pass of the UI thread's queue,
		// redrawing rows when this screen comes back from a nested one.
		searchlist.post(new Runnable() {
			@Override
			public void run() {

				searchAdpater.notifyDataSetChanged();
			}
		});
	}
}
