/*
 * Shows a pushed message in a dialog-styled window with no title bar, full width and height
 * wrapping its content, titled "GCM" and with its body taken from the launching intent's "msg"
 * extra.
 */
package com.pc.BuynSell.GCM;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnefen.pelrimex.R;

public class DialogActivity extends Activity {

	TextView tvMsg, tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		// Called after setContentView, so the window is sized to full width and content height.
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		tvMsg = (TextView) findViewById(R.id.tvMsg);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("GCM");
		
		// Must be started with extras. Without them extras is null.
		Bundle extras = getIntent().getExtras();
		tvMsg.setText(extras.getString("msg"));
	}
}
