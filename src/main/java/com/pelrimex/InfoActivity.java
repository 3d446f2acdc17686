/*
 * Shows an "about us" screen. onCreate sets up the layout, a progress dialog and the title, then
 * loads the page at global.urlAboutus into a transparent WebView. The back image closes the screen
 * with no animation. Two more paths fill the same WebView: readAboutus reads the bundled
 * aboutus.txt asset into one string, and the inner AsyncTask fetches HTML from a web-service call,
 * showing the dialog while it runs.
 */
package com.pelrimex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnefen.pelrimex.R;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.global;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InfoActivity extends Activity {

    WebView tvtext;
    TextView tvtitle;
    ImageView imgback;
    ProgressDialog pbarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_webview);
        // Zero resource ids turn off the enter animation, so the screen appears at once.
        overridePendingTransition(0, 0);

        pbarDialog = new ProgressDialog(InfoActivity.this);
        pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
        // With cancel turned off, the back key cannot close the dialog. Only onPostExecute
        // dismisses it.
        pbarDialog.setCancelable(false);

        tvtitle = (TextView) findViewById(R.id.tvtitle);
        tvtitle.setText(""+getString(R.string.aboutus_menu));

        tvtext = (WebView) findViewById(R.id.tvtext);
        // Clearing the WebView background lets the layout's own background show behind the page.
        tvtext.setBackgroundColor(Color.TRANSPARENT);


        tvtext.loadUrl(global.urlAboutus);

        tvtitle.setTypeface(global.ttf);
        imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // This runs after finish() so the exit also plays no animation.
                overridePendingTransition(0, 0);
            }
        });

    }

    public String readAboutus() {

        String html = "";

        // Try-with-resources closes the asset stream even when reading fails. On an IOException
        // the method returns "" rather than throwing.
        try (InputStream is = getAssets().open("aboutus.txt")) {

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sBuilder = new StringBuilder();

            String line = null;
            // readLine drops line breaks, so lines are joined with nothing between them. For
            // example, "a\nb" becomes "ab".
            while ((line = reader.readLine()) != null) {
                sBuilder.append(line);
            }

            Log.e("test", "" + sBuilder.toString());

            html = sBuilder.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return html;
    }

    /**
     * As a non-static inner class it can reach the activity's pbarDialog and tvtext.
     * doInBackground runs on a worker thread, and the pre/post hooks run on the UI thread.
     */
    public class getAsynchClass extends AsyncTask<Void, Void, Void> {
        String response;

        @Override
        protected Void doInBackground(Void... voids) {

            response = WebServiceMethods.getAboutus();

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbarDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pbarDialog.dismiss();
            // The response is rendered as UTF-8 HTML with an empty base URL, replacing whatever
            // the WebView showed before.
            tvtext.loadDataWithBaseURL("", response, "text/html", "utf-8", "");

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
