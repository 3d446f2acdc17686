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

	@Override
	public void onCreate() {
		super.onCreate();
		// Every screen shows images through Universal Image Loader, which must be set up once first.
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
