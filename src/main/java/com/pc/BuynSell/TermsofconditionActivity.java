/*
 * Shows the terms screen: it sets the title, renders the tos.txt asset as HTML in the text view
 * with the shared font, and closes when the back image is tapped. The enter and exit transitions
 * are both turned off.
 */
package com.pc.BuynSell;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnefen.pelrimex.R;
import com.pc.BuynSell.constant.global;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TermsofconditionActivity extends Activity{

	TextView  tvtext, tvtitle;
	ImageView imgback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoactivity);
		overridePendingTransition(0,0);
		
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		tvtitle.setText(getResources().getString(R.string.tearmsofcondition));
		tvtitle.setTypeface(global.ttf);
		
		
		tvtext = (TextView) findViewById(R.id.tvtext);
		
		// readTerms joins the file's lines without separators, so line breaks in the file are
		// lost. Visible breaks must come from HTML tags.
		Spanned text = Html.fromHtml(readTerms());
		tvtext.setText(text);
		tvtext.setTypeface(global.ttf);
				
		
		imgback = (ImageView) findViewById(R.id.imgback);
		imgback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, 0);
			}
		});
		
	}
	/**
	 * try-with-resources closes the asset stream on both paths. On IOException it returns an empty
	 * string, which shows as blank text. The whole text is also logged at error level.
	 */
	public String readTerms(){
		String res="";
		try (InputStream input = getAssets().open("tos.txt")) {
			BufferedReader br = new BufferedReader(new InputStreamReader(input));
			String line = "";
			StringBuilder text = new StringBuilder();

			while ((line = br.readLine()) != null) {
				text.append(line);

			}
			Log.e("test", "" + text.toString());
			return text.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}

	
}
