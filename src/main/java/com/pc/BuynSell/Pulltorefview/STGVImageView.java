package com.pc.BuynSell.Pulltorefview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Staggered-grid cell image: once the image's mWidth/mHeight are known, it takes the offered width
 * and the matching height, so the cell has the image's shape before the bitmap arrives.
 */
public class STGVImageView extends ImageView {

	public int mWidth;
	public int mHeight;

	public STGVImageView(Context context) {
		super(context);
	}

	public STGVImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public STGVImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mWidth > 0 && mHeight > 0) {
			int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? getMeasuredWidth()
					: MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(width, (int) ((long) width * mHeight / mWidth));
		}
	}
}
