/*
 * Runs a sign-in screen that checks the login name and password, prefixes the name with a country
 * code and sends both to the login web service on a background task. On success it stores the
 * token and name in `global`, persists them through `global.startupActivityObj` and opens
 * `TabSample`; on failure it picks a message from the server's error array. A forgot-password task
 * can start an approval poll in which two handlers hand off to each other until `global.isApprove`
 * turns true. Both tasks and the poll share one static progress dialog.
 */
package com.pc.BuynSell;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talnefen.pelrimex.R;
import com.pc.BuynSell.Tabbar.TabSample;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.global;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    Button btnforgotpassword, btnsignin;
    EditText edtloginname, edtpassword;
    /**
     * Assigned only in `onCreate`, so any reader that runs before the activity is created sees
     * null.
     */
    public static SharedPreferences sharedPref;
    /**
     * Static and shared by both tasks and the approval poll; each `onCreate` replaces it with a
     * dialog bound to the new activity.
     */
    static ProgressDialog pbarDialog;
    /**
     * Remembers whether the soft keyboard was last seen open, so the layout listener shows its
     * "down" toast once per closing.
     */
    boolean isOpened;
    int handlertime = 10 * 1000 * 60;

    Handler scheduleHandler, checkHandler;
    Runnable scheduleCheck, approvalCheck;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Zero for both animation resources suppresses the transition animation when this screen
        // opens.
        this.overridePendingTransition(0, 0);

        setContentView(R.layout.login);

        isOpened = false;

        pbarDialog = new ProgressDialog(this);
        pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
        pbarDialog.setCancelable(false);

        // Polls global.isApprove every second until approval, then opens the tabs
        scheduleCheck = new Runnable() {
            @Override
            public void run() {
                // Each pass re-posts approvalCheck a second later, so checks stay about 1000 ms apart
                // until approval is seen.
                checkHandler.postDelayed(approvalCheck, 1000);
            }
        };
        scheduleHandler = new Handler();

        // On approval it removes the pending callbacks from both handlers after finishing, so
        // neither runnable fires again and the poll stops.
        approvalCheck = new Runnable() {
            @Override
            public void run() {
                if (global.isApprove) {
                    pbarDialog.dismiss();
                    Intent in = new Intent(getApplicationContext(), TabSample.class);
                    startActivity(in);
                    LoginActivity.this.finish();
                    scheduleHandler.removeCallbacks(scheduleCheck);
                    checkHandler.removeCallbacks(approvalCheck);

                }
                else {
                    pbarDialog.show();
                    // A zero delay hands control back to scheduleCheck, which schedules the next
                    // check; the dialog is shown again on every unapproved pass.
                    scheduleHandler.postDelayed(scheduleCheck, 0);

                }
            }
        };
        checkHandler = new Handler();

        // Preferences live in a private file named after the app name string, so other activities
        // using that name read the same store.
        sharedPref = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);


        btnsignin = (Button) findViewById(R.id.btnsignin);
        btnforgotpassword = (Button) findViewById(R.id.btnforgotpassword);
        edtloginname = (EditText) findViewById(R.id.edtloginname);
        edtpassword = (EditText) findViewById(R.id.edtpassword);

        btnsignin.setTypeface(global.ttf);
        btnforgotpassword.setTypeface(global.ttf);

        btnsignin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                final String loginname = edtloginname.getText().toString().trim();
                String password = edtpassword.getText().toString().trim();

                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // fails validation.
                if (loginname.length() > 0 && password.length() > 0) {


                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(btnsignin.getWindowToken(), 0);
                    // The country code is joined to the name with no separator; this combined
                    // value is sent as the login and later saved as the username.
                    final String[] params = {global.country_code_KWT + loginname, password};
                    // Without a network no task is started and only a toast is shown.
                    if (global.isNetwork(getApplicationContext()))

                    {
                        new AsynchForLogin().execute(params);

                    }
                    else {
                        global.showToast(getApplicationContext(), getResources().getString(R.string.networkmsg));
                    }
                }
                else {

                    global.showToast(getApplicationContext(), getResources().getString(R.string.validation_login));

                }


            }
        });


        btnforgotpassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), ForgotPassword.class);
                startActivity(intent);


            }
        });
    }

    /**
     * Treats a gap of more than 100 px between the root view height and the content view height as
     * an open keyboard; for example 1920 minus 1200 gives 720, which counts as open. The "up"
     * toast repeats on every layout pass while the gap stays large.
     */
    public void setListnerToRootView() {
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > 100) {
                    Toast.makeText(getApplicationContext(), "Gotcha!!! softKeyboardup", Toast.LENGTH_SHORT).show();
                    boolean visible = isOpened;
                    isOpened = true;
                } else if (isOpened == true) {
                    Toast.makeText(getApplicationContext(), "softkeyborad Down!!!", Toast.LENGTH_SHORT).show();
                    isOpened = false;
                }
            }
        });
    }


    @Override
    public void onBackPressed() {

        // `finish` and `super.onBackPressed` both close this activity after `StartupActivity` has
        // been started.
        startActivity(new Intent(getApplicationContext(), StartupActivity.class));
        finish();
        super.onBackPressed();

    }

    /**
     * Sends a password-reset request for the address in `params[0]` and decides success from the
     * "result" field of the JSON reply.
     */
    public class AsynchForForgotPassword extends AsyncTask<String, Void, Void> {
        public boolean isOk = false;
        String response;

        @Override
        protected void onPreExecute() {

            pbarDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            String email = params[0];
            response = WebServiceMethods.forgotPassword(params[0], getApplicationContext());
            try {
                JSONObject responseobj = new JSONObject(response);
                String result = responseobj.getString("result");
                // The comparison ignores case, so "Success" or "SUCCESS" also set `isOk`.
                if (result.equalsIgnoreCase("success")) {

                    isOk = true;
                }
                else {

                    isOk = false;
                }
            }
            catch (Exception e) {
                // unparsable response: isOk keeps its previous value
            }
            System.err.println("response for forgotpassword=" + response);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // A failed reply shows the raw response text rather than a translated message.
            if (isOk) {

                // On success, approval polling starts; the dismiss below hides the dialog until
                // approvalCheck shows it again about a second later.
                scheduleHandler.postDelayed(scheduleCheck, 0);
            }
            else {
                pbarDialog.dismiss();
                Toast.makeText(getApplicationContext(), response, 1000).show();
            }
            pbarDialog.dismiss();
            super.onPostExecute(result);
        }

    }

    /**
     * Logs in with `params[0]` (the prefixed name) and `params[1]` (the password), then either
     * opens the tabs or shows an error toast.
     */
    public class AsynchForLogin extends AsyncTask<String, Void, Void> {
        String response;
        public boolean isOk = false;

        @Override
        protected void onPreExecute() {

            pbarDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {

            // Dismissing before the branch hides the dialog on both success and failure.
            pbarDialog.dismiss();
            if (isOk) {

                Intent intent = new Intent(getApplicationContext(), TabSample.class);
                startActivity(intent);

                LoginActivity.this.finish();
            }
            else {
                try {
                    JSONObject jobj = new JSONObject(response);
                    // Only the first entry of "non_field_errors" is read; if the response is not
                    // JSON or lacks that array, the `JSONException` is caught and no toast
                    // appears.
                    String str = jobj.getJSONArray("non_field_errors").get(0).toString();
                    String message = null;
                    // A substring match on the server text picks the specific message; any other
                    // error text gets the general one.
                    if (str.contains("Unable to login")) {

                        message = getApplicationContext().getResources().getString(R.string.unable_to_login);

                    }
                    else {

                        message = getApplicationContext().getResources().getString(R.string.unable_to_login_general);
                    }
                    Toast.makeText(getApplicationContext(), message, 1000).show();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(String... params) {
            String loginname = params[0];

            response = WebServiceMethods.login(params[0], params[1]);

            JSONObject responseObj = null;
            try {
                responseObj = new JSONObject(response);
                // If "token" is missing, `getString` throws here before anything is assigned, so
                // `isOk` stays false and the globals stay unchanged.
                global.token = responseObj.getString("token");
                global.username = loginname;
                // Needs `global.startupActivityObj` to be non-null; only `JSONException` is caught
                // here.
                global.startupActivityObj.saveLoginname(loginname);
                global.startupActivityObj.saveToken(responseObj.getString("token"));
                // Set only after the token, the username and both saves have succeeded, which is
                // what `onPostExecute` checks.
                isOk = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }


    }
}
