package com;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application (named in the manifest). Screens cast getApplication() to it to share one
 * analytics Tracker.
 */
public class AnalyticsApplication extends Application {

	private Tracker mTracker;

	/** Sets up the image loader that the screens share before any of them displays an image. */
	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** Created on first use, then the same Tracker every time; never null. */
	public synchronized Tracker getDefaultTracker() {
		if (mTracker == null) {
			// The stand-in tracker only logs, so the package name serves as its id.
			mTracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
		}
		return mTracker;
	}
}
