/*
 * A screen that downloads the company list in a background task, shows it through CompanyAdpater,
 * and filters it as the user types. adscompany holds the full fetched list and
 * adscompany_tempSearch holds the current filtered subset, and the adapter is pointed at one or
 * the other. Tapping a row opens CompanyListFragment inside the parent tab group with the row's
 * username and sends an analytics event. global.context is set to this activity in onCreate and
 * again in onResume, because the row click handler reads its parent from there.
 */
package com.pc.BuynSell.Company;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.AnalyticsApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.talnefen.pelrimex.R;
import com.pc.BuynSell.Home.Slide_MenuSearch_Activity;
import com.pc.BuynSell.Object.UserDetails;
import com.pc.BuynSell.Tabbar.TabGroupActivity;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.global;
import com.pelrimex.PelrimexActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyFragment extends PelrimexActivity
{
    ImageView imgsetting;
    ProgressDialog pbarDialog;
    ListView searchlist;
    CompanyAdpater searchAdpater;
    EditText edtsearch;

    Button searchcancelbtn;

    /**
     * Full result of the fetch; the field is replaced, not appended to, when the background task
     * finishes.
     */
    ArrayList<UserDetails> adscompany = new ArrayList<UserDetails>();
    /**
     * Reused filter buffer, cleared at the start of each search; the adapter may be holding this
     * same list.
     */
    ArrayList<UserDetails> adscompany_tempSearch = new ArrayList<UserDetails>();

    boolean flagFrom = false;
   private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The search layout is inflated into the lindata container, which must already exist in
        // the layout set up by the base activity.
        inflater.inflate(R.layout.search, (ViewGroup) findViewById(R.id.lindata));

        mTracker = ((AnalyticsApplication) this.getApplication()).getDefaultTracker();

        global.context = this;
        // The dialog is created on global.conActivity, not on this activity.
        pbarDialog = new ProgressDialog(global.conActivity);
        pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
        pbarDialog.setCancelable(false);



        imgsetting = (ImageView) findViewById(R.id.imgsettingforsearch);
        imgsetting.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                menu.toggleMenu();
            }
        });

        edtsearch = (EditText) findViewById(R.id.edtsearch);
        searchcancelbtn = (Button) findViewById(R.id.searchcancelbtn);

        edtsearch.setTypeface(global.ttf);
        searchcancelbtn.setTypeface(global.ttf);

        // Each touch queues a focus request and shows the cancel button, and on ACTION_UP toggles
        // the soft keyboard; returning false lets the EditText still handle the touch itself.
        edtsearch.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                edtsearch.post(new Runnable() {

                    @Override
                    public void run() {
                        edtsearch.requestFocus();
                    }
                });

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null && event.getAction() == MotionEvent.ACTION_UP) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }

                edtsearch.setFocusable(true);
                searchcancelbtn.setVisibility(View.VISIBLE);
                return false;
            }
        });

        edtsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText("") made by the cancel button, so the
                // filter always matches the field's text.
                SearchText();
            }
        });

        ImageButton BtnSearch = (ImageButton) findViewById(R.id.BtnSearch);
        BtnSearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Clears the search menu data only if that screen exists, then selects tab index 4
                // after a 200 ms delay through a Handler on the main thread.
                if (global.slide_MenuSearch_Activity != null)
                {
                    Slide_MenuSearch_Activity.ClearAllData();
                }

                Handler handler = new Handler();
                Runnable run = new Runnable() {

                    @Override
                    public void run()
                    {
                        global.tabHost.setCurrentTab(4);

                    }
                };
                handler.postDelayed(run, 200);

            }
        });

        searchcancelbtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Restores the full list before clearing the text; the setText("") then fires
                // afterTextChanged, and SearchText sees an empty string and sets the full list
                // again.
                adscompany_tempSearch.clear();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);

                searchAdpater.updateList(adscompany);
                edtsearch.setText("");
                searchcancelbtn.setVisibility(View.GONE);
            }
        });

        searchlist = (ListView) findViewById(R.id.searchlist);

        searchAdpater = new CompanyAdpater(CompanyFragment.this, adscompany);

        searchlist.setAdapter(searchAdpater);
        // imageLoader comes from the base class and must be set before rows render, since getView
        // uses it for every row with an avatar.
        searchAdpater.setImageLoader(imageLoader);

        searchlist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position refers to whichever list the adapter holds now, filtered or full,
                // so the lookup goes through the adapter and not through adscompany.
                UserDetails obj = searchAdpater.getAdsObject(position);

                Bundle bundle = new Bundle();
                bundle.putString("companyname",obj.username);

                // The parent activity must be a TabGroupActivity or this cast throws
                // ClassCastException.
                TabGroupActivity parentActivity = (TabGroupActivity) global.context.getParent();
                Intent i = new Intent(global.context.getParent(), CompanyListFragment.class);
                i.putExtras(bundle);
                parentActivity.startChildActivity("COMPANY", i);

                mTracker.send(new HitBuilders.EventBuilder().setCategory("Category").setAction("company_"+obj.username).build());
            }
        });

        // Started only after the adapter is attached, because onPostExecute hands the result to
        // it.
        new fetchCompanyData().execute();
    }

    /**
     * onPreExecute shows the non-cancelable dialog on the UI thread, doInBackground runs the
     * network call and parsing off it, and onPostExecute passes the new list to the adapter and
     * dismisses the dialog.
     */
    public class fetchCompanyData extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pbarDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            // The field is reassigned on the worker thread, but the adapter only receives the new
            // list in onPostExecute; a search typed before then filters the earlier, empty list.
            adscompany = companyNameWebservice();
            return null;
        }

        @Override
        protected void onPostExecute(Void avoid)
        {
            super.onPostExecute(avoid);
            searchAdpater.updateList(adscompany);
            pbarDialog.dismiss();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        global.context = this;
        // Posted to the list's message queue, so the refresh runs after onResume has returned.
        searchlist.post(new Runnable() {

            @Override
            public void run()
            {
                searchAdpater.notifyDataSetChanged();
            }
        });
    }

    /**
     * Matches the trimmed text case-insensitively as a substring of first_name. For example,
     * "acme" becomes "ACME", which is contained in "ACME LTD", so that company is kept. Text made
     * only of spaces trims to empty and restores the full list.
     */
    public void SearchText() {
        String strNewString = edtsearch.getText().toString().trim();

        // toString never returns null, so the branch choice depends only on whether the trimmed
        // text is empty.
        if (strNewString != null && strNewString.length() >= 1) {


            edtsearch.post(new Runnable() {

                @Override
                public void run() {
                    edtsearch.requestFocus();
                }
            });
            edtsearch.setFocusable(true);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtsearch, InputMethodManager.SHOW_FORCED);

            adscompany_tempSearch.clear();

            // Always scans the full list, so narrowing "ab" to "abc" filters all companies again
            // rather than the previous results.
            int len = adscompany.size();

            for (int i = 0; i < len; i++)
            {
                UserDetails cd_Obj = adscompany.get(i);
                String name = cd_Obj.first_name;

                if (name.toUpperCase().contains(strNewString.toUpperCase()))
                {
                    adscompany_tempSearch.add(cd_Obj);
                }
            }

            searchAdpater.updateList(adscompany_tempSearch);
        } else if (strNewString.length() == 0) {
            searchAdpater.updateList(adscompany);
        }
    }

    /**
     * A blocking call, run from doInBackground. Any exception, such as a network error, invalid
     * JSON or a missing key, is caught, and the entries completed before it are returned; this can
     * be an empty list.
     */
    public ArrayList<UserDetails> companyNameWebservice()
    {
        ArrayList<UserDetails> newArrayDetails = new ArrayList<UserDetails>();

        try
        {
            String jsonresonse= WebServiceMethods.getcompany(global.token);

            JSONObject jsonobj = new JSONObject(jsonresonse);
            JSONArray jsonarray = jsonobj.getJSONArray("results");

            if (jsonarray != null && jsonarray.length() > 0)
            {
                int len = jsonarray.length();

                for (int i = 0; i < len; i++)
                {
                    JSONObject json=jsonarray.getJSONObject(i);
                    UserDetails userobj = new UserDetails();
                    // Each get call throws if its key is absent, which ends the loop at that
                    // entry; an entry is added only after all ten fields have been read.
                    userobj.username =json.getString("username");
                    userobj.first_name =json.getString("first_name");
                    userobj.last_name =json.getString("last_name");
                    userobj.email =json.getString("email");
                    userobj.mobile =json.getString("mobile");
                    // This URL feeds the adapter's image loading; an empty value means no image is
                    // loaded for that row.
                    userobj.avatar =json.getString("avatar_url");
                    userobj.date_joined =json.getString("date_joined");
                    userobj.last_login =json.getString("last_login");
                    userobj.company =json.getBoolean("company");
                    userobj.is_active=json.getBoolean("is_active");

                    newArrayDetails.add(userobj);
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return newArrayDetails;
    }
}
