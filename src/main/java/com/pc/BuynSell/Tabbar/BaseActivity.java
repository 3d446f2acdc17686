/*
 * Base activity on PelrimexActivity: the constructor takes the shared ImageLoader singleton.
 * onCreate publishes the instance as global.activity. Activity results are only printed and never
 * passed to the superclass.
 */
package com.pc.BuynSell.Tabbar;

import android.content.Intent;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pc.BuynSell.constant.global;
import com.pelrimex.PelrimexActivity;

public class BaseActivity extends PelrimexActivity {

	public ImageLoader imageLoader;

	public BaseActivity() {
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	protected void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		global.activity = this;

	}

	@Override
	public void onActivityResult(int request_code, int result_code, Intent data) {
		System.out.println("println= BaseActivity_post");
	}

}
