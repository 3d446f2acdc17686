package com.pc.BuynSell.Profile;

import android.app.Activity;

import com.pc.BuynSell.Object.MenuDetails;

import java.util.ArrayList;

/**
 * Spinner adapter showing menu names. The caller puts its placeholder menu at index 0.
 */
public class Spinner_Adapter extends NameSpinnerAdapter<MenuDetails> {

	public Spinner_Adapter(Activity activity, ArrayList<MenuDetails> list) {
		super(activity, list);
	}

	@Override
	String name(MenuDetails item) {
		return item.name;
	}
}
