/*
 * Shows the list of top-level categories fetched from the web service and opens the chosen
 * category's sub-categories in the tab group. onCreate wires the list to an empty adapter and
 * starts fetchCompanyData, which calls AdscompanyWebservice on a background thread and then hands
 * the parsed list to the adapter on the UI thread. A tap on a row resets the shared PostFragment
 * field lists and the "Fields" preferences, stores the category name in the "Categories"
 * preferences, and starts catFragment as a child of the TabGroupActivity held in global.context.
 */
package com.pc.BuynSell.Profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnefen.pelrimex.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pc.BuynSell.Object.CategoryDetails;
import com.pc.BuynSell.Object.FieldsDetails;
import com.pc.BuynSell.Object.MenuDetails;
import com.pc.BuynSell.Search.catFragment;
import com.pc.BuynSell.Tabbar.TabGroupActivity;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.WebServiceMethods_ar;
import com.pc.BuynSell.constant.global;
import com.pelrimex.PelrimexActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class categories extends PelrimexActivity {
	ImageView imgback;
	/**
	 * Replaced wholesale by the background fetch; the adapter sees the new list only once
	 * updateList passes it on, so it keeps its own reference until then.
	 */
	ArrayList<MenuDetails> adscompany = new ArrayList<MenuDetails>();
	CategoriesAdpater categoriesAdpater;
	ListView cat_list;
	ProgressDialog pbarDialog;
	DisplayImageOptions options;
	private Boolean bLang_Arabic = false;
	/**
	 * Set when any step of the fetch or parse throws, and read in onPostExecute to show the error
	 * toast.
	 */
	boolean failed = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Posted to the list's queue so the refresh runs after the list view has finished its
		// current layout pass.
		cat_list.post(new Runnable() {
			@Override
			public void run() {
				categoriesAdpater.notifyDataSetChanged();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categories);
		// Built on global.conActivity rather than this activity, so the dialog belongs to whatever
		// activity that field holds.
		pbarDialog = new ProgressDialog(global.conActivity);
		pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
		pbarDialog.setCancelable(false);
		imgback = (ImageView) findViewById(R.id.imgback);
		imgback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cat_list = (ListView) findViewById(R.id.catlist);

		categoriesAdpater = new CategoriesAdpater(categories.this, adscompany);
		cat_list.setAdapter(categoriesAdpater);

		cat_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// Rows are read through getAdsObject because getItem returns null and getItemId
				// returns 0 for every row.
				MenuDetails mMenuDetails = categoriesAdpater.getAdsObject(position);
				Intent iDashboardPage;
				Bundle mBundle = new Bundle();
				mBundle.putString("categoryid", String.valueOf(mMenuDetails.id));

				// The field lists are emptied first, so the two sets built below are always empty
				// and the "Fields" preferences end up holding empty sets.
				PostFragment.cateNames.clear();
				PostFragment.fieldsNames.clear();
				PostFragment.fieldsId.clear();

				SharedPreferences mSharedPreferences = getApplicationContext().getSharedPreferences("Fields", MODE_PRIVATE);
				SharedPreferences.Editor mEditor = mSharedPreferences.edit();
				Set<String> set1 = new HashSet<String>(PostFragment.fieldsNames);
				Set<String> set2 = new HashSet<String>(PostFragment.fieldsId);

				// Applying the clear on its own drops every old key before the two empty sets are
				// written and applied.
				mEditor.clear().apply(); // Removing Previous Fields Data
				mEditor.putStringSet("fieldSetName", set1);
				mEditor.putStringSet("fieldSetId", set2);
				mEditor.apply();

				SharedPreferences mCategoriesSP = getApplicationContext().getSharedPreferences("Categories", MODE_PRIVATE);
				SharedPreferences.Editor mCategoriesEditor = mCategoriesSP.edit();

				// Cast assumes global.context is a TabGroupActivity; anything else throws
				// ClassCastException on tap.
				TabGroupActivity parent1 = (TabGroupActivity) global.context;
				iDashboardPage = new Intent(categories.this, catFragment.class);

				iDashboardPage.putExtra("section", "" + "1");
				// Passes the sub-category list parsed for this row, so catFragment needs no second
				// request.
				iDashboardPage.putParcelableArrayListExtra("subcategories", mMenuDetails.arrCategory);
				iDashboardPage.putExtra("selectcategory", "1");
				iDashboardPage.putExtras(mBundle);

				// The name is saved before the child activity starts, so the next screen can read
				// it from the "Categories" preferences.
				mCategoriesEditor.remove("categName").apply();
				mCategoriesEditor.putString("categName", mMenuDetails.name);
				mCategoriesEditor.apply();

				parent1.startChildActivity("PELRIMEX", iDashboardPage);
			}
		});
		// Runs once per creation; onResume only redraws and does not fetch again.
		new fetchCompanyData().execute();// for All Categories
	}// end of OnCreate

	/**
	 * Reads the language flag, calls the Arabic or default getCategories with global.token, and
	 * turns the JSON array into MenuDetails. Each category must have id, name, icon,
	 * sub_categories and fields, and each sub-category icon, name, id, sub_categories and fields.
	 * A missing key throws, sets failed, and returns only the categories completed before that
	 * point; with three entries failing on the third, two are returned.
	 */
	public ArrayList<MenuDetails> AdscompanyWebservice() {
		ArrayList<MenuDetails> mList = new ArrayList<MenuDetails>();
		try {
			SharedPreferences mSharedPreferences = getSharedPreferences("Languages", MODE_PRIVATE);
			bLang_Arabic = mSharedPreferences.getBoolean("IsArabic", false);

			String strResult = "";
			// Call Category Web Method
			if (bLang_Arabic) {
				strResult = WebServiceMethods_ar.getCategories(global.token);
			} else {
				strResult = WebServiceMethods.getCategories(global.token);
			}

			// An empty array skips the loop and returns an empty list without setting failed.
			JSONArray jArrayGetCategories = new JSONArray(strResult);

			if (jArrayGetCategories.length() > 0) {
				int lenArray = jArrayGetCategories.length();
				for (int index = 0; index < lenArray; index++) {
					JSONObject jsonObject = jArrayGetCategories.getJSONObject(index);
					MenuDetails mMenuDetails = new MenuDetails();// Category
					mMenuDetails.id = jsonObject.getInt("id");
					mMenuDetails.name = jsonObject.getString("name");

					mMenuDetails.icon = jsonObject.getString("icon");

					// The raw sub-category array is kept on the object as well as being parsed
					// into arrCategory below.
					mMenuDetails.subcategories = jsonObject.getJSONArray("sub_categories");

					JSONArray jarraycateg = jsonObject.getJSONArray("sub_categories");
					if (jarraycateg != null && jarraycateg.length() > 0) { // Record Exists
						ArrayList<CategoryDetails> list2 = new ArrayList<CategoryDetails>();
						int len = jarraycateg.length();
						ArrayList<FieldsDetails> arrFieldDetial = new ArrayList<FieldsDetails>();
						for (int index1 = 0; index1 < len; index1++) {
							JSONObject jobjectsearch2 = jarraycateg.getJSONObject(index1);
							CategoryDetails details2 = new CategoryDetails();
							details2.icon = jobjectsearch2.getString("icon"); // Icon For Sub Category
							details2.name = jobjectsearch2.getString("name");
							details2.id = jobjectsearch2.getInt("id");
							details2.subcategories = jobjectsearch2.getJSONArray("sub_categories");
							details2.fieldsCateg = jobjectsearch2.getJSONArray("fields");
							list2.add(details2);

						}
						// Only set when at least one sub-category exists.
						mMenuDetails.arrCategory = list2;// SubCategory Array

					}

					// **Start Parsing**//
					JSONArray mJsonArray = jsonObject.getJSONArray("fields");

					// Only id and name are read from each field entry.
					if (mJsonArray != null && mJsonArray.length() > 0) { // Record Exists

						ArrayList<FieldsDetails> mfieldsDetials = new ArrayList<FieldsDetails>();
						int len = mJsonArray.length();

						for (int index1 = 0; index1 < len; index1++) {
							JSONObject jsonObject1 = mJsonArray.getJSONObject(index1);
							FieldsDetails details2 = new FieldsDetails();
							details2.id = jsonObject1.getInt("id");
							details2.name = jsonObject1.getString("name");

							mfieldsDetials.add(details2);
						}

						mMenuDetails.fields = mfieldsDetials;
					}
					mList.add(mMenuDetails);// Categories Array List
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}
		return mList;

	}

	/*
	 * AsyncTask Inner class
	 */
	public class fetchCompanyData extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread, so the adapter is not touched here.
			adscompany = AdscompanyWebservice();
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pbarDialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On failure the partial or empty list still replaces the adapter's data before the
			// dialog is dismissed.
			categoriesAdpater.updateList(adscompany);
			pbarDialog.dismiss(); // Dismiss Pbar
			if (failed)
				global.showToast(getApplicationContext(), getString(R.string.general_error));
		}

	}

	/**
	 * ---------------------Adapter for categories ------------------------------ *
	 */
	public class CategoriesAdpater extends BaseAdapter {
		Activity activity;
		ArrayList<MenuDetails> list;
		TextView tvsearchCat;
		CircularImageView imgicon;

		public CategoriesAdpater(Activity act, ArrayList<MenuDetails> list) {
			this.activity = act;
			this.list = list;
		}

		@Override
		public int getCount() {

			// Counts the adapter's own list, which is the empty list from onCreate until
			// updateList runs.
			return this.list.size();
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
			// A new row is inflated on every call and convertView is ignored.
			View convertViewEvent = activity.getLayoutInflater().inflate(R.layout.search_listitem, null);
			tvsearchCat = (TextView) convertViewEvent.findViewById(R.id.tvsearchCat);
			imgicon = (CircularImageView) convertViewEvent.findViewById(R.id.imgicon);
			imgicon.setBorderWidth(0);
			MenuDetails item = this.list.get(position);
			// imageLoader and options come from the enclosing activity; options is never assigned
			// in this class.
			imageLoader.displayImage(item.icon, imgicon, options); // icon Assign
			tvsearchCat.setText(item.name);
			tvsearchCat.setTypeface(global.ttf);
			return convertViewEvent;
		}

		public void notifyFun() {

			this.notifyDataSetChanged();
		}

		public void updateList(ArrayList<MenuDetails> adscompanys) {
			// Swaps in the new reference without copying and redraws.
			this.list = adscompanys;
			notifyDataSetChanged();
		}

		// ****** Menu Object *******//
		public MenuDetails getAdsObject(int position) {
			return list.get(position);
		}

	}
}
