package com.pc.BuynSell.Tabbar;

import android.content.Intent;
import android.os.Bundle;

import com.pc.BuynSell.Home.PostersFragment;
import com.pc.BuynSell.constant.global;

public class VipAdsMenuOption extends TabGroupActivity
{
@Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);

	        // Matches VIPADS's index in TabSample.setTabs, where it is the seventh tab added
	        // (index 6).
	        global.StringTagHost="6";
	    	startChildActivity("VIPADS", new Intent(this, PostersFragment.class));
	    }
	 
}
