/*
 * Feeds posters to the same staggered row layout that StaggeredAdapter uses, but shows only the
 * image; every other view in the row is hidden on each bind. Every row gets a fixed mWidth of 100
 * and mHeight of 160, while ads use their first image's size. The ImageLoader must be set through
 * setImageLoader before the first getView. Tapping a row stores the poster in
 * global.global_PosterDetails and opens PostersDetailsFragment in the parent TabGroupActivity
 * under the tag. When the tag is null, rows ignore taps.
 */
package com.pc.BuynSell.Pin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnefen.pelrimex.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pc.BuynSell.Home.PostersDetailsFragment;
import com.pc.BuynSell.Object.PostersDetails;
import com.pc.BuynSell.Pulltorefview.STGVImageView;
import com.pc.BuynSell.Tabbar.TabGroupActivity;
import com.pc.BuynSell.constant.global;

import java.util.ArrayList;

public class StaggeredAdapterP extends BaseAdapter {
	 
 
	LayoutInflater layoutInflator;
	/**
	 * This is the caller's poster list itself. updateList swaps it, and getCount and getView read
	 * it directly.
	 */
	ArrayList<PostersDetails> adsIndividual;
	Activity activity;
	ImageLoader imgloader;
	DisplayImageOptions options;
	DisplayImageOptions optionsforcorner;
	/**
	 * Sent to the poster detail screen as the "type" extra on a tap. updateList can change it.
	 */
	public int type=0;
	
	
	/**
	 * Builds the same two option sets as StaggeredAdapter: plain images with a 0 ms fade, and
	 * images with 5-pixel rounded corners. Only the plain set is used in getView.
	 */
	public StaggeredAdapterP(Activity context, ArrayList<PostersDetails> adsCategory,int type,String tag) {
		 
		layoutInflator = LayoutInflater.from(context);  
		adsIndividual=adsCategory;
		this.activity=context;
		this.type=type;
		this.tag=tag;
		

		 options = new DisplayImageOptions.Builder()
		 .resetViewBeforeLoading(true)
 	    .cacheOnDisc(true)
         .imageScaleType(ImageScaleType.EXACTLY)
         .bitmapConfig(Bitmap.Config.RGB_565)
         .displayer(new FadeInBitmapDisplayer(0))
         .build();
		 
		 optionsforcorner = new DisplayImageOptions.Builder()
		 .resetViewBeforeLoading(true)
	    .cacheOnDisc(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .displayer(new RoundedBitmapDisplayer(5))
        .build();
	
	}
	
	public void setImageLoader(ImageLoader imageloder) {
		imgloader=imageloder;
	}

	/**
	 * Replaces the backing list and type, then notifyDataSetChanged makes the grid bind its
	 * visible rows again.
	 */
	public void updateList( ArrayList<PostersDetails> modelUpdatedList,int typeUpdate) {
		this.adsIndividual = modelUpdatedList;
		this.type = typeUpdate;
		
		notifyDataSetChanged();
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus 1.
	 */
	public  PostersDetails getAdsObject(int position) {
		return (  adsIndividual.get(position));
	}

	/**
	 * The key for starting the poster screen in the tab group. When it is null, rows ignore taps.
	 */
	String tag;
	@Override
	public int getCount() {
		return  adsIndividual.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	 /**
	  * Caches a row's views in the row's tag. It also holds lin and bottomwhite, so getView can
	  * hide them on each bind.
	  */
	 public static class ViewHolder {
		STGVImageView imageView;
		CircularImageView imgprofile;
		TextView tvtitle,tvdate,tvfavcount,tvviewprice;
		public ProgressBar spinner;
		LinearLayout lin;
		View bottomwhite;

	}

	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		  
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflator.inflate(R.layout.row_staggered_demo, null);
			holder = new ViewHolder();
			holder.imageView = (STGVImageView) convertView.findViewById(R.id.imageView1);
			holder.imgprofile=(CircularImageView) convertView.findViewById(R.id.imgprofile);
			// Set once per inflated row, even though the profile image is hidden below.
			holder.imgprofile.setBorderColor(activity.getResources().getColor(R.color.bordercolor));
			holder.tvtitle=(TextView) convertView.findViewById(R.id.tvtitle);
			
			holder.tvdate=(TextView) convertView.findViewById(R.id.tvdate);
			holder.tvfavcount=(TextView) convertView.findViewById(R.id.tvfavcount);
			holder.spinner=(ProgressBar) convertView.findViewById(R.id.loading);
			holder.tvviewprice=(TextView) convertView.findViewById(R.id.tvviewprice);
			holder.lin=(LinearLayout) convertView.findViewById(R.id.lin);
			
			holder.bottomwhite= convertView.findViewById(R.id.bottomwhite);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		 //Hide the parts of the shared row layout that posters don't use
		holder.imgprofile.setVisibility(View.GONE);

		holder.tvtitle.setVisibility(View.GONE);
		holder.tvdate.setVisibility(View.GONE);
		holder.tvfavcount.setVisibility(View.GONE);
		// Hidden on each bind. Only onLoadingStarted makes the spinner visible again.
		holder.spinner.setVisibility(View.GONE);
		holder.tvviewprice.setVisibility(View.GONE);
		holder.lin.setVisibility(View.GONE);
		holder.bottomwhite.setVisibility(View.GONE);
			
		 final PostersDetails adsDetails=adsIndividual.get(position);
		
		 String image=adsDetails.image;
		
		// Fixed for every poster, whatever the image's real size, and set before loading starts.
		holder.imageView.mHeight=160;
		holder.imageView.mWidth=100;
		//Display image
		if(image!=null){ 
			// A final copy so the anonymous listener can reach this row's spinner and image view.
			final ViewHolder holder1=holder;
		 
			  imgloader.displayImage(image, holder.imageView, options,new SimpleImageLoadingListener() {
			  
                 @Override
                public void onLoadingStarted(String imageUri, View view) {
                	// Replaces the dot background that a recycled row may still carry from a
                	// poster without an image.
                	view.setBackgroundResource(R.drawable.corner_whitebitmap);
                	holder1.spinner.setVisibility(View.VISIBLE);
                	// Raised while loading so the image sits above the row's other views.
                	holder1.imageView.bringToFront();
                }
                 
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                     // Any failure just hides the progress bar
                     holder1.spinner.setVisibility(View.GONE); 
                 }
        		
        		@Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        			 	// The listener sets the bitmap on the view itself once loading finishes.
        			 	ImageView imageview=((ImageView)view);
        			 	//Round Corner Bitmap
        			 	imageview.setImageBitmap(global.getRoundedCornerBitmap(loadedImage));
        			 	 
        			 	 //Orignal Big Bitmap
        				imageview.setImageBitmap(loadedImage);

        			 	// Hides the spinner shown by onLoadingStarted.
        			 	holder1.spinner.setVisibility(View.GONE);
        			 
        			 	// Raised again after the bitmap is set, so the image stays above the row's
        			 	// other views.
        			 	holder1.imageView.bringToFront();
        			 	
        			 	   
                }
			});
		}else{
			// Only a null image skips loading and shows the dot drawable. An empty string still
			// goes to the loader. The null uri clears the previous poster's picture and cancels
			// its load.
			imgloader.displayImage(null, holder.imageView, options);
			// The dot stays on this recycled row until a poster with an image binds here and
			// onLoadingStarted replaces it.
			holder.imageView.setBackgroundResource(R.drawable.dot);
		}
		 // A new listener is set on every bind, so a recycled row opens the poster now at this
		 // position, captured in adsDetails.
		 convertView.setOnClickListener(new View.OnClickListener() {
		 
			@Override
			public void onClick(View v) {
 
				if(tag!=null)
				{ 
					// The poster reaches its detail screen through this static field. Only tag and
					// type travel in the bundle.
					global.global_PosterDetails=adsDetails;
					
					Bundle bundle = new Bundle();
					bundle.putString("tag", tag);
		            bundle.putInt("type", type);
		            
			    	// activity must be hosted by a TabGroupActivity, or this cast throws
			    	// ClassCastException.
			    	TabGroupActivity parentActivity = (TabGroupActivity)activity.getParent();
					// The intent's context comes from global.context's parent, not from activity.
					Intent intent = new Intent(global.context.getParent(), PostersDetailsFragment.class);
					intent.putExtras(bundle);
					parentActivity.startChildActivity(tag, intent);
					
					global.tabSample.visibleTabbar(); 
				}
			}
		});
		
		   
		return convertView;
		 
	}

	 
	 
	
}
