package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google's GCM client receiver (gcm.jar, com.google.android.gcm.GCMBroadcastReceiver),
 * which is not served and which the manifest names: it passes each GCM broadcast on to
 * <package>.GCMIntentService.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		GCMBaseIntentService.runIntentInService(context, intent);
	}
}
