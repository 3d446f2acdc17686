/*
 * Remembers where each touch goes down, then on every move compares sideways travel with vertical
 * travel from that point. When sideways travel is larger it declines to intercept, so the child
 * gets the drag; every other event goes to ScrollView's own logic.
 */
package com.pc.BuynSell.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that takes over only mostly-vertical drags, leaving sideways ones to inner pagers.
 */
public class CustomScrollView extends ScrollView {

	private float mDownX, mDownY;

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
			// Example: down at (100, 200), move to (160, 220) gives 60 against 20, so the child
			// keeps the drag; equal travel still reaches super.
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
