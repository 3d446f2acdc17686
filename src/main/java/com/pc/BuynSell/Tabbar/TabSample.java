/*
 * Root tab activity that publishes itself, its TabHost and its TabWidget through global fields. It
 * adds nine tabs, each backed by a TabGroupActivity subclass with its own stack. It then hides the
 * tab strip, so the strip itself offers no way to switch tabs.
 */
package com.pc.BuynSell.Tabbar;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;

import com.talnefen.pelrimex.R;
import com.pc.BuynSell.constant.global;

public class TabSample extends TabActivity {
	ImageButton addtab;
	static int idvd = 0;

	static int isearch = 0;

	static int itheater = 0;

	static int iposter = 0;

	static int irecommanded = 0;

	static int iabout = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		global.tabSample = this;
		global.activity = this;
		// addTab reads global.tabHost, global.contTab and global.tabGroup, so all three must be
		// set before setTabs runs.
		global.tabHost = getTabHost();
		global.contTab = this;

		global.conActivity = this;
		global.tabGroup = getTabWidget();
		setTabs();
		global.tabGroup.setVisibility(android.view.View.GONE);

	}

	private void setTabs() {
		// Tabs are indexed in this order from 0. Each container's global.StringTagHost equals its
		// index here, from HOME "0" to EDITAD "8", except MenuSearchOption at 4, which sets none.
		// Tags are "tab" plus the label, for example "tabHOME".
		addTab("HOME", R.drawable.tab_home, HOMEOption.class);
		addTab("COMPANY", R.drawable.tab_company, COMPANYOption.class);
		addTab("SEARCH", R.drawable.tab_search, SEARCHOption.class);
		addTab("PROFILE", R.drawable.tab_profile, PROFILEption.class);

		addTab("SETTING", R.drawable.tab_home, MenuSearchOption.class);
		addTab("Info", R.drawable.tab_home, PelrimexMenuOption.class);
		addTab("VIPADS", R.drawable.tab_home, VipAdsMenuOption.class);
		addTab("ADDNEW", R.drawable.tab_add, POST_TabActivity.class);
		addTab("EDITAD", R.drawable.tab_add, EDIT_AD_TAB.class);

	}

	public void visibleTabbar() {
	}
	
	public void hideTabbar(){
		
	}

	 @Override
	    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
	    	super.onActivityResult(requestCode, resultCode, data);
	    	Log.d("DORI", "onActivityResult: ");
	    }
	    
	    

	public void changeColor(boolean show) {

	}

	/**
	 * Pops the stack of the group that is global.context's parent back to its root; that parent
	 * must be a TabGroupActivity.
	 */
	public void cleanTabStack() {
		((TabGroupActivity) global.context.getParent()).cancleHometwiseclick();
	}

	/**
	 * Adds a tab with the given tag label and icon whose content is the given
	 * activity.
	 */
	private void addTab(String labelId, int drawableId, Class<?> chosenClass) {
		Intent intent = new Intent(global.contTab, chosenClass);

		TabHost.TabSpec spec = global.tabHost.newTabSpec("tab" + labelId);

		View tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_icon_center, global.tabGroup, false);
		ImageView iv = (ImageView) tabIndicator.findViewById(R.id.tab_icon);
		iv.setImageResource(drawableId);
		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		global.tabHost.addTab(spec);

	}
}
