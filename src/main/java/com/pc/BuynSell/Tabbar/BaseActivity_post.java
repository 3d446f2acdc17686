/*
 * FragmentActivity base: the constructor takes the ImageLoader singleton, and onCreate inflates
 * the baseactivity layout before publishing the instance as global.activity. Activity results are
 * only printed and do not reach the superclass handler.
 */
package com.pc.BuynSell.Tabbar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.talnefen.pelrimex.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pc.BuynSell.constant.global;

public class BaseActivity_post extends FragmentActivity {

	public ImageLoader imageLoader;

	public BaseActivity_post() {
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	protected void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		setContentView(R.layout.baseactivity);
		global.activity = this;

	}

	@Override
	public void onActivityResult(int request_code, int result_code, Intent data) {
		System.out.println("println= BaseActivity_post");
	}

}
