/*
 * Profile tab container: it sets global.StringTagHost to "3", then pushes ProfileFragment as its
 * root child through the inherited startChildActivity.
 */
package com.pc.BuynSell.Tabbar;

import android.content.Intent;
import android.os.Bundle;

import com.pc.BuynSell.Profile.ProfileFragment;
import com.pc.BuynSell.constant.global;

public class PROFILEption extends TabGroupActivity
{
@Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
 
	        global.StringTagHost="3";
	    	startChildActivity("PROFILE", new Intent(this, ProfileFragment.class));
	    }
	 
}
