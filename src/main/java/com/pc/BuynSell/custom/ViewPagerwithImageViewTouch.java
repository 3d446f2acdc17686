package com.pc.BuynSell.custom;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager of zoomable images: a zoomed ImageViewTouch pans first, and the pager swipes only when
 * the image can't scroll further that way.
 */
public class ViewPagerwithImageViewTouch extends ViewPager {

	public ViewPagerwithImageViewTouch(Context context) {
		super(context);
	}

	public ViewPagerwithImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof ImageViewTouch) {
			return ((ImageViewTouch) v).canScroll(dx);
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
