package com.pelrimex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnefen.pelrimex.R;
import com.pc.BuynSell.constant.global;

/**
 * Contact screen opened from the drawer: a title bar with a back button over the contact text. Like
 * InfoActivity, it opens and closes with no transition animation.
 */
public class ContactUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactus);
		overridePendingTransition(0, 0);

		((TextView) findViewById(R.id.tvtitle)).setTypeface(global.ttf);
		findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(0, 0);
			}
		});
	}
}
