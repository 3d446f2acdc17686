/*
 * Lets a user activate an account with a code. onCreate prefills the username from the launching
 * intent's "username" extra. Tapping the activate view checks that both trimmed fields are
 * non-empty and that a network is available, then runs AsynchForAccountActivating. When the reply
 * has is_active true, its token and username go into global, are saved through
 * global.startupActivityObj, and the screen closes; any other outcome shows the general error. The
 * nested tasks share pbarDialog, shown in onPreExecute and dismissed in onPostExecute.
 * AsynchForLogin logs in with a username and password and opens TabSample on success.
 */
package com.pc.BuynSell;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnefen.pelrimex.R;
import com.pc.BuynSell.Tabbar.TabSample;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.global;
import com.pelrimex.PelrimexActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Accountactivation extends PelrimexActivity  {
	Button imgback;
	/**
	 * Shown by the nested tasks of this screen.
	 */
	ProgressDialog pbarDialog;
	TextView tvtitle;
	EditText edtusernameactivateaccount,edtactivationcode;
	TextView tvactivate;
	String username;
	LinearLayout linactivate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activation_account);
		pbarDialog = new ProgressDialog(this);
		pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
		// Because the dialog cannot be cancelled, the back key cannot close it while a request
		// runs; only the tasks' onPostExecute dismisses it.
		pbarDialog.setCancelable(false);
		
		// This only fills the editable field below; the value sent comes from the field at tap
		// time.
		username = getIntent().getStringExtra("username");
		imgback = (Button) findViewById(R.id.imgback);
		imgback.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		        // The keyboard is hidden before finishing so it does not stay over the screen
		        // underneath.
		        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				finish();
			}
		});
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		tvactivate =(TextView) findViewById(R.id.tvactivate);
		
		edtusernameactivateaccount = (EditText) findViewById(R.id.edtusernameactivateaccount);
		edtactivationcode = (EditText) findViewById(R.id.edtactivationcode);
		
		edtusernameactivateaccount.setText(username);
		
		linactivate = (LinearLayout) findViewById(R.id.linactivate);

		tvactivate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty, so it fails the length
				// checks below.
				String username = edtusernameactivateaccount.getText().toString().trim();
				String activationcode = edtactivationcode.getText().toString().trim();

				if (username.length() > 0 &&username.length() > 0) {
					if (activationcode.length() > 0 && activationcode.length() > 0) {
						Context context = getApplicationContext();
						InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
					    // Any view in this window gives a usable token; the activate layout's
					    // token is used here.
					    inputManager.hideSoftInputFromWindow(linactivate.getWindowToken(),0); 
						
						if (global.isNetwork(getApplicationContext())) {
							// The country code is prepended to the typed name, so "555" is passed
							// as global.country_code_KWT + "555"; the activation code becomes
							// params[1].
							new AsynchForAccountActivating().execute(global.country_code_KWT+username,activationcode);
						} else {
							global.showToast(getApplicationContext(), getResources().getString(R.string.networkmsg));
						}
					} else {
						global.showToast(getApplicationContext(), getResources().getString(R.string.validation_activation_code));
					}
				} else {
					global.showToast(getApplicationContext(), getResources().getString(R.string.validation_login));
				}
			}
		});
	}
	
	/**
	 * Expects params[0] as username and params[1] as password. doInBackground decides success and
	 * onPostExecute acts on it on the UI thread.
	 */
	public class AsynchForLogin extends AsyncTask<String, Void, Void> {
		String response;
		/**
		 * This is set only after the token is parsed and both saves return; any JSONException
		 * before that leaves it false.
		 */
		public boolean isOk = false;
		
		@Override
		protected void onPreExecute() {
			pbarDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			pbarDialog.dismiss();
			if (isOk) {
				Intent myIntent1 = new Intent(getApplicationContext(), TabSample.class);
				startActivity(myIntent1);
				// Finishing after starting TabSample removes this screen from the back stack.
				finish();
			} else {
				// A failure response is expected to carry a non_field_errors array. A reply without
				// it gets the general message.
				try {
					JSONObject jObj = new JSONObject(response);
					JSONArray jArray = jObj.getJSONArray("non_field_errors");
					// An empty array makes get(0) throw JSONException, which the catch below turns
					// into the general message.
					Object object = jArray.get(0);
					String message;
					if (object.toString().contains("Unable to login")) {
						Context context = getApplicationContext();
						message = context.getResources().getString(
								R.string.unable_to_login);
					} else {
						Context context = getApplicationContext();
						message = context.getResources().getString(
								R.string.unable_to_login_general);

					}
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), R.string.unable_to_login_general, Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(String... params) {
			String username = params[0];
			response = WebServiceMethods.login(params[0], params[1]);

			try {
				JSONObject jSONObject = new JSONObject(response);
				// The token and username are written to global from the background thread before
				// onPostExecute runs.
				global.token = jSONObject.getString("token");
				global.username = username;
				global.startupActivityObj.saveLoginname(username);
				global.startupActivityObj.saveToken(global.token);
				
				isOk = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

	}
	
	public class AsynchForAccountActivating extends AsyncTask<String, Void, Void> {
		String response;
		@Override
		protected void onPreExecute() {
			pbarDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			pbarDialog.dismiss();
			super.onPostExecute(result);
			// A rejected code, a parse failure or a missing key leaves the screen open with the
			// general error.
			try {
				JSONObject jobj = new JSONObject(response);
				// A reply with is_active false gives the general error even when it carries a
				// token.
				boolean is_active = jobj.getBoolean("is_active");
				if(is_active){
					// global.token is assigned before "username" is read, so a reply with a token
					// but no username changes global.token and still ends in the error toast.
					global.token = jobj.getString("token");
					global.username= jobj.getString("username");
					global.startupActivityObj.saveLoginname(global.username);
					global.startupActivityObj.saveToken(global.token);
					// On success the screen closes and returns to whichever activity launched it.
					finish();
				} else {
					global.showToast(getApplicationContext(), getResources().getString(R.string.general_error));
				}
			} catch (Exception e) {
				global.showToast(getApplicationContext(), getResources().getString(R.string.general_error));
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			String username = params[0];
			System.err.println("Code="+username);
			// Only params[1], the activation code, goes to the service; params[0] is only printed.
			response = WebServiceMethods.activateaccount(params[1]);
			return null;
		}

	}
}
