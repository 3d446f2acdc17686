/*
 * Wraps each server call the app makes in a static method that builds a fresh Apache HttpClient
 * request, sends it synchronously and returns either the response body as a String or the HTTP
 * status code. Endpoint URLs, the auth token, the signed-in username and the device push token are
 * all read from fields of the global class. Nothing here writes those fields, so calls that send
 * an Authorization header depend on global.token, or a passed token, having been set first. Each
 * method catches every exception and prints it, so callers get "", 0 or null array slots instead
 * of an error and must treat those as failure. Every call blocks the calling thread until the
 * server answers.
 */
package com.pc.BuynSell.constant;

import android.content.Context;
import android.graphics.Bitmap;

import com.talnefen.pelrimex.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Holds no fields. Each call creates its own client and, where one is used, its own empty cookie
 * store, so no cookies or connections carry over from one call to the next.
 */
public class WebServiceMethods {

	// Update New User
	public static int updateNewUser(String user_name, Bitmap photo, String birthdate, String emailt) {// updateNewUser
		// Returns the HTTP status code of a multipart PUT that updates the current user's profile.
		// The code stays 0 if anything throws before a response arrives, so 0 means the request
		// never completed rather than being a server answer.
		String response = "";
		int code = 0;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// The path carries no user id, so the server has only the Authorization header to tell
			// whose profile to change.
			HttpPut httpPut = new HttpPut(global.Domain_URL
					+ "/api/users/me/");
			// Methods in this class spell the scheme word as "token" or "Token" depending on the
			// call; keep the exact string when editing a request.
			httpPut.addHeader("Authorization", "token " + global.token);
			httpPut.addHeader("Cache-Control", "no-cache");
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			
			// This variable is never assigned after this point, so the else branch below sends an
			// empty avatar part.
			String str_Base64String = "";
			// photo is passed to getResizedBitmap with 1024 and 768 even when it is null; the
			// check that follows tests the returned bitmap, not photo.
			Bitmap resizedBitmap = global.getResizedBitmap(photo, 1024, 768);
			
			if (resizedBitmap != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so Android ignores the quality argument of 60 here. The whole
				// encoded image is held in memory as a byte array before upload.
				resizedBitmap.compress(Bitmap.CompressFormat.PNG, 60 , baos);
				byte[] b1 = baos.toByteArray();
				// The upload name is the current millisecond count followed by logo.png, so each
				// upload gets a distinct file name.
				ByteArrayBody bab = new ByteArrayBody(b1,
						String.valueOf(System.currentTimeMillis()) + "logo.png");
				reqEntity.addPart("avatar", bab);
				// This prints the ByteArrayBody object's toString, not the image bytes.
				System.out.println("Request str=" + bab);
			}
			else {
				reqEntity.addPart("avatar", new StringBody(str_Base64String));

			}
			
			// Text parts that may hold non-ASCII text get an explicit UTF-8 charset; parts built
			// without one fall back to the library default.
			reqEntity.addPart("first_name", new StringBody(user_name,
					Charset.forName("UTF-8")));
			reqEntity.addPart("email", new StringBody(emailt, Charset
					.forName("UTF-8")));
			// Gender is always sent as an empty value, since this method takes no gender argument.
			reqEntity.addPart("gender", new StringBody("", Charset
					.forName("UTF-8")));
			reqEntity.addPart("date_of_birth", new StringBody(birthdate, Charset
					.forName("UTF-8")));
			httpPut.setEntity(reqEntity);
			// Because the cookie store is new for each request, no session cookie from an earlier
			// call is sent.
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE,
					new BasicCookieStore());
			HttpResponse httpResponse = httpClient.execute(httpPut,
					localContext);
			// The status is captured before the body is read, so it is still returned if reading
			// the body later throws.
			code = httpResponse.getStatusLine().getStatusCode();
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				// The body is only logged; callers see nothing but the status code.
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for registerNewUser="
						+ response);
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	// Registe new user
	public static String registerNewUser(String user_name,
			String mob_num, String password, String emailt, String gender,
			String birthdate, Bitmap photo) {
		// Returns the raw server body of the registration POST, or "" when the request throws or
		// the response has no entity. The caller has to parse the body to tell success from a
		// validation error.
		String response = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(global.
					urlregister);
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// username and mobile are built from the same concatenation of global.country_code_KWT
			// and mob_num, so the account's username equals its prefixed mobile number.
			// getUserProfile, getcompanybyuser and getFavoriteList escape a '+' in the username
			// when they build query strings.
			reqEntity.addPart("username",
					new StringBody(global.country_code_KWT
							+ mob_num));
			reqEntity.addPart("password", new StringBody(password));
			reqEntity.addPart("mobile",
					new StringBody(global.country_code_KWT + mob_num));
			reqEntity.addPart("gender", new StringBody(gender));
			reqEntity.addPart("email", new StringBody(emailt));
			reqEntity.addPart("date_of_birth", new StringBody(birthdate));
			reqEntity.addPart("first_name", new StringBody(user_name,
					Charset.forName("UTF-8")));
			reqEntity.addPart("last_name", new StringBody(""));
			// reg_id sends global.device_GCMToken and android sends the literal "true"; login
			// sends the same pair.
			reqEntity.addPart("reg_id", new StringBody(global.device_GCMToken));
			reqEntity.addPart("android", new StringBody("true"));
			// Here the null check comes before resizing, so getResizedBitmap is only called with a
			// real bitmap, unlike in updateNewUser.
			if (photo != null) {
			Bitmap resizedBitmap = global.getResizedBitmap(photo, 1024, 768);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				resizedBitmap.compress(Bitmap.CompressFormat.PNG, 60 , baos);
				byte[] b1 = baos.toByteArray();
				ByteArrayBody bab = new ByteArrayBody(b1,
						String.valueOf(System.currentTimeMillis()) + "logo.png");
				reqEntity.addPart("avatar", bab);
				System.out.println("Request str=" + bab);
			} else {
				// With no photo an empty avatar part is still sent, so the field is always present
				// in the form.
				reqEntity.addPart("avatar", new StringBody(""));

			}
			httpPost.setEntity(reqEntity);
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE,
					new BasicCookieStore());
			HttpResponse httpResponse = httpClient.execute(httpPost,
					localContext);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for registerNewUser="
						+ response);
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// Forgot Password
	public static String forgotPassword(String username, Context context_) {// forgotPassword
		// Sends the username as a URL-encoded form. Returns either the server body or, on HTTP
		// 400, a localized alert string; context_ is used only to look that string up.
		String response = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(global.urlforgotpassword);
			// The Content-Type header is set by hand with charset UTF-8, matching the UTF-8
			// encoding of the form entity below.
			httpPost.setHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(0);
			nameValuePairs.add(new BasicNameValuePair("username", username));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE,
					new BasicCookieStore());
			HttpResponse httpResponse = httpClient.execute(httpPost,
					localContext);
			HttpEntity httpEntity = httpResponse.getEntity();
			int status = httpResponse.getStatusLine().getStatusCode();
			if (httpEntity != null) {
				// A 400 answer replaces the body with the forgotpasswordalert resource text, so
				// callers get a message to show instead of the server's error text. Every other
				// status returns the raw body. When the response has no entity at all, "" is
				// returned even for a 400.
				if (status == HttpStatus.SC_BAD_REQUEST) {
					response = context_.getResources().getString(
							R.string.forgotpasswordalert);
				} else {
					response = EntityUtils.toString(httpEntity);
				}

				System.err.println("responseStr  for postCategory=" + response);
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// Reset Password
	public static String ResetPassword(String password, String Active_Code) {// Reset
																				// user
																				// Password
		String response = "";
		HttpResponse httpResponse;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// Active_Code is appended without URL encoding. For a code abc the URL is
			// global.urlforgotpassword followed by "abc/", so the code must contain only
			// characters that are valid in a path.
			String url = global.urlforgotpassword + Active_Code + "/";
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(0);
			nameValuePairs.add(new BasicNameValuePair("password", password));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			// No HttpContext is passed here, so the client's own default cookie store is used, and
			// it is new with this client.
			httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// Get About Us
	public static String getAboutus() {
		// A plain GET of a fixed URL with no Authorization header; returns the body or "".
		String response = "";
		HttpResponse httpResponse;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(global.urlAboutus);
			httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;

	}

	// User Login
	public static String login(String username, String password) {// login
		// Returns the raw login response body, or "" on failure. No Authorization header is sent;
		// the credentials travel in the multipart body.
		String response = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(global.urllogin);
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("username", new StringBody(username));
			reqEntity.addPart("password", new StringBody(password));
			// This is the same reg_id and android pair that registerNewUser sends.
			reqEntity.addPart("reg_id", new StringBody(global.device_GCMToken));
			reqEntity.addPart("android", new StringBody("true"));
			httpPost.setEntity(reqEntity);
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE,
					new BasicCookieStore());
			HttpResponse httpResponse = httpClient.execute(httpPost,
					localContext);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for login=" + response);
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// Send Setting Data to the server
	public static String SettingSendtoServer(String selectedCategory,
			String sendtags, String Active, boolean isUpdate, int ID) {
		String response = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost;
			// isUpdate selects the endpoint. When true, the request goes to urlcategory_tag_update
			// followed by ID and "/", so ID 42 adds "42/". When false, it goes to urlcategory_tag
			// and ID plays no part.
			if (isUpdate) {
				httpPost = new HttpPost(global.urlcategory_tag_update + ID
						+ "/");
			} else {
				httpPost = new HttpPost(global.urlcategory_tag);
			}
			httpPost.addHeader("Authorization", "token " + global.token);
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// The username part comes from global.username rather than from a parameter, so that
			// field must be set before this call.
			reqEntity.addPart("username", new StringBody(global.username));
			reqEntity.addPart("category", new StringBody(selectedCategory));
			// Each space becomes one comma: "red blue  car" is sent as "red,blue,,car", so a
			// double space produces an empty tag between commas.
			reqEntity.addPart("tags", new StringBody(sendtags.replace(" ", ","),
					Charset.forName("UTF-8")));
			reqEntity.addPart("is_active", new StringBody(Active));

			httpPost.setEntity(reqEntity);
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE,
					new BasicCookieStore());
			HttpResponse httpResponse = httpClient.execute(httpPost,
					localContext);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for login=" + response);
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// Post Category, send to server
	public static String postCategory(String token, String login, String Title,
			String Desc, String categ, String price, String fields,
			String emails, String phone) {

		// Delegates the upload to MultipartUtility, opened with the upload URL, UTF-8 and the
		// token. Its finish() supplies the server reply that this method returns, or "" if
		// anything throws.
		String response = "";
		try {
			String charset = "UTF-8";
			MultipartUtility multipart = new MultipartUtility(global.urlforuploadads,
					charset, token);
			multipart.addFormField("title", Title);
			multipart.addFormField("desc", Desc);
			multipart.addFormField("new_category", categ);
			multipart.addFormField("price", price);
			multipart.addFormField("phone", "");
			multipart.addFormField("email", "");
			// Every ad posted through this method is sent with condition "used"; there is no
			// parameter to change it.
			multipart.addFormField("condition", "used");
			multipart.addFormField("fields", fields);
			multipart.addFormField("email", emails);
			multipart.addFormField("phone", phone);

			response = multipart.finish();
			System.err.println("RESPONSE" + response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// Update Ads
	public static String updateAds(String token, String login, String Title,
			String Desc, String categ, String Sell, String ID, String Price,
			String field, String emails, String phone) {// UpdateAd
		// Returns the HTTP status as a string, for example "200", or "0" when the request throws
		// before a response arrives. The response body is never returned.
		String response = "";
		int status = 0;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(global.urlforupdateads + ID + "/");
			httpPost.setHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			// The token is sent both in the Authorization header and as a "token" form field
			// below.
			httpPost.addHeader("Authorization", "token " + token);
			httpPost.addHeader("Cache-Control", "no-cache");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("token", token));
			nameValuePairs.add(new BasicNameValuePair("title", Title));
			nameValuePairs.add(new BasicNameValuePair("price", Price));
			nameValuePairs.add(new BasicNameValuePair("desc", Desc));
			nameValuePairs.add(new BasicNameValuePair("new_category", categ));
			nameValuePairs.add(new BasicNameValuePair("fields", field));
			// The Sell argument is sent under the field name sold.
			nameValuePairs.add(new BasicNameValuePair("sold", Sell));
			nameValuePairs.add(new BasicNameValuePair("email", emails));
			nameValuePairs.add(new BasicNameValuePair("phone", phone));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE,
					new BasicCookieStore());
			HttpResponse httpResponse = httpClient.execute(httpPost,
					localContext);
			status = httpResponse.getStatusLine().getStatusCode();
			System.err.println("status="
					+ httpResponse.getStatusLine().getStatusCode());
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				// The body is read only for a 200 answer, and then only logged; for any other
				// status it is left unread before the shutdown.
				if (status == HttpStatus.SC_OK) {
					response = EntityUtils.toString(httpEntity);
					System.err.println("responseStr  for update data="
							+ response);
				}
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(status);

	}

	// image delete from gallery Category
	public static String deleteAds(String ad_id, String img_id) {

		String response = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// Builds urlfordeleteImage + "image/" + ad_id + "/" + img_id + "/", so ad 7 and image
			// 3 give the suffix "image/7/3/". The POST carries no entity, so the path alone
			// identifies the target.
			HttpPost httpPost = new HttpPost(global.urlfordeleteImage
					+ "image/" + ad_id + "/" + img_id + "/");
			httpPost.setHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			httpPost.addHeader("Authorization", "token " + global.token);
			httpPost.addHeader("Cache-Control", "no-cache");
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE,
					new BasicCookieStore());
			HttpResponse httpResponse = httpClient.execute(httpPost,
					localContext);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for postCategory=" + response);
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// Post Images Category (add images on server for ADS)
	public static String postImage(String token, Bitmap bitmap,
			String anotherAd_id) {// postImage

		// Uploads one JPEG image attached to the ad id in anotherAd_id and returns the server
		// body, or "" on failure.
		String response = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(global.urlforpostimage);
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// The token is sent as a form part rather than an Authorization header. The part name
			// is capitalized here, while postVideo uses lower case.
			reqEntity.addPart("Token", new StringBody(token));
			reqEntity.addPart("ads", new StringBody(anotherAd_id));
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Unlike the avatar paths, this bitmap is not resized; it is JPEG-compressed at
			// quality 60 as given. A null bitmap throws here, and the catch turns that into "".
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
			byte[] data1 = bos.toByteArray();
			ByteArrayBody bab1 = new ByteArrayBody(data1,
					String.valueOf(System.currentTimeMillis()) + "logo.jpg");
			reqEntity.addPart("file", bab1);
			httpPost.setEntity(reqEntity);
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE,
					new BasicCookieStore());
			HttpResponse httpResponse = httpClient.execute(httpPost,
					localContext);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for postImagesCategory="
						+ response);
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// Post Video Category(add video on server for ADS)
	public static String postVideo(String token, String Video_Path,
			String anotherAd_id, Bitmap thumbnailBitmap) {// postVideo
		// Sends a video file plus an optional thumbnail for an ad and returns the server body, or
		// "" on failure.
		String response = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(global.urlforpostvideo);
			MultipartEntity reqEntity = null;
			reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("token", new StringBody(token));
			reqEntity.addPart("ads", new StringBody(anotherAd_id));
			// The path is resolved to an absolute File and wrapped in a FileBody, so the file is
			// read from disk while the request is sent. A missing file therefore fails inside
			// execute and ends in the catch.
			File f = new File(Video_Path);
			String path = f.getAbsolutePath();
			File newFile = new File(path);
			FileBody imageFileBody = new FileBody(newFile);
			reqEntity.addPart("file", imageFileBody);
			// Without a thumbnail, no thumb part is added at all; the avatar handling elsewhere
			// sends an empty part instead.
			if (thumbnailBitmap != null) {
				Bitmap resizedBitmap = global.getResizedBitmap(thumbnailBitmap,
						1024, 768);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				resizedBitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);
				byte[] b1 = baos.toByteArray();
				ByteArrayBody bab = new ByteArrayBody(b1,
						String.valueOf(System.currentTimeMillis()) + "logo.png");
				reqEntity.addPart("thumb", bab);
				System.out.println("Request str=" + bab);
			}

			httpPost.setEntity(reqEntity);
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE,
					new BasicCookieStore());
			HttpResponse httpResponse = httpClient.execute(httpPost,
					localContext);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for postCategory=" + response);
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// Logincheckusingname (http checkusername to the Server)
	public static String logincheckusingName(String userNAME, String token) {// logincheckusingName

		String response = "";
		HttpResponse httpResponse;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// userNAME is appended to the path as is, with no encoding. The token comes from the
			// caller rather than from global.token.
			String url = global.urlcheckusername + userNAME + "/";
			HttpGet httpGet = new HttpGet(url);
			httpGet.addHeader("Authorization", "token " + token);
			httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("Username=" + userNAME
						+ "===responseStr  for logincheckusingName="
						+ response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// Activate account with the activation code
	public static String activateaccount(String activation_c) {// Activation_Account

		// A GET with the activation code as the last path segment; returns the body or "".
		String response = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(global.urlforactivateAccount + activation_c
					+ "/");
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for activateaccount="
						+ response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Posts the activation code as a multipart part to the forget-password activate path and
	 * returns the body. The status code is only printed, so callers must read success from the
	 * body.
	 */
	public static String activateaccountforforgot(String activation_c) {// Activation_Account
		String response = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(global.Domain_URL
					+ "/api/users/forget-password/activate/");
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("activation_code", new StringBody(activation_c));
			httpPost.setEntity(reqEntity);
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE,
					new BasicCookieStore());
			HttpResponse httpResponse = httpClient.execute(httpPost,
					localContext);
			int responce = httpResponse.getStatusLine().getStatusCode();
			System.out.println("Response =" + responce);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// get All Company Ads to Server
	public static String AllcompanyAds(String companygetdata) {
		String response = "";

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(global.urlforadsallcompany);
			httpGet.addHeader("Cache-Control", "no-cache");
			// Asks for English through a Force-Language header, while other methods here use
			// Accept-Language. Each method keeps its own header set, so changing one does not
			// affect the rest.
			httpGet.addHeader("Force-Language", "en");
			httpGet.addHeader("Accept", "application/json");
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for companyAds=" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;

	}

	// get All Posters fields from Server
	public static String AllpostersAds(String companygetdata) {

		String response = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(
					global.urlforposters);
			// Unlike AllcompanyAds, this request sends no language header, only no-cache and a
			// JSON Accept.
			httpGet.addHeader("Cache-Control", "no-cache");
			httpGet.addHeader("Accept", "application/json");
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for companyAds=" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// get All Ads fields from Server which you want to Search
	public static String SearchText(String keyword) {
		String response = "";

		try {
			HttpClient httpClient = new DefaultHttpClient();
			// The keyword is URL-encoded as UTF-8 into the query parameter, so "red car" becomes
			// query=red+car. A null keyword throws, and the method returns "".
			HttpGet httpGet = new HttpGet(global.urlforadsallSearch
					+ "?query=" + URLEncoder.encode(keyword, "UTF-8"));
			httpGet.addHeader("Cache-Control", "no-cache");
			httpGet.addHeader("Accept", "application/json");
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for companyAds=" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// get All Featured Ads fields from Server
	public static String AllFeaturedAds() {
		String response = "";

		try {
			HttpClient httpClient = new DefaultHttpClient();
			// The same fetch pattern with Accept-Language en, and no token.
			HttpGet httpGet = new HttpGet(global.urlfeaturedads);
			httpGet.addHeader("Accept", "application/json");
			httpGet.addHeader("Cache-Control", "no-cache");
			httpGet.addHeader("Accept-Language", "en");
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for companyAds=" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// get Company Ad information
	public static String getcompanyAds(String companygetdata) {
		String response = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// A fixed URL with English and JSON headers and no Authorization header; returns the
			// body or "".
			HttpGet httpGet = new HttpGet(global.urlforadscompany);
			httpGet.addHeader("Accept-Language", "en");
			httpGet.addHeader("Accept", "application/json");
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for companyAds=" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// get Data of user
	public static String getUserData() {
		String response = "";
		try {
			// global.username goes into the path unescaped here, whereas getUserProfile escapes
			// '+' for its query string.
			String encUsername = global.username;
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(global.Domain_URL
					+ "/api/users/username/" + encUsername + "/");
			// This request uses the capitalized "Token " scheme word.
			httpGet.addHeader("Authorization", "Token " + global.token);
			httpGet.addHeader("Accept", "application/json");
			httpGet.addHeader("Cache-Control", "no-cache");
			httpGet.addHeader("Accept-Language", "en");
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr for Profile=" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// get user Profile
	public static String getUserProfile() {
		String response = "";
		try {
			// Form-style decoding reads a literal '+' in a query string as a space, so it is
			// replaced with %2B; a username of +123 is sent as user=%2B123. Only '+' is escaped;
			// other reserved characters pass through unchanged.
			String encUsername = global.username.replace("+", "%2B");
			HttpClient httpClient = new DefaultHttpClient();

			HttpGet httpGet = new HttpGet(global.Domain_URL
					+ "/api/v2/ads/?user=" + encUsername);
			httpGet.addHeader("Authorization", "Token " + global.token);
			httpGet.addHeader("Accept", "application/json");
			httpGet.addHeader("Cache-Control", "no-cache");
			httpGet.addHeader("Accept-Language", "en");
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr for Profile=" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// get Company data from Server
	public static String getcompany(String companygetdata) {
		String response = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(global.urlforcompany);
			httpGet.addHeader("Cache-Control", "no-cache");
			httpGet.addHeader("Accept-Language", "en");
			httpGet.addHeader("Accept", "application/json");
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for companyAds=" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;

	}

	// getcompany by user
	public static String getcompanybyuser(String token, String username) {
		String response = "";

		// This line runs before the try block, so a null username throws a NullPointerException
		// out to the caller instead of producing "".
		String encUsername = username.replace("+", "%2B");
		String urll = global.Domain_URL + "/api/v2/ads/?user=" + encUsername;
		// The full request URL is logged before sending, which shows the escaped username.
		System.err.println("My Profile info--" + urll);
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(urll);
			httpGet.addHeader("Cache-Control", "no-cache");
			httpGet.addHeader("Force-Language", "en");
			httpGet.addHeader("Authorization", "Token " + token);
			httpGet.addHeader("Accept", "application/json");
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for companyAds=" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// get individual ADS by id
	public static String getindividualaddbyID(String token, String categoryID) {
		String response = "";
		// categoryID is appended with no separator or trailing slash, so id 15 gives
		// urlforadsindividualcompany followed directly by 15. A null id becomes the text "null"
		// rather than throwing.
		String urll = global.urlforadsindividualcompany + categoryID;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(urll);
			httpGet.addHeader("Cache-Control", "no-cache");
			httpGet.addHeader("Accept-Language", "en");
			httpGet.addHeader("Accept", "application/json");
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for companyAds=" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;

	}

	// get individual ADS
	public static String getindividualAds(String companygetdata) {
		String response = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// Requests the same base URL as getindividualaddbyID, but with no id appended.
			HttpGet httpGet = new HttpGet(global.urlforadsindividualcompany);
			httpGet.addHeader("Cache-Control", "no-cache");
			httpGet.addHeader("Accept-Language", "en");
			httpGet.addHeader("Accept", "application/json");
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for companyAds=" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;

	}

	// get Categories from server
	public static String getCategories(String categgetdata) {
		String response = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// A fixed URL with a Force-Language header; returns the body or "".
			HttpGet httpGet = new HttpGet(global.urlforcategories);
			httpGet.addHeader("Cache-Control", "no-cache");
			httpGet.addHeader("Force-Language", "en");
			httpGet.addHeader("Accept", "application/json");
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for getCategories=" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;

	}
	
	// get Pelrimex menu categories from server
		public static String getPelrimexCategories(String categgetdata) {
			String response = "";
			try {
				HttpClient httpClient = new DefaultHttpClient();
				// Uses urlformenusharai with Accept-Language en; otherwise the same pattern as
				// getCategories.
				HttpGet httpGet = new HttpGet(global.urlformenusharai);
				httpGet.addHeader("Cache-Control", "no-cache");
				httpGet.addHeader("Accept-Language", "en");
				httpGet.addHeader("Accept", "application/json");
				HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
				if (httpEntity != null) {
					response = EntityUtils.toString(httpEntity);
					System.err.println("responseStr  for getCategories=" + response);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;

		}

	// get CategFields from server
	public static String getCategFields(Integer categ_id) {
		String response = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// For categ_id 5 the URL is urlforfields followed by "5/fields/". A null Integer
			// concatenates as "null".
			HttpGet httpGet = new HttpGet(global.urlforfields + categ_id
					+ "/fields/");
			httpGet.addHeader("Cache-Control", "no-cache");
			httpGet.addHeader("Accept-Language", "en");
			httpGet.addHeader("Accept", "application/json");
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for getCategories=" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;

	}

	// get comments list
	public static String getCommentList(String token, String comgetdata) {
		String response = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// comgetdata is appended to urlforcomment as is, and this read sends the caller's
			// token.
			HttpGet httpGet = new HttpGet(global.urlforcomment + comgetdata);
			httpGet.addHeader("Authorization", "token " + token);
			httpGet.addHeader("Cache-Control", "no-cache");
			httpGet.addHeader("Accept", "application/json");
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for getCategories=" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Posts the ad id as the ads part to add a favourite and returns the HTTP status, or 0 if the
	 * request throws. The body is only logged.
	 */
	public static int AddtoFav(String favadddata) {
		String response = "";
		int responce = 0;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(global.Domain_URL
					+ "/api/users/favourite/add/");
			httpPost.addHeader("Authorization", "token " + global.token);
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("ads", new StringBody(favadddata));
			httpPost.setEntity(reqEntity);
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE,
					new BasicCookieStore());
			HttpResponse httpResponse = httpClient.execute(httpPost,
					localContext);
			responce = httpResponse.getStatusLine().getStatusCode();
			System.out.println("Response =" + responce);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for favorite=" + response);
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responce;
	}

	/**
	 * Mirrors AddtoFav against the delete path. The body is read and discarded, which consumes the
	 * entity before the connection manager is shut down.
	 */
	public static int removefromFav(String remfavadddata) {
		int responce = 0;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(global.Domain_URL
					+ "/api/users/favourite/delete/");
			httpPost.addHeader("Authorization", "token " + global.token);
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("ads", new StringBody(remfavadddata));
			httpPost.setEntity(reqEntity);
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE,
					new BasicCookieStore());
			HttpResponse httpResponse = httpClient.execute(httpPost,
					localContext);
			responce = httpResponse.getStatusLine().getStatusCode();
			System.out.println("Response =" + responce);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				EntityUtils.toString(httpEntity);
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responce;
	}

	/**
	 * A GET to the sold path for the ad id, carrying the global token; the returned status is the
	 * only result.
	 */
	public static int soldOutAdd(String id) {// /api/ads/sold/{id}/
		String response = "";
		int status = 0;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(global.Domain_URL + "/api/ads/sold/"
					+ id + "/");
			httpGet.addHeader("Authorization", "token " + global.token);
			httpGet.addHeader("Accept", "application/json");
			httpGet.addHeader("Cache-Control", "no-cache");
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			// The status is stored before the JSON parse below. A body that is not valid JSON
			// throws into the catch, but the real status is still returned.
			status = httpResponse.getStatusLine().getStatusCode();
			System.err.println("Response get=" + status);
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for getCategories=" + response);
				@SuppressWarnings("unused")
				JSONObject jsonObject = new JSONObject(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Same flow as soldOutAdd but against the suspend path, without parsing the body.
	 */
	public static int suspendAdd(String id) {// /api/ads/suspend/{id}/
		String response = "";
		int status = 0;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(global.Domain_URL
					+ "/api/ads/suspend/" + id + "/");
			httpGet.addHeader("Cache-Control", "no-cache");
			httpGet.addHeader("Authorization", "token " + global.token);
			httpGet.addHeader("Accept", "application/json");
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			status = httpResponse.getStatusLine().getStatusCode();
			System.err.println("Response get=" + status);
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for getCategories=" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Always returns a three-slot array, never null: slot 0 holds views, slot 1 favourite and slot
	 * 2 total_favourites from the ad's JSON.
	 */
	public static String[] chkstatustoFav(String id) {
		String response = "";
		String[] fav_Status = null;
		fav_Status = new String[3];
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// The ad id is joined to the search URL with a trailing slash, and the global token is
			// sent along.
			HttpGet httpGet = new HttpGet(global.urlforadsallSearch + id + "/");
			httpGet.addHeader("Cache-Control", "no-cache");
			httpGet.addHeader("Authorization", "token " + global.token);
			httpGet.addHeader("Accept", "application/json");
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for isFavorNot=" + response);
				// getString throws on a missing key, so slots fill in order until the first absent
				// field. If favourite is missing, slot 0 holds views and slots 1 and 2 stay null.
				// Numbers come back as text, so a views value of 12 gives "12".
				JSONObject jsonObject = new JSONObject(response);
				fav_Status[0] = jsonObject.getString("views");
				fav_Status[1] = jsonObject.getString("favourite");
				fav_Status[2] = jsonObject.getString("total_favourites");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fav_Status;

	}

	public static String getAdsDetails(String id) {
		String response = "";

		try {
			HttpClient httpClient = new DefaultHttpClient();
			// The id is appended with no slash to urlforadsallcompany, the same base that
			// AllcompanyAds lists.
			HttpGet httpGet = new HttpGet(global.urlforadsallcompany + id);
			httpGet.addHeader("Cache-Control", "no-cache");
			httpGet.addHeader("Force-Language", "en");
			httpGet.addHeader("Accept", "application/json");
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err.println("responseStr  for getCategories=" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Posts a URL-encoded comment for the ad named in the path and returns the HTTP status, or 0
	 * on failure. The response body is read only to consume it.
	 */
	public static int AddComment(String comment, String adid) {
		int response = 0;

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(global.Domain_URL
					+ "/api/comment/add/" + adid + "/");
			httpPost.setHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			httpPost.addHeader("Authorization", "token " + global.token);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(0);
			nameValuePairs.add(new BasicNameValuePair("comment", comment));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE,
					new BasicCookieStore());
			HttpResponse httpResponse = httpClient.execute(httpPost,
					localContext);
			response = httpResponse.getStatusLine().getStatusCode();
			System.out.println("Response =" + response);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				@SuppressWarnings("unused")
				String response1 = EntityUtils.toString(httpEntity);
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Returns the body listing the current user's favourites, or "" on failure.
	 */
	public static String getFavoriteList(String token) {
		String response = "";
		try {
			String encUsername = global.username.replace("+", "%2B");
			HttpClient httpClient = new DefaultHttpClient();
			// Because "&favorites=1" is appended directly, urlforfavorite must already hold a
			// query string that ends just before the username. The username's '+' is escaped as in
			// getUserProfile.
			HttpGet httpGet = new HttpGet(global.urlforfavorite + encUsername
					+ "&favorites=1");

			httpGet.addHeader("Authorization", "Token " + token);
			httpGet.addHeader("Cache-Control", "no-cache");
			httpGet.addHeader("Force-Language", "en");
			httpGet.addHeader("Accept", "application/json");
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				System.err
						.println("responseStr  for getFavoriteList=" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;

	}

	// Report an ad
	public static int reportAd(String adId, String type,
			String discriptiontext) {
		// Sends a report with a type and a UTF-8 description as multipart and returns the status,
		// or 0 if the request throws.
		String response = "";
		int responce = 0;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(global.Domain_URL + "/api/ads/"
					+ adId + "/report/");
			httpPost.addHeader("Authorization", "token " + global.token);
			httpPost.addHeader("Cache-Control", "no-cache");

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("type", new StringBody(type, Charset
					.forName("UTF-8")));
			reqEntity.addPart("description", new StringBody(discriptiontext,
					Charset.forName("UTF-8")));
			httpPost.setEntity(reqEntity);

			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE,
					new BasicCookieStore());
			HttpResponse httpResponse = httpClient.execute(httpPost,
					localContext);
			responce = httpResponse.getStatusLine().getStatusCode();
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				// This logs the status code, not the body just read.
				System.err.println("responseStr  for report =" + responce);
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responce;
	}

}
