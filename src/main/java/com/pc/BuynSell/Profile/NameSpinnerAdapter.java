package com.pc.BuynSell.Profile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pc.BuynSell.constant.global;

import java.util.ArrayList;

/**
 * Spinner adapter showing the name of each item of a list. The caller puts its placeholder at
 * index 0.
 */
public abstract class NameSpinnerAdapter<T> extends BaseAdapter {

	Activity activity;
	ArrayList<T> list;

	NameSpinnerAdapter(Activity activity, ArrayList<T> list) {
		this.activity = activity;
		this.list = list;
	}

	/** The text a row shows for this item. */
	abstract String name(T item);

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
		tv.setText(name(list.get(position)));
		tv.setTypeface(global.ttf);
		return tv;
	}

	/** Keeps the caller's list by reference. */
	public void updateList(ArrayList<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** Throws for a position outside the list; the caller catches that. */
	public T getCategoryDetails(int position) {
		return list.get(position);
	}
}
