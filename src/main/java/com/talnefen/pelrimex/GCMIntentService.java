/*
 * Handles GCM events for the sender in global.GCM_SENDER. Each message becomes a system
 * notification; tapping it opens StartupActivity with a "fromNoti" extra and, when the message has
 * a non-empty one, the "ads_id". On registration the token is stored in global.device_GCMToken and
 * sent with the device's ANDROID_ID to the app server through global.register. Errors and
 * unregistration are only logged.
 */
package com.talnefen.pelrimex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.pc.BuynSell.StartupActivity;
import com.pc.BuynSell.constant.global;

public class GCMIntentService extends GCMBaseIntentService {
    static final String LOG_TAG = "GCMIntentService";

 
    public GCMIntentService() {
        super(global.GCM_SENDER);
    }

    public void onError(Context context, String errorId) {
        Log.d(LOG_TAG, "Messaging registration error: " + errorId);
    }

    protected boolean onRecoverableError(Context context, String errorId) {
        Log.d(LOG_TAG, "Received recoverable error: " + errorId );
        return super.onRecoverableError(context, errorId);
    }

    protected void onMessage(Context context, Intent intent) {

        String msg = intent.getExtras().getString("msg");
        String ads_id = intent.getExtras().getString("ads_id");
        
        NotificationManager notificationmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        int icon = R.mipmap.ic_launcher; 

        // The current time in milliseconds, cut to an int, serves as both the notification id and
        // the action suffix, so each message gets its own notification.
        int time = (int) System.currentTimeMillis();
        Intent notifyIntent = new Intent(this, StartupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fromNoti", "fromNoti");
        if(ads_id!=null && ads_id.length()>0){
        	bundle.putString("ads_id", ads_id);
        }
        notifyIntent.putExtras(bundle);
    		
        // With CLEAR_TOP and SINGLE_TOP, a StartupActivity already on top of the task is reused
        // and gets the intent through onNewIntent.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); 

        // PendingIntent matching ignores extras, so the time-based action keeps each
        // notification's intent, and its ads_id, apart from earlier ones that share request code
        // 0.
        notifyIntent.setAction("com.pelrimex" + time);

        // FLAG_ONE_SHOT lets the pending intent be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context,  0,notifyIntent,PendingIntent.FLAG_ONE_SHOT);

        Notification notification = new Notification(icon, msg, System.currentTimeMillis());
        notification.contentIntent = contentIntent;
        
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        notificationmanager.notify(time, notification);
    }
 
    public void onRegistered(Context context, String device_GCMToken) {
        Log.d(LOG_TAG, "onRegistered() ");

        global.device_GCMToken = device_GCMToken;
        System.out.println("onRegistered="+device_GCMToken);
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        
         global.register(deviceId, device_GCMToken,context); // function call for Register on App Server
    }

    protected void onUnregistered(Context context, String deviceId) {
    	System.out.println("onUnregistered="+deviceId);
        Log.d(LOG_TAG, "onUnregistered()");
        Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
     
    }
}
