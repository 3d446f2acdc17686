/*
 * Home tab container: it sets global.StringTagHost to "0", then pushes HomeFragment as the root
 * child, building the intent from the application context.
 */
package com.pc.BuynSell.Tabbar;

import android.content.Intent;
import android.os.Bundle;

import com.pc.BuynSell.Home.HomeFragment;
import com.pc.BuynSell.constant.global;

public class HOMEOption extends TabGroupActivity
{
@Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);

	        global.StringTagHost="0";
	    	startChildActivity("HOME", new Intent(getApplicationContext(), HomeFragment.class));
	    }
	 
}
