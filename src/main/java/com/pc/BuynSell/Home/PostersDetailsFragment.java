/*
 * Shows one poster full screen from the shared global.global_PosterDetails. A single-page pager
 * holds a zoomable image that the inherited imageLoader fetches from the poster's image URL and
 * then stamps with a watermark. Buttons dial the poster's phone, open or share its website, and
 * close the screen. onCreate wires every view and listener. The pager adapter reads arradsimages
 * and writes into the imageView and stampimg fields of the activity, and getLocalBitmapUri saves
 * whatever bitmap an ImageView currently shows to a PNG file.
 */
package com.pc.BuynSell.Home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnefen.pelrimex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.pc.BuynSell.Object.PostersDetails;
import com.pc.BuynSell.constant.global;
import com.pc.BuynSell.custom.ViewPagerwithImageViewTouch;
import com.pelrimex.PelrimexActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PostersDetailsFragment extends PelrimexActivity {

	PagerAdapter adapter;
	RelativeLayout relimageview;
	LinearLayout lindetailsfordata;
	ViewPagerwithImageViewTouch mTouchTarget;
	Button imgbtnskip;
	/**
	 * Replaced in onCreate by the shared global instance, so the object created here only holds
	 * the field until then.
	 */
	PostersDetails adsDetails = new PostersDetails();
	ImageViewTouch imageView;
	PagerAdapter adapterforzoomview;
	ViewPagerwithImageViewTouch view_pager_imageviewtouch;
	RelativeLayout relmain, relbtnskip;
	Bitmap stampimg;
	String arradsimages;
	DisplayImageOptions options;
	String tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The poster is handed over through global state rather than the intent, so the screen
		// that starts this one must set global.global_PosterDetails first, because every field
		// read below comes from it.
		adsDetails = global.global_PosterDetails;
		// Inflates the poster layout into the lindata container of the base activity's layout, so
		// the findViewById lookups below only find these views after this call.
		ViewGroup.inflate(this, R.layout.posters_details_fragments,
				(ViewGroup) findViewById(R.id.lindata));
		global.context = this;
		Intent intent = getIntent();
		tag = intent.getStringExtra("tag");

		view_pager_imageviewtouch = (ViewPagerwithImageViewTouch) findViewById(R.id.view_pager_imageviewtouch);
		view_pager_imageviewtouch.setClipToPadding(false);
		adapterforzoomview = new MyPagerAdapterForViewpagerWithzoom();
		view_pager_imageviewtouch.setAdapter(adapterforzoomview);

		lindetailsfordata = (LinearLayout) findViewById(R.id.lindetailsfordata);
		relimageview = (RelativeLayout) findViewById(R.id.relimageview);
		imgbtnskip = (Button) findViewById(R.id.imgbtnskip);

		ImageButton button_call = (ImageButton) findViewById(R.id.btn_call);
		ImageButton btn_web = (ImageButton) findViewById(R.id.btn_web);
		ImageButton btn_share = (ImageButton) findViewById(R.id.btn_share);
		TextView tv_viewers = (TextView) findViewById(R.id.tv_viewers);
		TextView txt_title = (TextView) findViewById(R.id.tv_title);

		button_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call, so no call permission is needed.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + adsDetails.phone)));

			}
		});
		btn_web.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String link = adsDetails.website;
				Uri uri = Uri.parse(link);
				Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
				// If no app can handle the website Uri, the catch opens a fixed store page URL
				// instead of the poster's link.
				try {
					startActivity(intent1);
				} catch (ActivityNotFoundException anf) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android")));
				}
			}
		});
		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				
				String link = adsDetails.website;
			
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, link);
				// Plain-text receivers share EXTRA_TEXT, which holds only the website, and the
				// phone number travels as a separate extra.
				sendIntent.putExtra(Intent.EXTRA_PHONE_NUMBER, adsDetails.phone);
				
				startActivity(Intent.createChooser(sendIntent, "Share With"));
			}
		});

		imgbtnskip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Assigned after the adapter is attached, but instantiateItem reads it when the pager
		// creates its page, so it must be set by then.
		arradsimages = adsDetails.image;
		tv_viewers.setText(String.valueOf(adsDetails.views));
		txt_title.setText(adsDetails.name);

	}

	/**
	 * Returns a file Uri for a PNG copy of the bitmap shown in imageView. It returns null when the
	 * drawable is not a BitmapDrawable (for example a colour drawable) or when writing fails with
	 * an IOException. Each call writes a new file named with the current time in milliseconds, so
	 * files pile up in the app's external pictures directory.
	 */
	public Uri getLocalBitmapUri(ImageView imageView) {
	    // Extract Bitmap from ImageView drawable
	    Drawable drawable = imageView.getDrawable();
	    Bitmap bmp = null;
	    if (drawable instanceof BitmapDrawable){
	        bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
	    } else {
	       return null;
	    }
	    // Store image in the app's external pictures directory
	    Uri bmpUri = null;
	    try {
	        File file =  new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
	        FileOutputStream out = new FileOutputStream(file);
	        // The quality argument 90 has no effect for PNG, which is lossless.
	        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
	        out.close();
	        bmpUri = Uri.fromFile(file);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return bmpUri;
	}
	/**
	 * Pager adapter with exactly one page, which holds the zoomable poster image and its loading
	 * spinner.
	 */
	private class MyPagerAdapterForViewpagerWithzoom extends PagerAdapter {
		private LayoutInflater inflater = getLayoutInflater();
		Matrix imageMatrix;

		public MyPagerAdapterForViewpagerWithzoom() {
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(
					R.layout.viewpager_item_withzoom, view, false);
			// Overwrites the activity's imageView field, so the field refers to the most recently
			// created page.
			imageView = (ImageViewTouch) imageLayout
					.findViewById(R.id.imagePage);

			imageView
					.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

			imageView.setDuplicateParentStateEnabled(false);

			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			imageMatrix = new Matrix();


			// The spinner is shown when loading starts and hidden on both failure and completion.
			// On completion the loaded bitmap is replaced by a watermarked copy.
			imageLoader.displayImage(arradsimages, imageView,
					options, new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							ImageView imgview = (ImageView) view;
							
							// The stamp is decoded again on every completed load and scaled to a
							// fixed 120 by 60 pixels whatever the poster size.
							stampimg = BitmapFactory.decodeResource(getResources(), R.drawable.stamp);
							imgview.setScaleType(ImageView.ScaleType.FIT_CENTER);
							Bitmap finalbitmap = addWaterMark(loadedImage,
									Bitmap.createScaledBitmap(stampimg, 120, 60, false));
							imgview.setImageBitmap(finalbitmap);
						}
					});

			view.addView(imageLayout, 0);
			return imageLayout;
		}

		
		
		
		/**
		 * Returns a new bitmap with the size and config of src. src is drawn at the origin, and
		 * the mark is drawn with its top-left corner 40 pixels from the left and at half the
		 * height. For an 800 by 600 source and a 120 by 60 mark, the mark covers x 40 to 160 and y
		 * 300 to 360. On a source shorter than 120 pixels the mark runs past the bottom edge and
		 * is clipped.
		 */
		public Bitmap  addWaterMark(Bitmap src, Bitmap wmtermark) {
	          int w = src.getWidth();
	          int h = src.getHeight();

	          Bitmap result = Bitmap.createBitmap(w,h, src.getConfig());
	          Canvas canvas = new Canvas(result);
	          canvas.drawBitmap(src, new Matrix(), null);
	          canvas.drawBitmap(wmtermark, 40,h/2, null);
	          return result;
	     }

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager destroy and recreate the page on every
			// notifyDataSetChanged, which reloads and re-stamps the image.
			return POSITION_NONE;
		}
	}
}
