package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for Google's GCM client helper (gcm.jar, com.google.android.gcm.GCMRegistrar), which is
 * not served. There is no push service here: register() makes a local registration id from the
 * sender ids and the device's ANDROID_ID and hands it to the app's GCMIntentService as a
 * REGISTRATION intent, the way the push service would answer. Only the members the app calls.
 */
public final class GCMRegistrar {

	static final String PREFERENCES = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/**
	 * The real check looks for the Google services framework. No such package exists on this host,
	 * and the local registration below needs none, so every device is accepted.
	 */
	public static void checkDevice(Context context) {
	}

	/** The stored registration id, or "" before the first registration. */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String regId = UUID.nameUUIDFromBytes(
				(Arrays.toString(senderIds) + ":" + androidId).getBytes()).toString();
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.putExtra("registration_id", regId);
		GCMBaseIntentService.runIntentInService(context, intent);
	}

	static void setRegistrationId(Context context, String regId) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(PROPERTY_REG_ID, regId).apply();
	}
}
