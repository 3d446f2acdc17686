/*
 * Company tab container: on creation it sets global.StringTagHost to "1", then pushes
 * CompanyFragment as the first child on the inherited stack.
 */
package com.pc.BuynSell.Tabbar;

import android.content.Intent;
import android.os.Bundle;

import com.pc.BuynSell.Company.CompanyFragment;
import com.pc.BuynSell.constant.global;

public class COMPANYOption extends TabGroupActivity
{
@Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
 
	        global.StringTagHost="1";
	        
	    	startChildActivity("COMPANY", new Intent(this, CompanyFragment.class));
	    }
	 
}
