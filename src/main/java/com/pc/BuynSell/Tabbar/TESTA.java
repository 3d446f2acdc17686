/*
 * Shows the splash layout and stores itself in global.context, which TabSample.cleanTabStack reads
 * to reach a parent group.
 */
package com.pc.BuynSell.Tabbar;

import android.app.Activity;
import android.os.Bundle;

import com.talnefen.pelrimex.R;
import com.pc.BuynSell.constant.global;

public class TESTA extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		global.context=this;
		
		
	}

}
