/*
 * Edits the user's profile. onCreate fills the fields from the opening intent and, when no email
 * extra came, loads email and birth date with AsynchForUserData. The avatar dialog starts the
 * gallery or the camera, onActivityResult keeps the picked bitmap in bmpAvtarImage, and the date
 * picker writes yyyy-MM-dd into tvdob. Save checks the network and a name of at least three
 * characters, then AsynchForUpdate sends name, birth date, email and that bitmap and closes the
 * screen on code 200. Both tasks show the same non-cancelable progress dialog.
 */
package com.pc.BuynSell.Profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnefen.pelrimex.R;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.WebServiceMethods_ar;
import com.pc.BuynSell.constant.global;
import com.pelrimex.PelrimexActivity;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit-profile screen: avatar, first name, email and birth date, saved with updateNewUser. The
 * drawer opens it with url, first_name, email and dob; ProfileFragment passes only url and
 * first_name, and then email and dob are loaded from the server.
 */
public class EditprofileFragement extends PelrimexActivity {

	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
	 */
	private static final int GALLERY_REQUEST = 1;
	private static final int CAPTURE_IMAGE = 2;

	/**
	 * Null until onActivityResult accepts a picture. AsynchForUpdate reads it on its background
	 * thread.
	 */
	Bitmap bmpAvtarImage = null;
	ImageView imgavtar;
	EditText edtfirstname, edtemail;
	TextView tvdob;
	ProgressDialog pbarDialog;
	// Inside a tab group, dialogs need the group's window rather than this child's.
	Activity host;
	/**
	 * The same pattern parses tvdob to seed the picker and formats the chosen date, so a date the
	 * picker wrote can be read back.
	 */
	final SimpleDateFormat dobFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.editprofile,
				(ViewGroup) findViewById(R.id.lindata));
		host = getParent() != null ? getParent() : this;
		pbarDialog = new ProgressDialog(host);
		pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
		pbarDialog.setCancelable(false);

		((TextView) findViewById(R.id.tvtitle)).setTypeface(global.ttf);
		findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		imgavtar = (ImageView) findViewById(R.id.imgavtar);
		String url = intent.getStringExtra("url");
		// An empty or one-character url counts as no avatar, and the layout's own image stays.
		if (url != null && url.length() > 1)
			imageLoader.displayImage(url, imgavtar);
		imgavtar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAvatarSelectionDailog();
			}
		});

		edtfirstname = (EditText) findViewById(R.id.edtfirstname);
		edtemail = (EditText) findViewById(R.id.edtemail);
		tvdob = (TextView) findViewById(R.id.tvdob);
		edtfirstname.setTypeface(global.ttf);
		edtemail.setTypeface(global.ttf);
		// text() turns missing extras and JSON nulls into empty fields.
		edtfirstname.setText(text(intent.getStringExtra("first_name")));
		edtemail.setText(text(intent.getStringExtra("email")));
		tvdob.setText(text(intent.getStringExtra("dob")));
		tvdob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDatePicker();
			}
		});

		Button btnsave = (Button) findViewById(R.id.btnsave);
		btnsave.setTypeface(global.ttf);
		btnsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = edtfirstname.getText().toString().trim();
				// The network is checked before the name, so while offline the name message never
				// shows.
				if (!global.isNetwork(getApplicationContext())) {
					global.showToast(getApplicationContext(), getString(R.string.networkmsg));
				} else if (name.length() < 3) {
					global.showToast(getApplicationContext(), getString(R.string.validation_register_name));
				} else {
					// The arguments go in as name, birth date, email, and doInBackground reads
					// them as params[0], params[1] and params[2].
					new AsynchForUpdate().execute(name, tvdob.getText().toString(),
							edtemail.getText().toString().trim());
				}
			}
		});

		// A passed email extra, even an empty one, skips the load. While offline the load is
		// skipped silently and the fields stay blank.
		if (intent.getStringExtra("email") == null && global.isNetwork(getApplicationContext()))
			new AsynchForUserData().execute();
	}

	/** Profile values may be missing or the JSON null, which reads as "null". */
	static String text(String value) {
		return value == null || value.equals("null") ? "" : value;
	}

	public void openDatePicker() {
		final Calendar calc = Calendar.getInstance();
		try {
			calc.setTime(dobFormat.parse(tvdob.getText().toString()));
		} catch (ParseException e) {
			// no date yet: the picker opens on today
		}
		// The dialog is built on host so it can show inside a tab group; the theme wrapper styles
		// only this dialog.
		DatePickerDialog datePickerDailog = new DatePickerDialog(
				new ContextThemeWrapper(host, android.R.style.Theme_Holo_Dialog_NoActionBar),
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// month is zero-based both from the picker and in Calendar.set, so it
						// passes straight through.
						calc.set(year, month, day);
						tvdob.setText(dobFormat.format(calc.getTime()));
					}
				}, calc.get(Calendar.YEAR), calc.get(Calendar.MONTH),
				calc.get(Calendar.DAY_OF_MONTH));
		// Dates after now cannot be picked.
		datePickerDailog.getDatePicker().setMaxDate(new Date().getTime());
		datePickerDailog.show();
	}

	public void openAvatarSelectionDailog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(host);
		builder.setTitle("Please select options");
		builder.setSingleChoiceItems(R.array.avatar, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 opens the gallery. Any other item opens the camera, which returns
						// a small picture in the result's "data" extra.
						if (which == 0) {
							startActivityForResult(new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_REQUEST);
						} else {
							startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
									CAPTURE_IMAGE);
						}
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture leaves the shown avatar and bmpAvtarImage as they were.
		if (resultCode != RESULT_OK || data == null)
			return;
		Bitmap bmp = null;
		if (requestCode == GALLERY_REQUEST) {
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// Decodes at one eighth of each side, so a 4000x3000 photo becomes 500x375, which uses
			// 64 times less memory.
			o2.inSampleSize = 8;
			try {
				// If the stream cannot be opened, bmp stays null and the avatar does not change.
				bmp = BitmapFactory.decodeStream(
						getContentResolver().openInputStream(data.getData()), null, o2);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else if (requestCode == CAPTURE_IMAGE && data.getExtras() != null) {
			bmp = (Bitmap) data.getExtras().get("data");
		}
		if (bmp != null) {
			bmpAvtarImage = bmp;
			// Cancelling the loader's pending task keeps a late download of the old url from
			// overwriting the picked bitmap.
			imageLoader.cancelDisplayTask(imgavtar);
			imgavtar.setImageBitmap(bmp);
		}
	}

	/** Fills in email and birth date when the opener did not pass them. */
	public class AsynchForUserData extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			pbarDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			return WebServiceMethods.getUserData();
		}

		@Override
		protected void onPostExecute(String result) {
			pbarDialog.dismiss();
			try {
				// A result that is not a JSON object lands in the catch, and the fields keep their
				// values.
				JSONObject user = new JSONObject(result);
				// optString gives "" for a missing key and "null" for a JSON null, and text()
				// blanks both.
				edtemail.setText(text(user.optString("email")));
				tvdob.setText(text(user.optString("date_of_birth")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** Sends name, new avatar (or null), birth date and email; 200 closes the screen. */
	public class AsynchForUpdate extends AsyncTask<String, Void, Integer> {

		@Override
		protected void onPreExecute() {
			pbarDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// The IsArabic flag in the Languages preferences picks the Arabic service class. Both
			// take name, avatar, birth date and email in that order.
			if (getSharedPreferences("Languages", MODE_PRIVATE).getBoolean("IsArabic", false))
				return WebServiceMethods_ar.updateNewUser(params[0], bmpAvtarImage, params[1], params[2]);
			return WebServiceMethods.updateNewUser(params[0], bmpAvtarImage, params[1], params[2]);
		}

		@Override
		protected void onPostExecute(Integer code) {
			pbarDialog.dismiss();
			// Only 200 counts as success. Any other code keeps the screen open so the user can try
			// again.
			if (code == 200) {
				global.showToast(getApplicationContext(), getString(R.string.successfully));
				finish();
			} else {
				global.showToast(getApplicationContext(), getString(R.string.general_error));
			}
		}
	}
}
