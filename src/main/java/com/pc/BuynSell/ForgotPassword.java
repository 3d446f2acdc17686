/*
 * Runs a two-step password recovery. The send row takes a username, prefixes the country code and
 * runs AsynchForForgotPassword, whose raw server reply is toasted. The activate row takes a
 * username, a new password and a code, checks each in that order, then runs
 * AsynchForChangePassword with the password and code. A reset reply carrying a token and username
 * logs the user in through global and startupActivityObj and closes the screen; otherwise the
 * message comes from non_field_errors. Both tasks use the one non-cancelable pbarDialog, shown in
 * onPreExecute and dismissed in onPostExecute.
 */
package com.pc.BuynSell;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.global;
import com.pelrimex.PelrimexActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends PelrimexActivity {
	Button imgback;
	TextView tvtitle;
	TextView tvsend;
	TextView tvactivate;
	/**
	 * Shared by both tasks of this screen.
	 */
	ProgressDialog pbarDialog;
	EditText edtusername;
	EditText edtusernameactivateaccount,edtnewpassword,edtactivationcode;
	LinearLayout linsend,linactivate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword);
		
		pbarDialog = new ProgressDialog(this);
		pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
		// Because the dialog cannot be cancelled, it stays up until the running task's
		// onPostExecute dismisses it.
		pbarDialog.setCancelable(false);
		
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		tvsend =(TextView) findViewById(R.id.tvsend);
		tvactivate =(TextView) findViewById(R.id.tvactivate);
		
		imgback = (Button) findViewById(R.id.imgback);
		imgback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Only the send label gets the shared global typeface.
		tvsend.setTypeface(global.ttf);
		
		edtusername= (EditText) findViewById(R.id.edtusername);
		edtusernameactivateaccount= (EditText) findViewById(R.id.edtusernameactivateaccount);
		edtnewpassword = (EditText) findViewById(R.id.edtnewpassword);
		edtactivationcode = (EditText) findViewById(R.id.edtactivationcode);
		
		linsend = (LinearLayout) findViewById(R.id.linsend);
		linactivate = (LinearLayout) findViewById(R.id.linactivate);
		
		tvactivate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fields are checked in the order username, new password, code; the first empty
				// one decides which validation toast appears.
				String username = edtusernameactivateaccount.getText().toString().trim();
				String newpassword = edtnewpassword.getText().toString().trim();
				String activationcode = edtactivationcode.getText().toString().trim();

				if (username.length() > 0 &&username.length() > 0) {
					if (newpassword.length() > 0 && newpassword.length() > 0) {
					if (activationcode.length() > 0 && activationcode.length() > 0) {
						Context context = getApplicationContext();
						InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
					    // The keyboard is hidden with linsend's window token; any view in the same
					    // window works.
					    inputManager.hideSoftInputFromWindow(linsend.getWindowToken(),0); 
						
						if (global.isNetwork(getApplicationContext())) {
							// The new password and the code are passed in that order, becoming
							// params[0] and params[1] of the reset task.
							new AsynchForChangePassword().execute(newpassword,activationcode);
						} else {
							global.showToast(getApplicationContext(), getResources().getString(R.string.networkmsg));
						}
					} else {
						global.showToast(getApplicationContext(), getResources().getString(R.string.validation_activation_code));
					}
					} else {
						global.showToast(getApplicationContext(), getResources().getString(R.string.validation_new_password));
					}
				} else {
					global.showToast(getApplicationContext(), getResources().getString(R.string.validation_login));
				}
			}
		});
		// The whole send row is the tap target, not just the label inside it.
		linsend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String username = edtusername.getText().toString().trim();

				if (username.length() > 0 &&username.length() > 0) {
					Context context = getApplicationContext();
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				    inputManager.hideSoftInputFromWindow(linsend.getWindowToken(),0); 
				
					if (global.isNetwork(getApplicationContext())) {
						// The country code is prepended, so a typed "555" is sent as
						// global.country_code_KWT + "555".
						new AsynchForForgotPassword().execute(global.country_code_KWT+username);
					} else {
						global.showToast(getApplicationContext(), getResources().getString(R.string.networkmsg));
					}
				} else {
					global.showToast(getApplicationContext(), getResources().getString(R.string.validation_login));
				}
			}
		});
	}
	
	
	public class AsynchForForgotPassword extends AsyncTask<String, Void, Void> {
		/**
		 * Becomes true only when the reply's "result" equals "success" in any letter case.
		 */
		public boolean isOk = false;
		String response;
		@Override
		protected void onPreExecute() {
			pbarDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			pbarDialog.dismiss();
			// The toast always shows the raw response text, whatever isOk holds.
			Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(String... params) {
			response = WebServiceMethods.forgotPassword(params[0],getApplicationContext());
			
			try {
				JSONObject jobj = new JSONObject(response);
				// A missing "result" key or unparsable text throws, and the empty catch leaves
				// isOk false.
				String res = jobj.getString("result");
				
				if(res.equalsIgnoreCase("success")){
					isOk=true;
				}else{
					isOk=false;
				}
				
				
			} catch (Exception e) {}
			
			System.err.println("response for forgotpassword=" + response);
			return null;
		}

	}
	
	
	public class AsynchForChangePassword extends AsyncTask<String, Void, Void> {
		String response;
		/**
		 * Becomes true only after the token and username are parsed and both saves return.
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
				finish();
			} else {
				// Error text comes from non_field_errors[0], mapped to the same login messages as
				// the login task. A reply without it gets the general one.
				try {
					JSONObject jObj = new JSONObject(response);
					JSONArray jArray = jObj.getJSONArray("non_field_errors");
					// An empty non_field_errors array throws from get(0), which falls through to
					// the general message.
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
			// params[0] is the new password and params[1] the activation code.
			response = WebServiceMethods.ResetPassword(params[0], params[1]);

			try {
				JSONObject jSONObject = new JSONObject(response);
				// global.token is assigned before "username" is read, so a reply with a token but
				// no username changes global.token while isOk stays false.
				global.token = jSONObject.getString("token");
				global.username= jSONObject.getString("username");
				global.startupActivityObj.saveLoginname(global.username);
				global.startupActivityObj.saveToken(global.token);
				
				isOk = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

	}
}
