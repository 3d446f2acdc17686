/*
 * Posting tab host: it shows the testa layout with its addtab button hidden and publishes itself,
 * its TabHost and its TabWidget through the _post global fields. It then adds five tabs and hides
 * the tab strip.
 */
package com.pc.BuynSell.Tabbar;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;

import com.talnefen.pelrimex.R;
import com.pc.BuynSell.constant.global;

public class TabSample_POST extends TabActivity {
	ImageButton addtab;

	static int idvd = 0;

	static int isearch = 0;

	static int itheater = 0;

	static int irecommanded = 0;

	static int iabout = 0;

	static int imovie = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Passing zero for both animations turns off the transition into this screen.
		overridePendingTransition(0, 0);
		setContentView(R.layout.testa);
		addtab = (ImageButton) findViewById(R.id.addtab);
		addtab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		addtab.setVisibility(android.view.View.GONE);

		global.activity_post = this;
		global.tabHost_post = getTabHost();
		global.contTab_post = this;

		global.conActivity_post = this;
		global.tabGroup_post = getTabWidget();
		setTabs();
		global.tabGroup_post.setVisibility(android.view.View.GONE);

	}

	private void setTabs() {
		// Five tabs share three container classes: PROFILE and SEARCH both run POST_TabActivity,
		// and HOME and VIPADS both run HOMEOption, with each tab getting its own instance.
		addTab("PROFILE", R.drawable.tab_profile_normal,
				POST_TabActivity.class);
		addTab("COMPANY", R.drawable.tab_company_normal, COMPANYOption.class);
		addTab("SEARCH", R.drawable.tab_search_normal, POST_TabActivity.class);
		addTab("HOME", R.drawable.tab_home_normal, HOMEOption.class);
		addTab("VIPADS", R.drawable.tab_home_normal, HOMEOption.class);
	}

	/**
	 * Uses global.context_post but casts its parent to TabGroupActivity, so that child must run
	 * inside a TabGroupActivity, not a TabGroupActivity_POST.
	 */
	public void cleanTabStack() {
		((TabGroupActivity) global.context_post.getParent())
				.cancleHometwiseclick();
	}

	private void addTab(String labelId, int drawableId, Class<?> c) {
		// The host and widget come from this activity directly, not from the global fields that
		// TabSample.addTab uses.
		final TabHost tabHost = getTabHost();

		Intent intent = new Intent(this, c);

		TabHost.TabSpec tabSpec = tabHost.newTabSpec("tab" + labelId);

		View tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_icon_center, getTabWidget(), false);
		ImageView iv = (ImageView) tabIndicator.findViewById(R.id.tab_icon);
		iv.setImageResource(drawableId);
		tabSpec.setIndicator(tabIndicator);
		tabSpec.setContent(intent);
		tabHost.addTab(tabSpec);
	}
}
