/*
 * New-ad tab container: it sets global.StringTagHost to "7" and pushes PostFragment, with no
 * extras, as the first child of the inherited stack.
 */
package com.pc.BuynSell.Tabbar;

import android.content.Intent;
import android.os.Bundle;

import com.pc.BuynSell.Profile.PostFragment;
import com.pc.BuynSell.constant.global;

public class POST_TabActivity extends TabGroupActivity
{
@Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);

	        global.StringTagHost="7";
	    	startChildActivity("ADDNEW", new Intent(this, PostFragment.class));
	    }
	 
}
