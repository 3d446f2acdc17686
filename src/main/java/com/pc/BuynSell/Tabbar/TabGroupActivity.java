/*
 * Runs one tab's screens as child activities inside a LocalActivityManager and shows only the top
 * child's window. mIdList holds the child ids in launch order, with the last one on screen.
 * startChildActivity pushes a child; finishFromChild, onBackPressed and the cancel methods pop by
 * destroying the top child and restarting the one below from its intent. Subclasses must call
 * super.onCreate before pushing, because mIdList is created there. The application must be an
 * AnalyticsApplication for the tracker cast to succeed.
 */
package com.pc.BuynSell.Tabbar;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;

import com.AnalyticsApplication;
import com.google.android.gms.analytics.Tracker;
import com.pc.BuynSell.Profile.PostFragment;
import com.pc.BuynSell.constant.global;
import com.talnefen.pelrimex.R;

import java.util.ArrayList;

public class TabGroupActivity extends ActivityGroup
{
	/**
	 * Each id is the caller's prefix plus the launch time in milliseconds; for example, "HOME" at
	 * time 42 gives "HOME42".
	 */
	protected ArrayList<String> mIdList;
	private Tracker mTracker;
 	
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        if(mIdList == null)mIdList = new ArrayList<String>();
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
    }
 
    @Override
    public void finishFromChild(Activity child) {
        LocalActivityManager manager = getLocalActivityManager();
        int index = mIdList.size()-1;
        if (index < 1) {
           finish();
           return;
        }
        Window window = manager.getCurrentActivity().getWindow();
        if(window!=null)window.getDecorView();
        manager.destroyActivity(mIdList.get(index), true);
        mIdList.remove(index);
        index--;
        String lastId = mIdList.get(index);
        Window newWindow = manager.startActivity(lastId, manager.getActivity(lastId).getIntent());
        if (newWindow!=null)setContentView(newWindow.getDecorView());
    }
    
    public void closeApp() {
    	mIdList.clear();
    	finish();
    }
    
    public void startChildActivity(String Id, Intent intent)
    {
    	 Log.d("SECTION", "startChildActivity: " + Id);
        final LocalActivityManager manager = getLocalActivityManager();
        // The timestamp keeps ids from different milliseconds distinct, so pushing the same prefix
        // again starts a new child instead of reusing an existing one.
        String mIdSuffix = Id+System.currentTimeMillis();
        try
        {
	        final Window window = manager.startActivity(mIdSuffix, intent);
	        // The id is recorded only when a window comes back. A launch that throws is logged,
	        // shown to the user as an error, and leaves the stack unchanged.
	        if(window!=null)
	        {
	        	mIdList.add(mIdSuffix);
	        	setContentView(window.getDecorView());
	        }
        }
        catch(Exception e)
        {
        	Log.d("Exception: ", "Exception: " + e.getMessage());
        	global.showToast(getApplicationContext(), getString(R.string.general_error));
        }
    }  
    
    /**
     * Pops toward the root and keeps it: each pass returns once only index 0 remains. With [A, B,
     * C] it shows B, then A, then stops on the third pass.
     */
    public void cancleHometwiseclick() {
    	int size = mIdList.size();
    	for (int i = 0; i < size; i++) {
    		final LocalActivityManager manager = getLocalActivityManager();
            int index = mIdList.size()-1;
            if (index < 1) {
               return;

            }
            Window window = manager.getCurrentActivity().getWindow();
            if(window!=null) window.getDecorView();

            manager.destroyActivity(mIdList.get(index), true);
            mIdList.remove(index);
            index--;
            String lastId = mIdList.get(index);
            final Window newWindow = manager.startActivity(lastId, manager.getActivity(lastId).getIntent());
            if (newWindow!=null)setContentView(newWindow.getDecorView());
    	}
    }
    
    /**
     * Also removes the root: with [A, B] the first pass restarts A, and the second destroys A and
     * returns with the list empty.
     */
    public void cancleHometwiseclickAll() {
    	int size = mIdList.size();
    	for (int i = 0; i < size; i++) {
    		final LocalActivityManager manager = getLocalActivityManager();
            int index = mIdList.size()-1;
            Window window = manager.getCurrentActivity().getWindow();
            if(window!=null) window.getDecorView();

            manager.destroyActivity(mIdList.get(index), true);
            mIdList.remove(index);
            index--;
            // The root entry, the last one, has none below it to show.
            if (index < 0) return;
            String lastId = mIdList.get(index);
            final Window newWindow = manager.startActivity(lastId, manager.getActivity(lastId).getIntent());
            if (newWindow!=null)setContentView(newWindow.getDecorView());
    	}
    }
 
    @Override
    public void onBackPressed()
    {
    	// Finishing the top child makes the framework call finishFromChild on this group, which
    	// does the popping. With an empty list, back does nothing.
    	int len = mIdList.size();
    	Log.d("Activity Stack Size: ", "Size: " + len);
    	
        if(len >= 1)getLocalActivityManager().getActivity(mIdList.get(len-1)).finish();
    }
    
    public void finishAll()
    {
    	finish();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) 
    {            
    	// Only RESULT_OK results go to the current child, which must then be a PostFragment; the
    	// superclass handler runs for every result.
    	if(resultCode == RESULT_OK){
    		((PostFragment) getLocalActivityManager().getCurrentActivity()).onActivityResult(requestCode, resultCode, data);
    	}
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Returns the MediaStore DATA column of the first row, read through managedQuery so that the
     * activity manages the cursor.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
}
