/*
 * Lays out every adapter view at once, in two columns under an optional header and above an
 * optional footer, and scrolls the whole content itself. setAdapter and the data-set observer both
 * go through populate, which rebinds views and requests layout. onMeasure runs place without
 * layout to learn mContentHeight, and onLayout runs it again to position the children. Drags and
 * flings move the content through the clamped scrollTo. Both onLayout and onScrollChanged call
 * checkLoadmore, which fires the listener at most once per populate, when the bottom of the item
 * area is visible.
 */
package com.mivanex.android.widget.StaggeredGridView.StaggeredGridView;

import java.util.ArrayList;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Two-column staggered grid over a ListAdapter: a full-width header, the items (each placed in the
 * shorter column), then a full-width footer. All adapter views are laid out and the whole content
 * scrolls vertically (getScrollY() is 0 at the top).
 */
public class StaggeredGridView extends ViewGroup {

	public interface OnLoadmoreListener {
		void onLoadmore();
	}

	private static final int COLUMNS = 2;

	private ListAdapter mAdapter;
	private final ArrayList<View> mItems = new ArrayList<View>();
	private final ArrayList<Integer> mTypes = new ArrayList<Integer>();
	private View mHeader, mFooter;
	private OnLoadmoreListener mLoadmoreListener;
	/**
	 * Cleared when the listener fires and set again by populate, so each data change allows one
	 * more load-more call.
	 */
	private boolean mLoadmoreArmed = true;
	/**
	 * mItemsBottom is the bottom of the taller column, which is also where the footer starts;
	 * mContentHeight adds the footer and the bottom padding and sets the scroll range.
	 */
	private int mItemsBottom, mContentHeight;

	private final Scroller mScroller;
	private VelocityTracker mVelocity;
	private final int mTouchSlop, mMinFling, mMaxFling;
	private float mLastX, mLastY;
	private boolean mDragging;

	/**
	 * Moves the fling one frame at a time and reposts itself until the Scroller finishes. An
	 * ACTION_DOWN aborts the Scroller, so the next computeScrollOffset returns false and the loop
	 * ends.
	 */
	private final Runnable mFlingStep = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(0, mScroller.getCurrY());
				postOnAnimation(this);
			}
		}
	};

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFling = vc.getScaledMinimumFlingVelocity();
		mMaxFling = vc.getScaledMaximumFlingVelocity();
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter keeps its later changes from repopulating this grid.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		populate();
	}

	public void setHeaderView(View v) {
		mHeader = swap(mHeader, v);
	}

	public void setFooterView(View v) {
		mFooter = swap(mFooter, v);
	}

	public void setOnLoadmoreListener(OnLoadmoreListener listener) {
		mLoadmoreListener = listener;
	}

	private View swap(View old, View v) {
		if (old != null) {
			removeView(old);
		}
		if (v != null) {
			addView(v);
		}
		return v;
	}

	/** Rebinds every adapter position, reusing the view that held the same position. */
	private void populate() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		ArrayList<View> items = new ArrayList<View>(count);
		ArrayList<Integer> types = new ArrayList<Integer>(count);
		for (int i = 0; i < count; i++) {
			int type = mAdapter.getItemViewType(i);
			// A view is reused only if the same position held the same view type before. For
			// example, if position 3 changes type, getView gets null for it, and the old row is
			// removed in the next loop.
			View old = i < mItems.size() && mTypes.get(i) == type ? mItems.get(i) : null;
			View v = mAdapter.getView(i, old, this);
			forceLayoutAll(v);
			items.add(v);
			types.add(type);
		}
		// Only views the adapter did not hand back are detached, and only new ones are attached,
		// so reused rows keep their place among the children.
		for (View v : mItems) {
			if (!items.contains(v)) {
				removeView(v);
			}
		}
		for (View v : items) {
			if (v.getParent() != this) {
				addView(v);
			}
		}
		mItems.clear();
		mItems.addAll(items);
		mTypes.clear();
		mTypes.addAll(types);
		mLoadmoreArmed = true;
		requestLayout();
		invalidate();
	}

	// A rebound row may change its children's size (e.g. STGVImageView fields) without a request.
	private static void forceLayoutAll(View v) {
		v.forceLayout();
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				forceLayoutAll(g.getChildAt(i));
			}
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Items get half the inner width, and the header and footer get all of it. For example, a
		// width of 720 with 10 px padding on each side gives 700 for the header and 350 per
		// column.
		int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			if (c.getVisibility() != GONE) {
				int w = c == mHeader || c == mFooter ? inner : inner / COLUMNS;
				// A fixed layout height is enforced exactly. MATCH_PARENT and WRAP_CONTENT are
				// negative, so with either one the child picks its own height without a limit.
				int h = c.getLayoutParams() != null ? c.getLayoutParams().height : -1;
				c.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
						h >= 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
								: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}
		}
		// Running place without layout here computes mContentHeight, so a parent that measures
		// with UNSPECIFIED gets the full content height.
		place(false);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? mContentHeight
				: MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(true);
		// Re-clamps the scroll once content or view height has changed, for example after items
		// were removed.
		scrollTo(0, getScrollY());
		checkLoadmore();
	}

	/** Stacks header, items (shortest column first) and footer; sets the content heights. */
	private void place(boolean layout) {
		int left = getPaddingLeft();
		int colWidth = (getMeasuredWidth() - left - getPaddingRight()) / COLUMNS;
		int y = getPaddingTop() + put(mHeader, left, getPaddingTop(), layout);
		int[] cols = new int[COLUMNS];
		for (int i = 0; i < COLUMNS; i++) {
			cols[i] = y;
		}
		for (View v : mItems) {
			// Picks the shortest column, and ties go to the lower index. With both columns at
			// equal height the left one fills first; with 300 and 250 the next item goes to column
			// 1.
			int col = 0;
			for (int i = 1; i < COLUMNS; i++) {
				if (cols[i] < cols[col]) {
					col = i;
				}
			}
			cols[col] += put(v, left + col * colWidth, cols[col], layout);
		}
		mItemsBottom = y;
		for (int c : cols) {
			mItemsBottom = Math.max(mItemsBottom, c);
		}
		mContentHeight = mItemsBottom + put(mFooter, left, mItemsBottom, layout) + getPaddingBottom();
	}

	private static int put(View v, int x, int y, boolean layout) {
		if (v == null || v.getVisibility() == GONE) {
			return 0;
		}
		if (layout) {
			v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
		}
		return v.getMeasuredHeight();
	}

	private int getScrollRange() {
		// For example, 2000 px of content in an 800 px view allows scrolling from 0 to 1200.
		// Content shorter than the view gives 0.
		return Math.max(0, mContentHeight - getHeight());
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(0, Math.max(0, Math.min(y, getScrollRange())));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		checkLoadmore();
	}

	/** Fires the listener once when the last item comes into view; populate() re-arms it. */
	private void checkLoadmore() {
		if (mLoadmoreArmed && mLoadmoreListener != null && mAdapter != null && mAdapter.getCount() > 0
				&& getHeight() > 0 && getScrollY() + getHeight() >= mItemsBottom) {
			mLoadmoreArmed = false;
			mLoadmoreListener.onLoadmore();
		}
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		track(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			mLastY = ev.getY();
			// A touch during a fling stops it and keeps the gesture for scrolling.
			mDragging = mScroller.computeScrollOffset();
			mScroller.abortAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = Math.abs(ev.getY() - mLastY);
			// The gesture is taken from the children only by a vertical move that is larger than
			// the touch slop and larger than the horizontal move, so horizontal swipes stay with
			// the children.
			if (!mDragging && dy > mTouchSlop && dy > Math.abs(ev.getX() - mLastX)) {
				startDrag(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent instead of the child.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			mLastY = ev.getY();
			mScroller.abortAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getY() - mLastY) > mTouchSlop) {
				startDrag(ev);
			}
			if (mDragging) {
				// Only the whole-pixel part of the move is consumed. Subtracting it from mLastY
				// keeps the fractional remainder, so slow drags still add up.
				int dy = (int) (mLastY - ev.getY());
				mLastY -= dy;
				scrollBy(0, dy);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// Velocity is in pixels per second, capped at the system maximum. The fling uses
				// the negated velocity because a finger moving down scrolls the content back up.
				mVelocity.computeCurrentVelocity(1000, mMaxFling);
				int vy = (int) mVelocity.getYVelocity();
				if (Math.abs(vy) > mMinFling) {
					mScroller.fling(0, getScrollY(), 0, -vy, 0, 0, 0, getScrollRange());
					postOnAnimation(mFlingStep);
				}
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		return true;
	}

	private void track(MotionEvent ev) {
		if (mVelocity == null) {
			mVelocity = VelocityTracker.obtain();
		}
		// Clearing on ACTION_DOWN starts each gesture's velocity fresh.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mVelocity.clear();
		}
		mVelocity.addMovement(ev);
	}

	private void startDrag(MotionEvent ev) {
		mDragging = true;
		mLastY = ev.getY();
		if (getParent() != null) {
			// Keeps an enclosing parent, such as the pull-to-refresh wrapper, from taking over the
			// gesture once a drag has started.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void endDrag() {
		mDragging = false;
		if (mVelocity != null) {
			// After recycling, the next track call obtains a new tracker.
			mVelocity.recycle();
			mVelocity = null;
		}
	}
}
