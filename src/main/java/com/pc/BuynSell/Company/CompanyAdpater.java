/*
 * A list adapter that shows one row per UserDetails entry: the entry's first_name in a text view
 * with the shared global typeface, and its avatar URL loaded into a circular image view. The image
 * loader must be supplied through setImageLoader before any row with an avatar is drawn, because
 * getView calls it directly. updateList swaps the backing list and refreshes, and getAdsObject
 * returns entries by position for click handling.
 */
package com.pc.BuynSell.Company;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnefen.pelrimex.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pc.BuynSell.Object.UserDetails;
import com.pc.BuynSell.constant.global;

import java.util.ArrayList;

public class CompanyAdpater extends BaseAdapter
{
    TextView tvsearchCat;
    ArrayList<UserDetails> list;
    Activity activity;
    CircularImageView imgicon;
    ImageLoader imgloader;
    /**
     * Built once in the constructor and reused for every row: cached on disc, scaled exactly,
     * decoded as RGB_565 (2 bytes per pixel), with a 0 ms fade so images appear at once.
     */
    DisplayImageOptions options;

    public void setImageLoader(ImageLoader imgloader)
    {
        this.imgloader = imgloader;
    }

    public CompanyAdpater(Activity activity, ArrayList<UserDetails> list)
    {
        this.activity = activity;
        this.list = list;

        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(0))
                .build();
    }

    /**
     * Counts whichever list updateList last supplied, so row positions match that list.
     */
    public int getCount()
    {
        return list.size();
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Inflates a new row on every call without using convertView, so the tvsearchCat and imgicon
     * fields only ever point at the most recently built row.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater mInflater = activity.getLayoutInflater();
        View vi = mInflater.inflate(R.layout.search_listitem, null);

        tvsearchCat = (TextView) vi.findViewById(R.id.tvsearchCat);
        imgicon = (CircularImageView) vi.findViewById(R.id.imgicon);
        imgicon.setBorderWidth(0);

        UserDetails details = list.get(position);
        String imagelink = details.avatar;

        // A null or empty avatar skips loading and leaves the image view as inflated.
        if (imagelink != null && imagelink.length() > 0)
        {
            imgloader.displayImage(imagelink, imgicon, options);
        }

        tvsearchCat.setText(details.first_name);
        tvsearchCat.setTypeface(global.ttf);

        return vi;
    }

    public void notifyFun()
    {
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * on the next refresh.
     */
    public void updateList(ArrayList<UserDetails> list)
    {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public UserDetails getAdsObject(int position)
    {
        return this.list.get(position);
    }
}
