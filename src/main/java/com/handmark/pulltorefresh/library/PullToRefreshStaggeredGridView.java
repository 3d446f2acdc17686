/*
 * Wraps the grid so the pull-to-refresh base can add its pull gesture on top: the base builds the
 * inner grid through createRefreshableView and offers a pull only while isReadyForPullStart holds.
 * A pull from the end is never offered, so more items come from the grid's own load-more listener,
 * which setOnLoadmoreListener forwards along with the adapter.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.mivanex.android.widget.StaggeredGridView.StaggeredGridView.StaggeredGridView;

/**
 * Pull-to-refresh (PullToRefresh 2.1.1 API) around the app's StaggeredGridView.
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshBase<StaggeredGridView> {

	public PullToRefreshStaggeredGridView(Context context) {
		super(context);
	}

	public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshStaggeredGridView(Context context, Mode mode) {
		super(context, mode);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected StaggeredGridView createRefreshableView(Context context, AttributeSet attrs) {
		// The XML attributes (id, padding, background) stay on this wrapper.
		return new StaggeredGridView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		// The grid's scrollTo never goes below 0, so 0 means its header is at the very top.
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return false;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnLoadmoreListener(StaggeredGridView.OnLoadmoreListener listener) {
		getRefreshableView().setOnLoadmoreListener(listener);
	}
}
