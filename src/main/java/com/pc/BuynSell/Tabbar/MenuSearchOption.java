/*
 * Tab container that pushes Slide_MenuSearch_Activity as its root child; unlike the other
 * containers shown, it leaves global.StringTagHost untouched.
 */
package com.pc.BuynSell.Tabbar;

import android.content.Intent;
import android.os.Bundle;

import com.pc.BuynSell.Home.Slide_MenuSearch_Activity;

public class MenuSearchOption extends TabGroupActivity
{
@Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
 
	    	startChildActivity("SEARCH", new Intent(this, Slide_MenuSearch_Activity.class));
	    }
	 
}
