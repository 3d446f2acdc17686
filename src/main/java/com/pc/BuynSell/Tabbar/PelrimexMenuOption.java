package com.pc.BuynSell.Tabbar;

import android.content.Intent;
import android.os.Bundle;

import com.pc.BuynSell.Search.SearchFragment;
import com.pc.BuynSell.constant.global;

public class PelrimexMenuOption extends TabGroupActivity
{
@Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);

	        // Matches the Info tab's index in TabSample.setTabs, where it is the sixth tab added
	        // (index 5).
	        global.StringTagHost="5";
	    	// The child id becomes "Pelrimex" plus the launch time in milliseconds.
	    	startChildActivity("Pelrimex", new Intent(this, SearchFragment.class));
	    }
	 
}
