/*
 * Feeds ads to a staggered grid. Each row shows the first image's thumbnail with a progress bar,
 * the poster's round avatar, the title, date, price and favourite count. Rows are recycled through
 * ViewHolder tags, so each bind rewrites each view. The ImageLoader comes later through
 * setImageLoader and must be set before the first getView. Tapping a row stores the ad in
 * global.global_AdsDetails_Obj and opens HomeDetailsFragment inside the parent TabGroupActivity
 * under the adapter's tag.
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
import com.pc.BuynSell.Home.HomeDetailsFragment;
import com.pc.BuynSell.Object.AdsDetails;
import com.pc.BuynSell.Object.AdsimagesDetails;
import com.pc.BuynSell.Object.UserDetails;
import com.pc.BuynSell.Pulltorefview.STGVImageView;
import com.pc.BuynSell.Tabbar.TabGroupActivity;
import com.pc.BuynSell.constant.global;

import java.util.ArrayList;

public class StaggeredAdapter extends BaseAdapter {
	 
 
	LayoutInflater layoutInflator;
	/**
	 * This is the caller's list itself. updateList swaps it, and getCount and getView read it
	 * directly.
	 */
	ArrayList<AdsDetails> adsIndividual;
	Activity activity;
	ImageLoader imgloader;
	DisplayImageOptions options;
	DisplayImageOptions optionsforcorner;
	/**
	 * Sent to the detail screen as the "type" extra on a tap. updateList can change it.
	 */
	public int type=0;
	
	
	/**
	 * Builds two option sets: plain thumbnails with a 0 ms fade, and avatars with 5-pixel rounded
	 * corners. Both decode to RGB_565, which uses two bytes per pixel, and both reset the view
	 * before loading.
	 */
	public StaggeredAdapter(Activity context,ArrayList< AdsDetails> adsCategory,int type,String tag) {
		 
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
	 * Replaces the backing list and type. notifyDataSetChanged then makes the grid bind its
	 * visible rows again from the new list.
	 */
	public void updateList(ArrayList<AdsDetails> modelUpdatedList, int typeUpdate) {
		this.adsIndividual = modelUpdatedList;
		this.type = typeUpdate;
		 
		notifyDataSetChanged();
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus 1.
	 */
	public AdsDetails getAdsObject(int position) {
		return (  adsIndividual.get(position));
	}

	/**
	 * The key under which the detail screen starts in the tab group. When it is null, rows ignore
	 * taps.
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
	  * Caches a row's views in the row's tag, so a recycled row skips findViewById.
	  */
	 public static class ViewHolder {
		STGVImageView imageView;
		CircularImageView imgprofile;
		TextView tvtitle,tvdate,tvfavcount,tvviewprice;
		public ProgressBar spinner;
	}

	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		  
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflator.inflate(R.layout.row_staggered_demo, null);
			holder = new ViewHolder();
			holder.imageView = (STGVImageView) convertView.findViewById(R.id.imageView1);
			holder.imgprofile=(CircularImageView) convertView.findViewById(R.id.imgprofile);
			// Set once per inflated row, since the border colour is the same for every ad.
			holder.imgprofile.setBorderColor(activity.getResources().getColor(R.color.bordercolor));
			holder.tvtitle=(TextView) convertView.findViewById(R.id.tvtitle);
			
			holder.tvdate=(TextView) convertView.findViewById(R.id.tvdate);
			holder.tvfavcount=(TextView) convertView.findViewById(R.id.tvfavcount);
			holder.spinner=(ProgressBar) convertView.findViewById(R.id.loading);
			holder.tvviewprice=(TextView) convertView.findViewById(R.id.tvviewprice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvtitle.setTypeface(global.ttf);
		holder.tvdate.setTypeface(global.ttf);
		
		final AdsDetails adsDetails=adsIndividual.get(position);
		ArrayList<AdsimagesDetails>  arradsimages=adsDetails.arradsimages; 
		UserDetails userDetails=adsDetails.userDetails;
		
		
		//Display image
		if(arradsimages!=null && arradsimages.size()>0){ 
		 
			// The first image's stored size goes to the view before loading starts, so it is set
			// even when the load fails.
			holder.imageView.mHeight=arradsimages.get(0).height;
			holder.imageView.mWidth=arradsimages.get(0).width;
			
			// A final copy so the anonymous listener can reach this row's spinner and avatar.
			final ViewHolder holder1=holder;
		 
			  imgloader.displayImage(arradsimages.get(0).thumbnail, holder.imageView, options,new SimpleImageLoadingListener() {
				
                 @Override
                public void onLoadingStarted(String imageUri, View view) {
                	// The white corner background shows behind the image while the spinner is
                	// visible.
                	view.setBackgroundResource(R.drawable.corner_whitebitmap);
                	holder1.spinner.setVisibility(View.VISIBLE);
                }
                 
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                     // Any failure just hides the progress bar
                     holder1.spinner.setVisibility(View.GONE); 
                 }
        		
        		@Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        			 	((ImageView)view).setImageBitmap(loadedImage);
        			 	holder1.spinner.setVisibility(View.GONE);
        			 	holder1.imgprofile.bringToFront();
        			 	
        			 	   
                }
			});
			
		 
		}else{
			// No image: an empty uri cancels a load still running for the recycled row and clears
			// the previous ad's picture.
			imgloader.displayImage(null, holder.imageView, options);
			holder.spinner.setVisibility(View.GONE);
		}
	    
		
		// Also raised on every bind, because a row whose load fails or never starts gets no
		// onLoadingComplete.
		holder.imgprofile.bringToFront();
		//Title
		holder.tvtitle.setText(adsDetails.title);
		holder.tvdate.setText(adsDetails.date);
		
		//Profile image
		if(userDetails.avatar != null && userDetails.avatar.length()>0)
			imgloader.displayImage(userDetails.avatar,holder.imgprofile, optionsforcorner); 
		else
			imgloader.displayImage(null,holder.imgprofile, optionsforcorner);
		
		//Price
		holder.tvviewprice.setText(adsDetails.price+" KWD");

		// total_favourites is a String, so String.valueOf passes it through unchanged. A null
		// value would show as the word null.
		holder.tvfavcount.setText(String.valueOf(  adsDetails.total_favourites));
		
		// A new listener is set on every bind, so a recycled row opens the ad now at this
		// position, captured in adsDetails.
		convertView.setOnClickListener(new View.OnClickListener() {
		 
			@Override
			public void onClick(View v) {
 
				if(tag!=null)
				{ 
					// The ad reaches the detail screen through this static field, not the intent.
					// Only tag and type travel in the bundle.
					global.global_AdsDetails_Obj=adsDetails;
					
					Bundle bundle = new Bundle();
					bundle.putString("tag", tag);
		            bundle.putInt("type", type);
					 
			    	// activity must be hosted by a TabGroupActivity, or this cast throws
			    	// ClassCastException.
			    	TabGroupActivity parentActivity = (TabGroupActivity)activity.getParent();
					// The intent's context comes from global.context's parent, not from activity.
					Intent intent = new Intent(global.context.getParent(), HomeDetailsFragment.class);
					intent.putExtras(bundle);
					parentActivity.startChildActivity(tag, intent);
					
					// Shows the tab bar after the child screen has been started.
					global.tabSample.visibleTabbar(); 
				}
			}
		});
		
		return convertView;
		 
	}

	 
	 
	
}
