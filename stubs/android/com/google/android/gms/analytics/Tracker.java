package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker (play-services-analytics), which is not served. A hit is
 * written to the log instead of being sent.
 */
public class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> params) {
		Log.i("Tracker", trackingId + " " + params);
	}
}
