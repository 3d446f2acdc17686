/*
 * Static and instance helpers that read screen size from the system display metrics, scale sizes
 * laid out for a 1080-pixel-wide design to the actual screen, build a share Intent and download a
 * URL into a file.
 */
package com.pc.BuynSell.Home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class common {
	public static float getScreenWidth(){
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
	public static int getScreenWidthDpi(){
		return pxToDp(Resources.getSystem().getDisplayMetrics().widthPixels);
	}
	public static int pxToDp(int px) {
	    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
	    // Divides by xdpi/160 (DENSITY_DEFAULT), using the physical horizontal dpi. For example,
	    // 1080 px at an xdpi of 480 gives 1080/3 = 360.
	    return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}
	public static float getScreenHeight(){
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}
	/**
	 * Scales a size from the 1080 px design width to the screen width. On a 720 px screen, d=540
	 * gives 720*50/100 = 360.
	 */
	public double setWidth(double d){
		return (getScreenWidth()*(d*100/1080))/100;
	}
	/**
	 * Scales width as setWidth does, then scales h by the same ratio to keep the aspect. With
	 * width 540 and h 300 on a 720 px screen, H=360 and 360/540*300 = 200.
	 */
	public double setHeight(double width,double h){
		double H=getScreenWidth()*(width*100/1080)/100;
		return H/width*h;
	}
	/**
	 * Only builds the ACTION_SEND Intent; the caller must start it.
	 */
	public Intent Share(String subject,String Body,String type)
	{
				 Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				   sharingIntent.setType(type);
				   sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,subject);
				   sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Body);
				   return sharingIntent;
				
	}
	 /**
	  * Blocking. It reads the whole response into memory, then writes it to outputFile in one go.
	  * It returns true on success and false on any exception; the finally block closes each opened
	  * stream and ignores close errors.
	  */
	 public static boolean downloadFile(Context context,String url, File outputFile) {
		 URL url1 = null;
		    BufferedInputStream in  = null;

		    FileOutputStream fileOut  = null;
		    
		    InputStream stream  = null;
		 try {
			    
			    url1 = new URL(url);
			    URLConnection urlConnection = url1.openConnection();
			    stream = urlConnection.getInputStream();
			    in = new BufferedInputStream(stream);
			   ByteArrayOutputStream  out  = new ByteArrayOutputStream(1024);
			    int data;

			    while(-1 != (data = in.read()))
			    {
			        out.write((byte) data);
			    }

			    // output the response
			     fileOut = new FileOutputStream(outputFile);
			    fileOut.write(out.toByteArray());
			    fileOut.close();
			    return true;
			} catch (Exception e) {
			    return false;
			}finally{
			    if(fileOut != null)
			    {
			        try {
						fileOut.close();
					} catch (IOException e) {
					}
			    }
			    if(in != null)
			    {
			        try {
						in.close();
					} catch (IOException e) {
					}
			    }
			    if(stream != null)
			    {
			        try {
			        	stream.close();
					} catch (IOException e) {
					}
			    }

			}
		 

}
}
