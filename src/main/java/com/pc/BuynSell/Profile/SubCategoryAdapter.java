package com.pc.BuynSell.Profile;

import android.app.Activity;

import com.pc.BuynSell.Object.CategoryDetails;

import java.util.ArrayList;

/**
 * Spinner adapter showing sub-category names. The caller puts its placeholder (id -1) at index 0.
 */
public class SubCategoryAdapter extends NameSpinnerAdapter<CategoryDetails> {

	public SubCategoryAdapter(Activity activity, ArrayList<CategoryDetails> list) {
		super(activity, list);
	}

	@Override
	String name(CategoryDetails item) {
		return item.name;
	}

	public ArrayList<CategoryDetails> getSubCategoryList() {
		return list;
	}
}
