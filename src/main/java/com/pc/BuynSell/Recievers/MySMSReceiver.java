/*
 * Reacts to an incoming-message broadcast by waiting three seconds and then reading the newest
 * inbox message. If its body contains one of two fixed marker texts, the text after the last '='
 * is taken as a code and sent to the account-activation or forgot-password activation call on a
 * background task. A successful reply with is_active true stores the returned token and username
 * in global and through StartupActivity and sets global.isApprove; any other reply or a failure
 * clears isApprove.
 */
package com.pc.BuynSell.Recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.pc.BuynSell.StartupActivity;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.global;
import com.talnefen.pelrimex.R;

import org.json.JSONObject;

public class MySMSReceiver extends BroadcastReceiver {
	Handler handlerTimer;
	Context mycontext;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept so ReadSMS and the tasks' toasts can use the context after onReceive has returned.
		mycontext = context;

		  // Give the SMS time to land in the inbox before reading it
		  handlerTimer = new Handler();
		  // Delays the read by 3000 ms so the incoming message has time to be written to the
		  // inbox.
		  handlerTimer.postDelayed(new Runnable(){
              public void run() {
                  System.out.println("create runnable");
                  ReadSMS();
              }
          }, 3000);
		
	}

	public String ReadSMS() {
		System.out.println("in runnable");
		StringBuilder smsBuilder = new StringBuilder();
		final String SMS_URI_INBOX = "content://sms/inbox";
		Cursor cur = null;
		try {
			Uri uri = Uri.parse(SMS_URI_INBOX);
			String[] projection = new String[] { "_id", "address", "person", "body", "date", "type" };
			// The sort string appends a limit, so at most the single newest message is returned.
			cur = mycontext.getContentResolver().query(uri, projection, null, null, "date desc limit 1");
			// An empty cursor only logs; an exception here or below is logged and the cursor is
			// still closed in finally.
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				int index_Address = cur.getColumnIndex("address");
				int index_Person = cur.getColumnIndex("person");
				int index_Body = cur.getColumnIndex("body");
				int index_Date = cur.getColumnIndex("date");
				int index_Type = cur.getColumnIndex("type");
				String strAddress = cur.getString(index_Address);
				int intPerson = cur.getInt(index_Person);
				String strbody = cur.getString(index_Body);
				long longDate = cur.getLong(index_Date);
				int int_Type = cur.getInt(index_Type);
				// First marker selects the account-activation call.
				if (strbody.contains("\u0627\u0644\u062a\u0633\u062c\u064a\u0644")) {
					String Code = "";
					String strline = strbody;
					String[] dp = strline.split("=");

					int len = dp.length;
					int strsrt = strline.lastIndexOf("=");

					// With no '=' lastIndexOf gives -1, so substring(0) keeps the whole body; for
					// "text = 4821" the trimmed code is "4821".
					strline = strline.substring(strsrt + 1);
					Code = strline.trim();
					System.out.println("Code received");
					new AsynchForAccountActivating().execute(Code);

				} else if (strbody.contains("\u0644\u062a\u0641\u0639\u064a\u0644 \u062e\u062f\u0645\u0629 \u062a\u063a\u064a\u0631 \u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0633\u0631\u064a")) {
					String Code = "";
					String strline = strbody;

					int strsrt = strline.lastIndexOf("=");

					strline = strline.substring(strsrt + 1);
					Code = strline.trim();
					System.out.println("Code received");
					new AsynchForAccountforgot().execute(Code);
				}
			} else {
				smsBuilder.append("no result!");
				System.err.println("sms==" + smsBuilder.toString());
			}
		} catch (Exception ex) {
			Log.d("SQLiteException", "" + ex.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		// Returns "no result!" when the inbox was empty and an empty string otherwise.
		return smsBuilder.toString();
	}

	public class AsynchForAccountActivating extends AsyncTask<String, Void, Void> {

		String response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(String... params) {
			System.err.println("Activating account");
		// The raw reply is kept in the field and parsed on the UI thread in onPostExecute.
		response = WebServiceMethods.activateaccount(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// A null or non-JSON reply, or one without is_active, lands in the catch below.
				JSONObject jsonObjValue = new JSONObject(response);

				boolean is_active = jsonObjValue.getBoolean("is_active");

				// Token and username are written to global before they are saved, so both copies
				// match.
				if (is_active) {
					global.token=jsonObjValue.getString("token");
					global.username=jsonObjValue.getString("username");
					StartupActivity.saveLoginname(global.username);
					StartupActivity.saveToken(global.token);
					global.isApprove=true;
				}else{
					global.isApprove=false;
				}

			} catch (Exception ex) {
				// Any parse failure clears approval and shows the general error toast.
				global.isApprove=false;
				Toast.makeText(mycontext, mycontext.getString(R.string.general_error), Toast.LENGTH_LONG).show();
			}
		}

	}
	public class AsynchForAccountforgot extends AsyncTask<String, Void, Void> {

		String response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		

		}

		@Override
		protected Void doInBackground(String... params) {
			System.err.println("Activating account for forgotten password");
			// Same flow as activation, but calls the forgot-password endpoint with the code.
			response = WebServiceMethods.activateaccountforforgot(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			try {
				// Parsing and the stored results follow the activation task exactly.
				JSONObject jsonObjValue = new JSONObject(response);

				boolean is_active = jsonObjValue.getBoolean("is_active");

				if (is_active) {
					global.token=jsonObjValue.getString("token");
					global.username=jsonObjValue.getString("username");
					StartupActivity.saveLoginname(global.username);
					StartupActivity.saveToken(global.token);
					global.isApprove=true;
				}else{
					global.isApprove=false;
				}

			} catch (Exception ex) {
				global.isApprove=false;
				Toast.makeText(mycontext, mycontext.getString(R.string.general_error), Toast.LENGTH_LONG).show();
			}
		}

	}

}
