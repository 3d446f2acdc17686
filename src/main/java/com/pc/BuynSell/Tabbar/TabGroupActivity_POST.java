/*
 * The same child-activity stack as TabGroupActivity, without the analytics tracker and the
 * clear-all pop. mIdList keeps child ids in launch order, with the last one on screen.
 * startChildActivity pushes a child; finishFromChild, onBackPressed and cancleHometwiseclick pop,
 * restarting the child below from its saved intent. super.onCreate must run before any push
 * because it creates mIdList.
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

import com.pc.BuynSell.Profile.PostFragment;
import com.pc.BuynSell.constant.global;
import com.talnefen.pelrimex.R;

import java.util.ArrayList;

public class TabGroupActivity_POST extends ActivityGroup
{
	/**
	 * Ids are the caller's prefix plus the launch time in milliseconds; for example, "PROFILE" at
	 * 42 becomes "PROFILE42".
	 */
	protected ArrayList<String> mIdList;

 	
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        if(mIdList == null)mIdList = new ArrayList<String>();
    }
 
    @Override
    public void finishFromChild(Activity child) {
        // A finishing child is popped: with [A, B], B is destroyed and A is restarted from its
        // original intent. With one id or none, the group itself finishes.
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
    	 Log.d("TabNavigationController", "startChildActivity: " );
        final LocalActivityManager manager = getLocalActivityManager();
        // The timestamp suffix lets the same prefix be pushed again at a later millisecond as a
        // separate child.
        String mIdSuffix = Id+System.currentTimeMillis();
        try
        {
	        final Window window = manager.startActivity(mIdSuffix, intent);
	        // Only successful launches are pushed. A launch that throws is logged and shown to the
	        // user as an error; the stack stays unchanged.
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
     * Pops down to the root, which is kept: [A, B, C] shows B, then A, and the third pass returns
     * because only index 0 remains.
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
 
    @Override
    public void onBackPressed()
    {
    	// Only the top child is finished; the framework then calls finishFromChild here, which
    	// updates the stack. An empty list ignores back.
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
        // The index extra is read and printed only; when it is absent, the default of 0 stays.
        int index=0;
        try{
         index = data.getIntExtra("index", 0);
        System.out.println("in tab="+index);
        }catch (Exception e) {
			// data may be null
		}
    	// RESULT_OK results are passed to the current child, which must be a PostFragment at that
    	// point.
    	if(resultCode == RESULT_OK){
    		((PostFragment) getLocalActivityManager().getCurrentActivity()).onActivityResult(requestCode, resultCode, data);
    	}
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Returns the DATA column from the first row of a managedQuery over the URI.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
}
