package com.pc.BuynSell.Profile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pc.BuynSell.Object.MenuDetails;
import com.pc.BuynSell.constant.global;

import java.util.ArrayList;

/**
 * Spinner adapter showing menu names. The caller puts its placeholder menu at index 0.
 */
public class Spinner_Adapter extends BaseAdapter {

	Activity activity;
	ArrayList<MenuDetails> list;

	public Spinner_Adapter(Activity activity, ArrayList<MenuDetails> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return row(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return row(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	private View row(int position, View convertView, ViewGroup parent, int layout) {
		TextView tv = (TextView) (convertView != null ? convertView : activity
				.getLayoutInflater().inflate(layout, parent, false));
		tv.setText(list.get(position).name);
		tv.setTypeface(global.ttf);
		return tv;
	}

	public void updateList(ArrayList<MenuDetails> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public MenuDetails getCategoryDetails(int position) {
		return list.get(position);
	}
}
