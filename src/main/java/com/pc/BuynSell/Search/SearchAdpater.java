/*
 * Adapter that lists CategoryDetails entries in search_listitem rows, setting only each entry's
 * name text. The list it shows is held by reference and swapped through updateList, which also
 * refreshes the view. It creates an ImageLoader for its activity when constructed.
 */
package com.pc.BuynSell.Search;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnefen.pelrimex.R;
import com.pc.BuynSell.Object.CategoryDetails;
import com.pc.BuynSell.loader.ImageLoader;

import java.util.ArrayList;

public class SearchAdpater extends BaseAdapter {

	Activity activity;
	ImageLoader mLoader;
	ArrayList<CategoryDetails> list;
	TextView tvsearchCat;
	ImageView imgicon;

	public SearchAdpater(Activity activity, ArrayList<CategoryDetails> list) {
		this.activity = activity;
		this.list = list;

		mLoader = new ImageLoader(activity);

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
		// Inflates a new row on every call; convertView is not reused.
		View rowView = activity.getLayoutInflater().inflate(
				R.layout.search_listitem, null);
		tvsearchCat = (TextView) rowView.findViewById(R.id.tvsearchCat);
		imgicon = (ImageView) rowView.findViewById(R.id.imgicon);

		CategoryDetails data = list.get(position);

		tvsearchCat.setText(data.name);

		return rowView;
	}

	public void notifyFun() {

		this.notifyDataSetChanged();
	}

	/**
	 * Replaces the shown list by reference and redraws.
	 */
	public void updateList(ArrayList<CategoryDetails> Updatedadscompany) {
		list = Updatedadscompany;

		this.notifyDataSetChanged();
	}

	public CategoryDetails getAdsObject(int position) {
		return list.get(position);

	}

}
