/*
 * Shows the menus returned by the categories web service in a list with a live text filter, and
 * opens the chosen menu's categories in SearchFragment. onCreate builds the views and starts
 * fetchPelrimexData. Its background step calls PelrimexMenuWebservice, and its UI step rebinds
 * SearchAdpater to the result. Typing runs SearchText, which copies matching menus from adscompany
 * into adscompany_temp and shows that list; the cancel button restores adscompany. A row tap hands
 * that menu's category list to SearchFragment through global.arrCategogyforMenulist.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

@SuppressLint("DefaultLocale")
public class PelrimexMenuActivity extends PelrimexActivity implements
		View.OnClickListener {
	EditText edtsearch;
	ListView searchlist;
	Button searchcancelbtn;
	ImageView imgsetting;
	SearchAdpater searchAdpater;
	ProgressDialog pbarDialog;
	DisplayImageOptions options;
	/**
	 * Full menu list shown when the filter is empty; it starts as an empty list so getCount
	 * returns 0 before the fetch, and fetchPelrimexData replaces it with a new list rather than
	 * filling it.
	 */
	ArrayList<MenuDetails> adscompany = new ArrayList<MenuDetails>();
	/**
	 * Matches for the current text, cleared and refilled on every non-empty search, so an adapter
	 * bound to it sees the change in place.
	 */
	ArrayList<MenuDetails> adscompany_temp = new ArrayList<MenuDetails>();
	boolean flagFrom = false;
	private Boolean bLang_Arabic = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Adds the search layout into the lindata container; this must come before the
		// findViewById calls below, which look up views from that layout.
		ViewGroup.inflate(this, R.layout.search,
				(ViewGroup) findViewById(R.id.lindata));

		global.context=this;
		imgsetting = (ImageView) findViewById(R.id.imgsettingforsearch);
		// Moves the settings icon to the top of its parent's drawing order so it is drawn above
		// its siblings.
		imgsetting.bringToFront();
		imgsetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggleMenu();
			}
		});
		
		global.context = this;
		pbarDialog = new ProgressDialog(global.conActivity);
		pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
		pbarDialog.setCancelable(false);

		searchlist = (ListView) findViewById(R.id.searchlist);
		// Images are cached on disc, scaled exactly to the view, decoded as RGB_565 (2 bytes per
		// pixel, no alpha) and faded in over 0 ms, so they appear at once.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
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
				Handler myHandler = new Handler();
				myHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    					imm.showSoftInput(searchlist, InputMethodManager.SHOW_FORCED);
    					
    					edtsearch.setFocusable(true);
    					edtsearch.post(new Runnable() {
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
		
		edtsearch.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				SearchText();
			}
		});

		searchcancelbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text below also fires afterTextChanged, whose empty-text branch in
				// SearchText binds the full adscompany list again.
				adscompany_temp.clear();
				// for hide keyboard
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
						edtsearch.getWindowToken(), 0);
				searchAdpater.updateList(adscompany);
				// The field stays unfocusable until the next touch, where the delayed runnable
				// makes it focusable again.
				edtsearch.setFocusable(false);
				edtsearch.setText("");
				searchcancelbtn.setVisibility(View.GONE);
			}
		});

		searchAdpater = new SearchAdpater(this, adscompany);
		searchlist.setAdapter(searchAdpater);

		searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				MenuDetails adsOb = searchAdpater.getAdsObject(position);
               // SearchFragment reads this field in onCreate as its starting list, so it is set
               // before the child starts; the cast requires global.context to sit inside a
               // TabGroupActivity, which opens SearchFragment as child SEARCH.
               global.arrCategogyforMenulist=adsOb.arrCategory;
				((TabGroupActivity) global.context.getParent())
						.startChildActivity("SEARCH", new Intent(
								global.context.getParent(),
								SearchFragment.class));
			}
		});
		new fetchPelrimexData().execute();

	}

	public class fetchPelrimexData extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The non-cancelable dialog covers the screen until onPostExecute dismisses it.
			pbarDialog.show();		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread and replaces the field with a new list, which the adapter
			// only sees once onPostExecute passes it to updateList.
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

	/**
	 * Each row shows a menu's icon and name; rows are read through getAdsObject, since getItem
	 * returns null and getItemId returns 0.
	 */
	public class SearchAdpater extends BaseAdapter {

		Activity activity;
		TextView tvsearchCat;
		CircularImageView imgicon;
		ArrayList<MenuDetails> list;

		public SearchAdpater(Activity ac, ArrayList<MenuDetails> arrList) {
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

			tvsearchCat = (TextView) convertView
					.findViewById(R.id.tvsearchCat);
			imgicon = (CircularImageView) convertView
					.findViewById(R.id.imgicon);
			imgicon.setBorderWidth(0);
			MenuDetails temp = list.get(position);

			 PelrimexMenuActivity.this.imageLoader.displayImage(temp.icon, imgicon, options);

			tvsearchCat.setText(temp.name);
			tvsearchCat.setTypeface(global.ttf);

			return convertView;
		}

		public void notifyFun() {
			this.notifyDataSetChanged();
		}

		/**
		 * Swaps the backing list by reference and redraws, so the adapter then follows whatever
		 * list was passed in.
		 */
		public void updateList(ArrayList<MenuDetails> ad) {
			list = ad;
			notifyDataSetChanged();
		}

		public MenuDetails getAdsObject(int position) {
			return list.get(position);
		}
	}

	public void SearchText() {

		// Trimmed first, so text made only of spaces counts as empty and restores the full list.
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
				MenuDetails data = adscompany.get(i);
				// Case-insensitive substring match in the default locale; typing "ca" keeps "Cars"
				// because "CARS" contains "CA".
				if (data.name.toUpperCase()
						.contains(strTxt.toUpperCase())) {
					adscompany_temp.add(data);
				}
			}
			searchAdpater.updateList(adscompany_temp);
		} else if (strTxt.length() == 0) {
			searchAdpater.updateList(adscompany);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Points global.context back at this activity after another screen was shown, since row
		// taps resolve their TabGroupActivity through it.
		global.context = this;

	}


	public ArrayList<MenuDetails> PelrimexMenuWebservice() {
		ArrayList<MenuDetails> array = new ArrayList<MenuDetails>();
		try {
			// The IsArabic flag in the Languages preferences, false when never saved, picks which
			// web service class answers.
			SharedPreferences savepref = getSharedPreferences("Languages", MODE_PRIVATE);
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


					// Each menu needs name, icon, id and a category array whose entries need icon,
					// name and id; any missing key throws into the catch below.
					JSONObject object = jarray.getJSONObject(j);
					MenuDetails menuData=new MenuDetails();

					menuData.name= object.getString("name");
					menuData.icon= object.getString("icon");
					menuData.id=object.getInt("id");

					JSONArray jsubarray = object.getJSONArray("category");
					if (jsubarray != null && jsubarray.length() > 0) {

						ArrayList<CategoryDetails> arrCategory=new ArrayList<CategoryDetails>();
						for (int k = 0, sublen = jsubarray.length(); k < sublen; k++) {
							JSONObject subobject = jsubarray.getJSONObject(k);
							CategoryDetails data = new CategoryDetails();

							data.icon = subobject.getString("icon");

							data.name = subobject.getString("name");

							data.id = subobject.getInt("id");

							arrCategory.add(data);
						}
						// Set only when the category array has at least one entry.
						menuData.arrCategory=arrCategory;
					}
					array.add(menuData);

				}

			}
		} catch (Exception e) {
			// Any failure, network or JSON, is only logged, and the menus parsed before it are
			// still returned; if the third menu lacks its icon, the first two are kept.
			e.printStackTrace();
		}
		return array;

	}

	@Override
	public void onClick(View v) {

		v.getId();

		super.onClick(v);

	}

}
