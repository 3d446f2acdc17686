/*
 * Hosts a MenuDrawer-backed screen with a sliding menu on the right around the main content.
 * onCreate attaches the drawer, sets both layouts, stores this activity in global.context and
 * routes six menu rows to onClick. A click closes the menu and, after a 500 ms delay, acts on the
 * row. Four rows finish the activity with different result codes for the caller, and two only
 * close the menu. The back key closes an open menu first and otherwise finishes.
 */
package com.pelrimex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnefen.pelrimex.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pc.BuynSell.constant.global;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class PelrimexActivity_Post extends FragmentActivity implements View.OnClickListener {
	/**
	 * Holds a reference to the shared ImageLoader singleton.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();

	public MenuDrawer menu;

	ImageView img_menu, imgadd, imghome, imgshopping, imgpeople, imgsetting,
			imginfo;
	TextView tvadd, tvhome, tvshopping, tvpeople, tvsetting, tvinfo;
	RelativeLayout relsetting, relpeople, relshopping, relhome, reladd,
			relinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// attach wraps the window content, so it must run before setMenuView, setContentView and
		// every findViewById below.
		menu = MenuDrawer.attach(this, Position.RIGHT);
		menu.setMenuView(R.layout.slidemenu);
		menu.setContentView(R.layout.pelrimex_main);
		// This static field is overwritten each time the activity is created, so it points at this
		// instance until something else replaces it.
		global.context = this;

		reladd = (RelativeLayout) findViewById(R.id.reladd);
		relhome = (RelativeLayout) findViewById(R.id.relhome);
		relshopping = (RelativeLayout) findViewById(R.id.relshopping);
		relpeople = (RelativeLayout) findViewById(R.id.relpeople);
		relsetting = (RelativeLayout) findViewById(R.id.relsetting);
		relinfo = (RelativeLayout) findViewById(R.id.relinfo);
		reladd.setOnClickListener(this);
		relhome.setOnClickListener(this);
		relshopping.setOnClickListener(this);
		relpeople.setOnClickListener(this);
		relsetting.setOnClickListener(this);
		relinfo.setOnClickListener(this);

		tvadd = (TextView) findViewById(R.id.tvadd);
		tvhome = (TextView) findViewById(R.id.tvhome);
		tvshopping = (TextView) findViewById(R.id.tvshopping);
		tvpeople = (TextView) findViewById(R.id.tvpeople);
		tvsetting = (TextView) findViewById(R.id.tvsetting);
		tvinfo = (TextView) findViewById(R.id.tvinfo);

		imgadd = (ImageView) findViewById(R.id.imgadd);
		imghome = (ImageView) findViewById(R.id.imghome);
		imgshopping = (ImageView) findViewById(R.id.imgshopping);
		imgpeople = (ImageView) findViewById(R.id.imgpeople);
		imgsetting = (ImageView) findViewById(R.id.imgsetting);
		imginfo = (ImageView) findViewById(R.id.imginfo);

		img_menu = (ImageView) findViewById(R.id.img_menu);

		img_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.toggleMenu();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from launched activities are only logged here and not otherwise handled.
		System.out.println("println= BaseActivity_post");
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every key-up returns true, so all keys are consumed. A back press with the menu open
		// only closes the menu.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (menu.isMenuVisible()) {
				menu.toggleMenu();
				return true;
			} else {
				finish();
			}
		}
		return true;
	}

	@Override
	public void onClick(final View v) {
		// The rows sit in the open menu, so this toggle closes it with animation.
		menu.toggleMenu(true);
		// Act after the menu has had time to close
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				switch (v.getId()) {
				// The add and home rows do nothing beyond closing the menu.
				case R.id.reladd:
					break;
				case R.id.relhome:
					break;
				case R.id.relinfo:
					 // Each finishing row sends its own code (info 44, people 22, setting 33,
					 // shopping 11) in an empty Intent. The caller tells the rows apart by these
					 // codes.
					 PelrimexActivity_Post.this.setResult(44, new Intent());
					 PelrimexActivity_Post.this.finish();
					overridePendingTransition(0, 0);
					break;
				case R.id.relpeople:
					 PelrimexActivity_Post.this.setResult(22, new Intent());
					 PelrimexActivity_Post.this.finish();
					overridePendingTransition(0, 0);
					break;
				case R.id.relsetting:
					 PelrimexActivity_Post.this.setResult(33, new Intent());
					 PelrimexActivity_Post.this.finish();
					overridePendingTransition(0, 0);
					break;
				case R.id.relshopping:
					 PelrimexActivity_Post.this.setResult(11, new Intent());
					 PelrimexActivity_Post.this.finish();
					overridePendingTransition(0, 0);
					break;

				default:
					break;
				}
			}
		}, 500);

	}

}
