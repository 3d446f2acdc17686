/*
 * Runs the sign-up screen: it collects name, password, email, mobile number, gender, an optional
 * birth date and an optional avatar from the gallery or camera. The register button checks the
 * fields in a fixed order and, if they pass, starts AsynchForRegistration, which sends them with
 * the avatar bitmap to WebServiceMethods.registerNewUser off the main thread. On success the
 * returned token and a username go into global statics and Accountactivation is opened. isMale,
 * isAgree and bmpAvtarImage are set by click and result handlers and read when registering;
 * mImageUri links the camera launch to grabImage.
 */
package com.pc.BuynSell;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnefen.pelrimex.R;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.global;
import com.pc.BuynSell.Tabbar.TabSample;
import com.pelrimex.PelrimexActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends PelrimexActivity {

	/**
	 * Flipped by taps on imgagree; registration stops with a toast while it is false, and
	 * changeAgreeCondition redraws the tick from it.
	 */
	public boolean isAgree = false;
	/**
	 * Chooses the gender code sent to the server, true giving "M" and false "F"; onCreate resets
	 * it to true before drawing the buttons.
	 */
	public boolean isMale = true;

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	private static final int CAPTURE_IMAGE = 2;
	/**
	 * File Uri handed to the camera as EXTRA_OUTPUT before CAPTURE_IMAGE is launched; grabImage
	 * reads the photo back from it.
	 */
	Uri mImageUri;
	private static final int GALLERY_REQUEST = 1;

	/**
	 * Stays null until a picked or captured image decodes; the registration task passes it as is,
	 * so a null here means no avatar is sent.
	 */
	Bitmap bmpAvtarImage = null;
	RelativeLayout relprofilepic;

	Button imgmale, imgfemale, imgback;

	EditText edtfirstname, edtusername, edtpassword, edtrepeatpswd, edtemail,
			edtmobilenumber;
	Button btnback, btnregister;
	ProgressDialog pbarDialog;

	ImageView imgavtar, imgagree;
	TextView tvmonth, tvday, tvyear, tvdesclaimer;
	LinearLayout linbirthdate;

	Handler scheduleHandler, checkHandler;
	Runnable scheduleCheck, approvalCheck;
	int handlertime = 600000;

	/**
	 * Turns a month label back into the zero-based index Calendar and DatePicker use, ignoring
	 * case, so "mar" gives 2. Text that matches no name, the empty label included, falls through
	 * to 0, which is January.
	 */
	public int getMonthNumber(String month) {
		String[] monthNames = new String[] { "Jan", "Feb", "Mar", "Apr", "May",
				"Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
		int i = 0;
		for (int index = 0; index < monthNames.length; index++) {
			if (monthNames[index].equalsIgnoreCase(month)) {
				i = index;
				break;
			}
		}
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_form);
		TextView tvtitle = (TextView) findViewById(R.id.textView1);
		tvtitle.setTypeface(global.ttf);

		imgback = (Button) findViewById(R.id.imgback);
		imgback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RegistrationActivity.this.finish();
			}
		});
		tvyear = (TextView) findViewById(R.id.tvyear);
		tvmonth = (TextView) findViewById(R.id.tvmonth);
		tvday = (TextView) findViewById(R.id.tvday);

		tvtitle = (TextView) findViewById(R.id.tvgender);
		tvtitle.setTypeface(global.ttf);

		linbirthdate = (LinearLayout) findViewById(R.id.linbirthdate);
		// Tapping the birth-date row opens a date picker; the chosen date is split across the day,
		// month and year labels, which later build the date sent to the server.
		linbirthdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View vm) {
				DatePickerDialog.OnDateSetListener mDatesetListner = new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int assignedyear,
							int assignedmonth, int assignedday) {
						// The Calendar exists only so the month can be formatted as a name:
						// assignedmonth 2 becomes "Mar".
						Calendar calc = Calendar.getInstance();
						calc.set(Calendar.DAY_OF_MONTH, assignedday);
						calc.set(Calendar.MONTH, assignedmonth);
						calc.set(Calendar.YEAR, assignedyear);
						tvday.setText(String.valueOf(assignedday));
						// getMonthNumber reads this label back, for the birth date and to reopen the
						// picker, so both use English month abbreviations whatever the language.
						SimpleDateFormat sdf = new SimpleDateFormat("MMM", java.util.Locale.ENGLISH);
						String monthText = sdf.format(calc.getTime());
						tvmonth.setText(monthText);
						tvyear.setText(String.valueOf(assignedyear));

					}
				};
				// The 2011-01-01 start date is only a placeholder, since updateDate below always
				// moves the picker before it is shown.
				DatePickerDialog datePickerDailog = new DatePickerDialog(
						new ContextThemeWrapper(RegistrationActivity.this,
								android.R.style.Theme_Holo_Dialog_NoActionBar),
						mDatesetListner, 2011, 0, 1);
				Calendar c = Calendar.getInstance();
				try {

					// Caps the picker at the current moment so no future birth date can be picked;
					// any failure here is ignored and the picker opens without the cap.
					datePickerDailog.getDatePicker().setMaxDate(
							new Date().getTime());
				} catch (Exception e) {
				}
				int dayindex = c.get(Calendar.DATE);
				int monthindex = c.get(Calendar.MONTH);
				int yearindex = c.get(Calendar.YEAR);
				// An empty day label means no date has been picked yet, so the picker opens on
				// today; otherwise it reopens on the last picked date, which needs the month label
				// to parse in getMonthNumber.
				if (tvday.getText().toString().length() > 0) {
					dayindex = Integer.parseInt(tvday.getText().toString());
					monthindex = getMonthNumber(tvmonth.getText().toString());
					yearindex = Integer.parseInt(tvyear.getText().toString());
				}

				datePickerDailog.updateDate(yearindex, monthindex, dayindex);
				datePickerDailog.show();
			}
		});

		relprofilepic = (RelativeLayout) findViewById(R.id.relprofilepic);

		pbarDialog = new ProgressDialog(RegistrationActivity.this);
		pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
		pbarDialog.setCancelable(false);

		tvdesclaimer = (TextView) findViewById(R.id.tvdesclaimer);
		tvdesclaimer.setTypeface(global.ttf);
		// Wrapping the text in u tags and passing it through Html.fromHtml shows the disclaimer
		// underlined like a link.
		String underlineText = "<u>" + getString(R.string.desclaimer) + "</u>";
		tvdesclaimer.setText(Html.fromHtml(underlineText));
		tvdesclaimer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						TermsofconditionActivity.class);
				startActivity(intent);

			}
		});

		// scheduleCheck and approvalCheck form a one-second polling loop. approvalCheck checks
		// global.isApprove and, while it is false, posts scheduleCheck at once, which posts approvalCheck
		// again after 1000 ms. On approval both are removed so the loop stops.
		scheduleCheck = new Runnable() {
			public void run() {
				checkHandler.postDelayed(approvalCheck, 1000);
			}
		};
		scheduleHandler = new Handler();
		approvalCheck = new Runnable() {
			public void run() {
				// Once global.isApprove is true, the progress dialog is closed, StartupActivity is
				// opened in place of this screen, and both runnables are removed.
				if (global.isApprove) {
					pbarDialog.dismiss();
					Intent startupintent = new Intent(getApplicationContext(),
							StartupActivity.class);
					startActivity(startupintent);
					RegistrationActivity.this.finish();
					scheduleHandler.removeCallbacks(scheduleCheck);
					checkHandler.removeCallbacks(approvalCheck);
				} else {

					scheduleHandler.postDelayed(scheduleCheck, 0);
				}
			}
		};

		checkHandler = new Handler();

		edtfirstname = (EditText) findViewById(R.id.edtfirstname);
		edtusername = (EditText) findViewById(R.id.edtusername);
		edtpassword = (EditText) findViewById(R.id.edtpassword);
		edtrepeatpswd = (EditText) findViewById(R.id.edtrepeatpswd);
		edtemail = (EditText) findViewById(R.id.edtemail);
		edtmobilenumber = (EditText) findViewById(R.id.edtmobilenumber);
		edtfirstname.setTypeface(global.ttf);
		edtusername.setTypeface(global.ttf);
		edtrepeatpswd.setTypeface(global.ttf);
		edtemail.setTypeface(global.ttf);

		imgagree = (ImageView) findViewById(R.id.imgagree);
		imgmale = (Button) findViewById(R.id.imgmale);
		imgfemale = (Button) findViewById(R.id.imgfemale);
		imgavtar = (ImageView) findViewById(R.id.imgavtar);
		imgavtar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openAvatarSelectionDailog(RegistrationActivity.this);

			}
		});

		imgfemale.setTypeface(global.ttf);
		imgmale.setTypeface(global.ttf);

		// The state is set and drawn before the listeners are attached, so the form opens with
		// male selected and the agreement unticked.
		isMale = true;
		changeMFCondition();
		changeAgreeCondition();
		imgagree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isAgree = !isAgree;
				changeAgreeCondition();
			}
		});
		imgfemale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isMale = false;
				changeMFCondition();
			}
		});
		imgmale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isMale = true;
				changeMFCondition();
			}
		});
		btnregister = (Button) findViewById(R.id.btnregister);
		btnregister.setTypeface(global.ttf);
		btnregister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All inputs are trimmed first, so a name of four spaces has length 0 and fails
				// the three-character check.
				String tvmonthinput = tvmonth.getText().toString().trim();
				String tvdayinput = tvday.getText().toString().trim();

				String tvyearinput = tvyear.getText().toString().trim();

				String edtfirstnamestr = edtfirstname.getText().toString()
						.trim();
				String edtpasswordstr = edtpassword.getText().toString().trim();
				String edtemailstr = edtemail.getText().toString().trim();
				String edtmoblnumberstr = edtmobilenumber.getText().toString()
						.trim();
				String usergenderStr = "M";
				if (isMale == true) {
					usergenderStr = "M";
				} else {
					usergenderStr = "F";
				}

				Bitmap bmpAvtarImageStr = bmpAvtarImage;
				// The checks run in this order, and only the first one that fails shows its toast:
				// network available, name at least 3 characters, password at least 4, mobile
				// number not empty, mobile number at least 8, agreement ticked.
				if (global.isNetwork(getApplicationContext()) == true) {
					if (edtfirstnamestr.length() >= 3) {
						if (edtpasswordstr.length() >= 4) {
							if (edtmoblnumberstr.length() > 0) {
								if (edtmoblnumberstr.length() >= 8) {

									if (isAgree == true) {
										// Hides the soft keyboard before the progress dialog
										// appears.
										InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(
												edtfirstname.getWindowToken(),
												0);

										String username = edtfirstnamestr;
										String mobilenumber = edtmoblnumberstr;
										String email = edtemailstr;
										String gender = usergenderStr;
										String dateofbirth = "";
										String dobDay = tvdayinput;
										// Pads a one-digit day to two digits, so "7" becomes "07".
										if (dobDay != null && dobDay.length() == 1)
											dobDay = "0"+dobDay;

										// With no date picked the day label is empty and
										// dateofbirth stays "". Otherwise it is built as
										// year-month-day.
										if (dobDay != null
												&& dobDay.length() > 0) {
											// One is added because getMonthNumber is zero-based:
											// "Mar" gives 2+1, padded to "03", so 7 Mar 1990
											// becomes "1990-03-07".
											int monthIndex = getMonthNumber(tvmonthinput)+1;

											String dobMonth = String
													.valueOf(monthIndex);
											if (dobMonth != null
													&& dobMonth.length() == 1)
												dobMonth = "0"+dobMonth;

											dateofbirth = tvyearinput
													+ "-"
													+ dobMonth
													+ "-"
													+ dobDay;
										}
										// The order of these arguments sets params[0] to params[5]
										// in doInBackground, which passes them on in this same
										// order.
										new AsynchForRegistration()
												.execute(username, mobilenumber,
														edtpasswordstr, email, gender,
														dateofbirth);

									} else {
										global.showToast(
												getApplicationContext(),
												getResources()
														.getString(
																R.string.validation_register_discimlar));
									}

								} else {
									global.showToast(getApplicationContext(),
											getResources().getString(
													R.string.validation_login));
								}

							} else {
								global.showToast(getApplicationContext(),
										getResources()
												.getString(
														R.string.validation_register_mobile));
							}
						} else {
							global.showToast(getApplicationContext(),
									getResources().getString(
											R.string.validation_register_password));
						}

					} else {
						global.showToast(
								getApplicationContext(),
								getResources().getString(
										R.string.validation_register_name));
					}
				} else {
					global.showToast(getApplicationContext(), getResources()
							.getString(R.string.networkmsg));
				}

			}
		});

	}

	/**
	 * Shows the agreement tick as highlighted or normal to match isAgree.
	 */
	public void changeAgreeCondition() {
		if (isAgree) {
			imgagree.setBackgroundResource(R.drawable.radio_highlighted);
		} else {
			imgagree.setBackgroundResource(R.drawable.radio_normal);
		}
	}

	/**
	 * Draws the two gender buttons as one segmented control: the selected side gets the selected
	 * background and white text, the other the deselected background and grey text.
	 */
	public void changeMFCondition() {
		if (isMale) {
			imgfemale
					.setBackgroundResource(R.drawable.register_corner_left_deselected);
			imgmale.setBackgroundResource(R.drawable.register_corner_right_selected);
			imgmale.setTextColor(Color.WHITE);
			imgfemale.setTextColor(Color.parseColor("#9BA6AC"));
		} else {
			imgfemale
					.setBackgroundResource(R.drawable.register_corner_left_selected);
			imgmale.setBackgroundResource(R.drawable.register_corner_right_deselected);
			imgfemale.setTextColor(Color.WHITE);
			imgmale.setTextColor(Color.parseColor("#9BA6AC"));

		}
	}

	/**
	 * Scales by densityDpi over the 160 dpi baseline, so 10 dp at 320 dpi gives 20 px.
	 */
	public float convertDpToPixel(float dp) {
		Resources resources = this.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return dp * (metrics.densityDpi / 160f);
	}

	/**
	 * Returns a copy of input with rounded corners. An opaque rounded rectangle is drawn as a mask
	 * on a transparent ARGB_8888 canvas, and SRC_IN then keeps the input's pixels only where the
	 * mask is, leaving the corners transparent.
	 */
	public Bitmap getRoundedCornerBitmapForSide(int cornerDp, Bitmap input) {
		Bitmap output = Bitmap.createBitmap(input.getWidth(),
				input.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, input.getWidth(), input.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = convertDpToPixel(cornerDp);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(input, rect, rect, paint);

		return output;
	}

	/**
	 * Shows a single-choice list from R.array.avatar. Item 0 opens the gallery picker; any other
	 * item launches the camera with a file to write into. Each result comes back through
	 * onActivityResult.
	 */
	public void openAvatarSelectionDailog(Activity context) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("Please select options");
		builder.setSingleChoiceItems(R.array.avatar, -1,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent intent = new Intent(Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent, GALLERY_REQUEST);
						} else {
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);

							// We start camera and expect result
							File photo = null;
							try {
								// place where to store camera taken picture
								photo = createTemporaryFile("picture", ".jpg");
								photo.delete();
							} catch (Exception e) {
								// Any failure while making the file, such as external storage
								// being unavailable, shows a toast and closes the dialog without
								// launching the camera.
								Toast.makeText(
										getApplicationContext(),
										"Please check SD card! Image shot is impossible!",
										Toast.LENGTH_SHORT).show();
								dialog.dismiss();
								return;
							}
							mImageUri = Uri.fromFile(photo);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
							// start camera, and wait for it to finish

							startActivityForResult(intent, CAPTURE_IMAGE);

						}
						dialog.dismiss();

					}
				});

		// Remember, create doesn't show the dialog
		AlertDialog dialog = builder.create();

		// Now we show the dialog so the user can choose the image source
		dialog.show();
	}

	/**
	 * Loads the full-size photo the camera wrote to mImageUri. If loading fails it shows a toast
	 * and returns null, so the caller keeps no avatar.
	 */
	public Bitmap grabImage() {
		this.getContentResolver().notifyChange(mImageUri, null);
		ContentResolver cr = this.getContentResolver();
		Bitmap bitmap = null;
		try {
			bitmap = android.provider.MediaStore.Images.Media.getBitmap(cr,
					mImageUri);
		} catch (Exception e) {
			Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
		}
		return bitmap;
	}

	/**
	 * Creates an empty uniquely named file in a hidden .temp folder on external storage. The
	 * result of mkdir is not checked, so if the folder can't be made, createTempFile throws and
	 * the caller shows its toast.
	 */
	private File createTemporaryFile(String part, String ext) throws Exception {
		File tempDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/.temp/");
		if (!tempDir.exists()) {
			tempDir.mkdir();
		}
		return File.createTempFile(part, ext, tempDir);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The gallery branch does not look at resultCode; a cancelled pick is skipped only because
		// data is null then. The image's file path is read from the DATA column of the picked row.
		if (requestCode == GALLERY_REQUEST && data != null) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Get the cursor
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// Move to first row
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String imgDecodableString = cursor.getString(columnIndex);
			cursor.close();

			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			// A sample size of 8 decodes at one eighth of the width and height, so a 4000x3000
			// photo becomes 500x375, keeping memory low.
			bitmapOptions.inSampleSize = 8;
			bmpAvtarImage = BitmapFactory
					.decodeFile(imgDecodableString, bitmapOptions);
			// Only a successful decode replaces the placeholder; a null result leaves the previous
			// avatar, if any, in place.
			if (bmpAvtarImage != null) {
				imgavtar.setBackgroundResource(R.drawable.profile_avatar_withimage);
				relprofilepic.setBackgroundDrawable(new BitmapDrawable(
						bmpAvtarImage));
			}

		} else if (requestCode == CAPTURE_IMAGE && resultCode == RESULT_OK) {
			bmpAvtarImage = grabImage();

			if (bmpAvtarImage != null) {
				imgavtar.setBackgroundResource(R.drawable.profile_avatar_withimage);
				relprofilepic.setBackgroundDrawable(new BitmapDrawable(
						bmpAvtarImage));
			}

		}

	}

	/**
	 * Sends the registration request off the main thread while the non-cancelable progress dialog
	 * blocks the form; isOk carries the outcome from doInBackground to onPostExecute.
	 */
	public class AsynchForRegistration extends AsyncTask<String, Void, Void> {
		String response;
		public boolean isOk = false;
		public String username;

		@Override
		protected void onPreExecute() {
			pbarDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			pbarDialog.dismiss();
			// A failed registration keeps the form open for another try.
			if (!isOk) {
				global.showToast(getApplicationContext(), getResources()
						.getString(R.string.general_error));
				return;
			}
			Intent accountactivationactity = new Intent(
					getApplicationContext(), Accountactivation.class);

			// The extra is read from global.username, which doInBackground set on success.
			accountactivationactity.putExtra("username", global.username);

			startActivity(accountactivationactity);
			RegistrationActivity.this.finish();

			super.onPostExecute(result);
		};

		@Override
		protected Void doInBackground(String... params) {
			// global.username is taken from params[1], the second argument, which the register
			// button fills with the mobile number.
			String username = params[1];

			response = WebServiceMethods.registerNewUser(params[0], params[1],
					params[2], params[3], params[4], params[5], bmpAvtarImage);
			try {
				// Success means the response parses as JSON with a "token" string. Any
				// JSONException leaves isOk false, and onPostExecute shows the general error.
				global.token = new JSONObject(response).getString("token");
				global.username = username;
				isOk = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		};
	}

	/**
	 * Asks the server whether the account stored by StartupActivity is active. If it is, TabSample
	 * replaces this screen; if not, or if the reply doesn't parse, a new check starts at once and
	 * repeats until it reports active.
	 */
	public class AsynchForActivateAcoountCheck extends
			AsyncTask<String, Void, Void> {
		String response;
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

				Intent welcomeactivityIntent = new Intent(
						getApplicationContext(), TabSample.class);
				startActivity(welcomeactivityIntent);
				RegistrationActivity.this.finish();

			} else {
				new AsynchForActivateAcoountCheck().execute();
			}
			super.onPostExecute(result);

		}

		@Override
		protected Void doInBackground(String... params) {
			response = WebServiceMethods.logincheckusingName(
					StartupActivity.getLoginname(),
					StartupActivity.getToken());
			JSONObject jsobj;
			try {
				jsobj = new JSONObject(response);
				String active = jsobj.getString("is_active");

				// Only the text "false", in any case, counts as inactive; any other value of
				// is_active is treated as active.
				if (active.equalsIgnoreCase("false")) {
					isOk = false;
				} else {
					isOk = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		};
	}

}
