/*
 * Search tab container: it sets global.StringTagHost to "2" and pushes MenuActicity as the root
 * child under the id prefix "SEARCH", the same prefix MenuSearchOption uses.
 */
package com.pc.BuynSell.Tabbar;

import android.content.Intent;
import android.os.Bundle;

import com.pc.BuynSell.Search.MenuActicity;
import com.pc.BuynSell.constant.global;

public class SEARCHOption extends TabGroupActivity
{
@Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
 
	        global.StringTagHost="2";
	    	startChildActivity("SEARCH", new Intent(this, MenuActicity.class));
	    }
	 
}
