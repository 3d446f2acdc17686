/*
 * Edit-ad tab container: it sets global.StringTagHost to "8" and pushes PostFragment as the root
 * child with the boolean extra "from" set to true, which POST_TabActivity's launch of the same
 * class leaves out.
 */
package com.pc.BuynSell.Tabbar;

import android.content.Intent;
import android.os.Bundle;

import com.pc.BuynSell.Profile.PostFragment;
import com.pc.BuynSell.constant.global;

public class EDIT_AD_TAB extends TabGroupActivity
{
@Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);

	        global.StringTagHost="8";	        
	    	Intent  intent=new  Intent(getApplicationContext(), PostFragment.class);
	    	intent.putExtra("from", true);
	    	startChildActivity("EDITAD", intent);
	    }
	 
}
