/*
 * A TabGroupActivity container that starts HomeFragment as its child activity under the id "HOME".
 */
package com.pelrimex;

import android.content.Intent;
import android.os.Bundle;

import com.pc.BuynSell.Home.HomeFragment;
import com.pc.BuynSell.Tabbar.TabGroupActivity;

public class SettingActivity extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		startChildActivity("HOME", new Intent(this, HomeFragment.class));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The two ints are joined as text, so a request code of 5 prints "Test=55".
		System.out.println("Test=" + requestCode + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
