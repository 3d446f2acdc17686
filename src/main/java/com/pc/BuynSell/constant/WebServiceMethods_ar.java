/*
 * Wraps each call the app makes to its REST server in a static, blocking method built on Apache
 * HttpClient and its multipart extension. Each method builds its URL from static fields of global
 * and sets headers and a body, which is multipart, form-encoded or empty. It sends one request
 * through a fresh DefaultHttpClient and returns the raw response text, the HTTP status code, or a
 * few fields taken from JSON. Authorized calls put the token from global.token, or from a token
 * argument, into an Authorization header, so that token must be set before those calls. Most
 * failures are caught and printed, and become a default return of "", 0 or an array of nulls
 * instead of an exception.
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
import org.apache.http.client.CookieStore;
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
 * Has only static methods and no fields of its own. Shared state lives in static fields of global:
 * the base URLs, the session token, the username and the device push token. Each call reads these
 * fresh, so a change there applies to the next request with no reset here.
 */
public class WebServiceMethods_ar {

    /**
     * Sends a multipart PUT, not a POST, to Domain_URL + "/api/users/me/" with avatar, first_name,
     * email, an empty gender and date_of_birth, authorized with global.token. Returns the HTTP
     * status code, or 0 when something throws before the status line is read.
     */
    public static int updateNewUser(final String username, final Bitmap avatarImg, String dateOfBirth, String email) {
        int resCode = 0;
        try {
            HttpClient client = new DefaultHttpClient();

            HttpPut post = new HttpPut(global.Domain_URL + "/api/users/me/");
            post.addHeader("Authorization", "token " + global.token);
            post.addHeader("Cache-Control", "no-cache");

            // BROWSER_COMPATIBLE mode writes each part with only a Content-Disposition header and
            // leaves out per-part Content-Type and transfer-encoding headers; every multipart
            // request in this class uses it.
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            // getResizedBitmap is called even when avatarImg is null, so whether an image part is
            // sent depends only on its result, which is checked just below.
            Bitmap resizedBitmap = global.getResizedBitmap(avatarImg, 1024, 768);

            if (resizedBitmap != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Bitmap.compress ignores the quality value for PNG because PNG is lossless, so 60
                // changes nothing here; the whole encoded image is held in memory as bytes.
                resizedBitmap.compress(Bitmap.CompressFormat.PNG, 60, bos);
                byte[] data = bos.toByteArray();
                // The part's filename is the current clock reading in milliseconds followed by
                // "logo.png", so a reading of 123 gives "123logo.png"; uploads made in different
                // milliseconds get different names.
                ByteArrayBody bab = new ByteArrayBody(data, String.valueOf(System.currentTimeMillis()) + "logo.png");
                entity.addPart("avatar", bab);
                System.out.println("Request str=" + bab);
            } else {
                // With no image, the avatar field is still sent as an empty text part, so the form
                // always carries the same field names.
                entity.addPart("avatar", new StringBody(""));
            }

            // These text parts get an explicit UTF-8 charset so non-ASCII input, such as Arabic
            // names, is carried as typed; parts built without a charset use the library's default.
            entity.addPart("first_name", new StringBody(username, Charset.forName("UTF-8")));
            entity.addPart("email", new StringBody(email, Charset.forName("UTF-8")));
            // gender is always sent as an empty string here, because this method has no parameter
            // for it.
            entity.addPart("gender", new StringBody("", Charset.forName("UTF-8")));
            entity.addPart("date_of_birth", new StringBody(dateOfBirth, Charset.forName("UTF-8")));

            post.setEntity(entity);

            // A new context and an empty cookie store are made for each request, so no cookie from
            // an earlier call goes out; the session is carried only by the Authorization header.
            HttpContext context = new BasicHttpContext();
            CookieStore cookieStore = new BasicCookieStore();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

            HttpResponse httpResponse = client.execute(post, context);
            // The status is stored before the body is read, so the code is still returned if
            // reading the body throws.
            resCode = httpResponse.getStatusLine().getStatusCode();
            HttpEntity resEntityt = httpResponse.getEntity();
            if (resEntityt != null) {
                // The body is read only for the log. EntityUtils.toString decodes it with the
                // charset named in the response's Content-Type, or with ISO-8859-1 when none is
                // named.
                String response = EntityUtils.toString(resEntityt);
                System.err.println("responseStr  for registerNewUser=" + response);
            }
            // Shutting down the connection manager closes this client's connections; each method
            // makes its own client, so no other request is touched.
            client.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resCode;
    }

    /**
     * Registers an account with a multipart POST to urlregister and returns the raw body, or ""
     * when the request fails or has no body. The username argument goes into first_name, not into
     * the username field.
     */
    public static String registerNewUser(String username, String mobile, String userpassword, String email, String gender, String dateOfBirth, Bitmap avatarImg) {
        String responseStr = "";
        try {
            HttpClient client = new DefaultHttpClient();

            HttpPost post = new HttpPost(global.urlregister);
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            // The same prefixed number, global.country_code_KWT followed by mobile, is sent as
            // both username and mobile, so the login name equals the full number.
            entity.addPart("username", new StringBody(global.country_code_KWT + mobile));
            entity.addPart("password", new StringBody(userpassword));
            entity.addPart("mobile", new StringBody(global.country_code_KWT + mobile));
            entity.addPart("gender", new StringBody(gender));
            entity.addPart("email", new StringBody(email));
            entity.addPart("date_of_birth", new StringBody(dateOfBirth));
            entity.addPart("first_name", new StringBody(username, Charset.forName("UTF-8")));
            entity.addPart("last_name", new StringBody(""));
            // reg_id carries global.device_GCMToken as read at call time, so the push token must
            // be set before this call for it to reach the server.
            entity.addPart("reg_id", new StringBody(global.device_GCMToken));
            entity.addPart("android", new StringBody("true"));

            // Unlike updateNewUser, the null check here is on avatarImg itself, before any
            // resizing.
            if (avatarImg != null) {
                Bitmap resizedBitmap = global.getResizedBitmap(avatarImg, 1024, 768);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                resizedBitmap.compress(Bitmap.CompressFormat.PNG, 60, bos);
                byte[] data = bos.toByteArray();
                ByteArrayBody bab = new ByteArrayBody(data, String.valueOf(System.currentTimeMillis()) + "logo.png");
                entity.addPart("avatar", bab);
                System.out.println("Request str=" + bab);
            } else {
                entity.addPart("avatar", new StringBody(""));
            }

            post.setEntity(entity);

            HttpContext context = new BasicHttpContext();
            CookieStore cookieStore = new BasicCookieStore();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

            HttpResponse httpResponse = client.execute(post, context);
            HttpEntity resEntityt = httpResponse.getEntity();
            if (resEntityt != null) {
                String response = EntityUtils.toString(resEntityt);
                System.err.println("responseStr  for registerNewUser=" + response);
                // The body is returned whatever the status code, so an error reply comes back as
                // text and the caller must tell success from failure by its content.
                responseStr = response;
            }
            client.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Starts a password reset for username with a form-encoded POST to urlforgotpassword and
     * returns the body. A 400 reply is replaced by the localized forgotpasswordalert string from
     * the app resources, and the Context argument is used only for that lookup.
     */
    public static String forgotPassword(String username, Context context) {
        String responseStr = "";
        try {
            HttpClient client = new DefaultHttpClient();

            HttpPost post = new HttpPost(global.urlforgotpassword);

            post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(0);
            nameValuePairs.add(new BasicNameValuePair("username", username));

            // UrlEncodedFormEntity encodes the pair as UTF-8 form data, so a username "a b" is
            // sent as "username=a+b".
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            // The name context1 is needed because a Java local variable cannot reuse the name of
            // the context parameter.
            HttpContext context1 = new BasicHttpContext();
            CookieStore cookieStore = new BasicCookieStore();
            context1.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

            HttpResponse httpResponse = client.execute(post, context1);
            HttpEntity resEntityt = httpResponse.getEntity();

            // The code is read before deciding what to return. A 400 with a body returns the
            // resource string and leaves the body unread. A response with no entity returns ""
            // even when the code is 400.
            int resCode = httpResponse.getStatusLine().getStatusCode();
            if (resEntityt != null) {
                if (resCode == HttpStatus.SC_BAD_REQUEST) {
                    responseStr = context.getResources().getString(R.string.forgotpasswordalert);
                } else {
                    responseStr = EntityUtils.toString(resEntityt);
                }
                System.err.println("responseStr  for postCategory=" + responseStr);
            }
            client.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Builds the URL as urlforgotpassword + key + "/", with the key URL-encoded as UTF-8, and
     * sends the password in a form-encoded UTF-8 POST body. For example, key "ab12" gives
     * ".../ab12/". The request has no auth header and no cookie context.
     */
    public static String ResetPassword(String password, String key) {
        // Returns the body or "". The status code is never read, so error bodies are returned just
        // as success bodies are.
        String responseStr = "";
        try {
            HttpClient client = new DefaultHttpClient();
            // The key is appended straight after urlforgotpassword, so that base must end with "/"
            // for the key to form its own path segment.
            String urlforgot = global.urlforgotpassword;
            // URLEncoder does form encoding, so a space becomes "+", not "%20", in the path.
            urlforgot = urlforgot + URLEncoder.encode(key, "UTF-8") + "/";

            HttpPost post = new HttpPost(urlforgot);
            post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(0);
            nameValuePairs.add(new BasicNameValuePair("password", password));
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            HttpResponse response = client.execute(post);

            HttpEntity resEntityt = response.getEntity();

            if (resEntityt != null) {
                responseStr = EntityUtils.toString(resEntityt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Fetches urlAboutus with a plain GET and no extra headers, returning the body unparsed, or ""
     * on failure.
     */
    public static String getAboutus() {
        String responseStr = "";
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(global.urlAboutus);

            HttpResponse response = client.execute(httpget);

            HttpEntity resEntityt = response.getEntity();

            if (resEntityt != null) {
                responseStr = EntityUtils.toString(resEntityt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Logs in with a multipart POST of username, password, the device push token and
     * android="true" to urllogin, with no Authorization header. Returns the raw body for the
     * caller to parse; "" means the request failed or had no body.
     */
    public static String login(String username, String password) {
        String responseStr = "";
        try {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(global.urllogin);
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("username", new StringBody(username));
            entity.addPart("password", new StringBody(password));
            entity.addPart("reg_id", new StringBody(global.device_GCMToken));
            entity.addPart("android", new StringBody("true"));
            post.setEntity(entity);

            // Execute HTTP Post Request
            HttpContext context = new BasicHttpContext();
            CookieStore cookieStore = new BasicCookieStore();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
            HttpResponse response = client.execute(post, context);
            HttpEntity resEntityt = response.getEntity();
            if (resEntityt != null) {
                String resp = EntityUtils.toString(resEntityt);
                System.err.println("responseStr  for login=" + resp);
                responseStr = resp;
            }
            client.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Creates or updates one category-tag setting for global.username with a multipart POST,
     * authorized with global.token, and returns the raw body or "". When isupdate is true the
     * target is urlcategory_tag_update + updateid + "/", so updateid 7 ends in "7/". When it is
     * false the target is urlcategory_tag and updateid plays no part.
     */
    public static String SettingSendtoServer(String categoryname, String tagname, String isSwitchon, boolean isupdate, int updateid) {
        String responseStr = "";
        try {
            HttpClient client = new DefaultHttpClient();

            HttpPost post;
            if (isupdate) {
                post = new HttpPost(global.urlcategory_tag_update + updateid + "/");
            } else {
                post = new HttpPost(global.urlcategory_tag);
            }

            post.addHeader("Authorization", "token " + global.token);
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("username", new StringBody(global.username));
            entity.addPart("category", new StringBody(categoryname));
            // Spaces in tagname become commas, so "red blue" is sent as "red,blue" and two spaces
            // in a row give an empty entry, as "a  b" becomes "a,,b".
            entity.addPart("tags", new StringBody(tagname.replace(" ", ","), Charset.forName("UTF-8")));
            // isSwitchon is sent exactly as given; no conversion to a boolean happens here.
            entity.addPart("is_active", new StringBody(isSwitchon));
            post.setEntity(entity);
            // Execute HTTP Post Request
            HttpContext context = new BasicHttpContext();
            CookieStore cookieStore = new BasicCookieStore();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
            HttpResponse response = client.execute(post, context);
            HttpEntity resEntityt = response.getEntity();
            if (resEntityt != null) {
                String resp = EntityUtils.toString(resEntityt);
                System.err.println("responseStr  for login=" + resp);
                responseStr = resp;
            }
            client.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Uploads a new ad through MultipartUtility and returns the body finish() gives. phone and
     * email are always sent empty, and condition is always "used".
     */
    public static String postCategory(String token, String login, String titString, String desString, String seloption, String priString, String fields) {
        String responseStr = "";
        String charset = "UTF-8";
        try {
            // Any exception from the MultipartUtility constructor, the addFormField calls or
            // finish() is caught below and leaves responseStr as "".
            MultipartUtility multipart = new MultipartUtility(global.urlforuploadads, charset, token);
            multipart.addFormField("title", titString);
            multipart.addFormField("desc", desString);
            multipart.addFormField("new_category", seloption);
            multipart.addFormField("price", priString);
            multipart.addFormField("phone", "");
            multipart.addFormField("email", "");
            multipart.addFormField("condition", "used");
            // fields goes out as one form field holding a single string; any structure inside it
            // is built by the caller.
            multipart.addFormField("fields", fields);
            responseStr = multipart.finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Updates ad adsid with a form-encoded POST to urlforupdateads + adsid + "/". The token goes
     * both in the Authorization header and as a form field. Returns the status code as text: 200
     * gives "200", and a failure before the status line gives "0".
     */
    public static String updateAds(String token, String login, String titString, String desString, String seloption, String sold, String adsid, String priString, String fields) {
        int resCode = 0;
        try {
            HttpClient client = new DefaultHttpClient();

            HttpPost post = new HttpPost(global.urlforupdateads + adsid + "/");
            post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            post.addHeader("Authorization", "token " + token);
            post.addHeader("Cache-Control", "no-cache");

            // The pairs are encoded in this order as UTF-8 form data; sold is sent as whatever
            // string the caller passes.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("token", token));
            nameValuePairs.add(new BasicNameValuePair("title", titString));
            nameValuePairs.add(new BasicNameValuePair("price", priString));
            nameValuePairs.add(new BasicNameValuePair("desc", desString));
            nameValuePairs.add(new BasicNameValuePair("new_category", seloption));
            nameValuePairs.add(new BasicNameValuePair("fields", fields));
            nameValuePairs.add(new BasicNameValuePair("sold", sold));

            post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            HttpContext context = new BasicHttpContext();
            CookieStore cookieStore = new BasicCookieStore();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

            HttpResponse resp = client.execute(post, context);
            HttpEntity entt = resp.getEntity();
            resCode = resp.getStatusLine().getStatusCode();
            System.err.println("status=" + resp.getStatusLine().getStatusCode());

            // The body is read only when the status is 200, and then only for the log; other
            // bodies are left unread.
            if (entt != null) {
                if (resCode == HttpStatus.SC_OK) {
                    String response = EntityUtils.toString(entt);
                    System.err.println("responseStr  for update data=" + response);
                }

            }
            client.getConnectionManager().shutdown();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The int becomes a String here, so callers compare against text such as "200", not
        // against a number.
        return String.valueOf(resCode);
    }

    /**
     * Loads the extra field definitions of one category and returns the body or "". categID 12
     * gives urlforfields + "12/fields/", and a null categID becomes the text "null" in the path.
     * Arabic is requested through Accept-Language.
     */
    public static String getCategFields(Integer categID) {

        String responseStr = "";
        try {
            HttpClient client = new DefaultHttpClient();
            String req = global.urlforfields + categID + "/fields/";
            HttpGet httpget = new HttpGet(req);
            httpget.addHeader("Cache-Control", "no-cache");
            httpget.addHeader("Accept-Language", "ar");
            httpget.addHeader("Accept", "application/json");
            HttpResponse resp = client.execute(httpget);
            HttpEntity entt = resp.getEntity();

            if (entt != null) {
                responseStr = EntityUtils.toString(entt);
                System.err.println("responseStr  for getCategories=" + responseStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Deletes one image of an ad by path alone: urlfordeleteImage + "image/" + ad_id + "/" +
     * img_id + "/". The POST has no body, even though a form Content-Type header is set.
     */
    public static String deleteAds(String ad_id, String img_id) {
        String responseStr = "";
        try {
            HttpClient client = new DefaultHttpClient();

            HttpPost post = new HttpPost(global.urlfordeleteImage + "image/" + ad_id + "/" + img_id + "/");
            post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            post.addHeader("Authorization", "token " + global.token);
            post.addHeader("Cache-Control", "no-cache");

            HttpContext context = new BasicHttpContext();
            CookieStore cookieStore = new BasicCookieStore();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

            // The body is returned whatever the status, so the caller must read it to learn
            // whether the image was removed.
            HttpResponse resp = client.execute(post, context);
            HttpEntity entt = resp.getEntity();
            if (entt != null) {
                String response = EntityUtils.toString(entt);
                System.err.println("responseStr  for postCategory=" + response);
                responseStr = response;

            }
            client.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Uploads one ad image as a multipart POST with token, ads (the ad id) and file parts, and
     * returns the body or "". The image is sent at its given size, without the getResizedBitmap
     * step used for avatars.
     */
    public static String postImage(String token, Bitmap finalFullImage, String ad_id) {
        String responseStr = "";
        try {
            HttpClient client = new DefaultHttpClient();

            HttpPost post = new HttpPost(global.urlforpostimage);

            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("token", new StringBody(token));
            entity.addPart("ads", new StringBody(ad_id));

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // JPEG honors the quality hint, so 60 trades detail for a smaller upload. A null
            // finalFullImage throws here and ends in the catch, which returns "".
            finalFullImage.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            byte[] data = bos.toByteArray();
            // The filename ends in "logo.jpg" to match the JPEG bytes; the prefix is the
            // millisecond clock reading, as in the other uploads.
            ByteArrayBody bab1 = new ByteArrayBody(data, String.valueOf(System.currentTimeMillis()) + "logo.jpg");
            entity.addPart("file", bab1);

            post.setEntity(entity);

            HttpContext context = new BasicHttpContext();
            CookieStore cookieStore = new BasicCookieStore();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

            HttpResponse resp = client.execute(post, context);
            HttpEntity entt = resp.getEntity();
            if (entt != null) {
                String response = EntityUtils.toString(entt);
                System.err.println("responseStr  for postCategory=" + response);
                responseStr = response;

            }
            client.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Uploads a video file and an optional thumbnail for ad ad_id in one multipart POST, and
     * returns the body or "". The file is streamed from disk while the request is written, so a
     * missing or unreadable file fails inside execute and yields "".
     */
    public static String postVideo(String token, String video_path, String ad_id, Bitmap bm_thumb) {
        String responseStr = "";
        try {
            HttpClient client = new DefaultHttpClient();

            HttpPost post = new HttpPost(global.urlforpostvideo);

            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("token", new StringBody(token));
            entity.addPart("ads", new StringBody(ad_id));

            // getAbsolutePath resolves a relative path against the process's working directory and
            // returns an absolute path unchanged, so both File objects name the same file.
            String ActualVideoPath = new File(video_path).getAbsolutePath();

            File videoFile = new File(ActualVideoPath);
            // FileBody sends the file as generic binary content, with the file's own name as the
            // part's filename.
            FileBody fileBody = new FileBody(videoFile);
            entity.addPart("file", fileBody);


            // When bm_thumb is null the thumb part is left out entirely, where updateNewUser would
            // send an empty avatar part instead.
            if (bm_thumb != null) {
                Bitmap resizedBitmap = global.getResizedBitmap(bm_thumb, 1024, 768);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                resizedBitmap.compress(Bitmap.CompressFormat.PNG, 60, bos);
                byte[] data1 = bos.toByteArray();
                ByteArrayBody bab1 = new ByteArrayBody(data1, String.valueOf(System.currentTimeMillis()) + "logo.png");
                entity.addPart("thumb", bab1);
                System.out.println("Request str=" + bab1);
            }


            post.setEntity(entity);

            HttpContext context = new BasicHttpContext();
            CookieStore cookieStore = new BasicCookieStore();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

            HttpResponse resp = client.execute(post, context);
            HttpEntity entt = resp.getEntity();
            if (entt != null) {
                String response = EntityUtils.toString(entt);
                System.err.println("responseStr  for postCategory=" + response);
                responseStr = response;

            }
            client.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Looks up the name in key under urlcheckusername, with secondToken in the Authorization
     * header. The name goes into the path unencoded, so "ab" gives urlcheckusername + "ab/".
     * Returns the body or "", whatever the status.
     */
    public static String logincheckusingName(String key, String secondToken) {
        String responseStr = "";
        String userName = key;
        String token = secondToken;

        try {
            HttpClient client = new DefaultHttpClient();

            String url = global.urlcheckusername + userName + "/";
            // new HttpGet(String) parses its text with URI.create, so a character not allowed in a
            // URI, such as a space, throws IllegalArgumentException and the catch turns it into
            // "". The same holds for every URL built in this class from unencoded input.
            HttpGet httpget = new HttpGet(url);

            httpget.addHeader("Authorization", "token " + token);

            HttpResponse response = client.execute(httpget);
            HttpEntity resEntityt = response.getEntity();
            if (resEntityt != null) {
                responseStr = EntityUtils.toString(resEntityt);
                System.err.println("Username=" + userName + "===responseStr  for logincheckusingName=" + responseStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Activates a new account with a GET to urlforactivateAccount + key + "/", sent with no
     * Authorization header, and returns the body or "".
     */
    public static String activateaccount(String key) {
        String responseStr = "";
        String activation_code = key;
        try {
            HttpClient client = new DefaultHttpClient();

            String url = global.urlforactivateAccount + activation_code + "/";
            HttpGet httpget = new HttpGet(url);

            HttpResponse response = client.execute(httpget);
            HttpEntity resEntityt = response.getEntity();
            if (resEntityt != null) {
                responseStr = EntityUtils.toString(resEntityt);
                System.err.println("responseStr  for activateaccount=" + responseStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Submits a forgot-password activation code as a multipart POST to Domain_URL +
     * "/api/users/forget-password/activate/". The status code is only printed; the body is
     * returned either way, or "" on failure.
     */
    public static String activateaccountforforgot(String key) {
        String responseStr = "";
        String activation_code = key;

        try {
            HttpClient client = new DefaultHttpClient();

            HttpPost post = new HttpPost(global.Domain_URL + "/api/users/forget-password/activate/");
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("activation_code", new StringBody(activation_code));
            post.setEntity(entity);

            HttpContext context = new BasicHttpContext();
            CookieStore cookieStore = new BasicCookieStore();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

            HttpResponse httpResponse = client.execute(post, context);
            int resCode = httpResponse.getStatusLine().getStatusCode();
            System.out.println("Response =" + resCode);
            HttpEntity resEntityt = httpResponse.getEntity();

            if (resEntityt != null) {
                responseStr = EntityUtils.toString(resEntityt);
            }
            client.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Lists everything at urlforadsallcompany and returns the body or "". Arabic is requested
     * through the Force-Language header, while some other reads in this class use Accept-Language.
     */
    public static String AllcompanyAds(String type) {
        String responseStr = "";
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(global.urlforadsallcompany);
            httpget.addHeader("Cache-Control", "no-cache");
            httpget.addHeader("Force-Language", "ar");
            httpget.addHeader("Accept", "application/json");

            HttpResponse resp = client.execute(httpget);
            HttpEntity ent = resp.getEntity();

            if (ent != null) {
                responseStr = EntityUtils.toString(ent);
                System.err.println("responseStr  for companyAds=" + responseStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Follows the same pattern as AllcompanyAds but targets urlforposters and sends no language
     * header.
     */
    public static String AllpostersAds(String type) {
        String responseStr = "";
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(global.urlforposters);
            httpget.addHeader("Cache-Control", "no-cache");
            httpget.addHeader("Accept", "application/json");

            HttpResponse resp = client.execute(httpget);
            HttpEntity ent = resp.getEntity();

            if (ent != null) {
                responseStr = EntityUtils.toString(ent);
                System.err.println("responseStr  for companyAds=" + responseStr);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * The keyword is URL-encoded as UTF-8 into the query. Any failure is caught and gives "".
     */
    public static String SearchText(String keyword) {

        String responseStr = "";
        try {
            HttpClient client = new DefaultHttpClient();
            // A keyword "red car" becomes "?query=red+car" and "a&b" becomes "?query=a%26b", so
            // the keyword cannot split the query string. A null keyword makes URLEncoder throw,
            // which ends in "".
            String url = global.urlforadsallSearch + "?query=" + URLEncoder.encode(keyword, "UTF-8");
            HttpGet httpget = new HttpGet(url);
            httpget.addHeader("Cache-Control", "no-cache");
            httpget.addHeader("Accept", "application/json");

            HttpResponse resp = client.execute(httpget);
            HttpEntity ent = resp.getEntity();

            if (ent != null) {
                responseStr = EntityUtils.toString(ent);
                System.err.println("responseStr  for companyAds=" + responseStr);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Fetches urlfeaturedads with JSON requested and no cache, and returns the body or "".
     */
    public static String AllFeaturedAds() {

        String responseStr = "";
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(global.urlfeaturedads);
            httpget.addHeader("Accept", "application/json");
            httpget.addHeader("Cache-Control", "no-cache");

            HttpResponse resp = client.execute(httpget);
            HttpEntity ent = resp.getEntity();

            if (ent != null) {
                responseStr = EntityUtils.toString(ent);
                System.err.println("responseStr  for companyAds=" + responseStr);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * GETs the fixed urlforadscompany with JSON requested, and returns the body or "".
     */
    public static String getcompanyAds(String cat_id) {
        String responseStr = "";

        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(global.urlforadscompany);
            httpget.addHeader("Accept", "application/json");

            HttpResponse resp = client.execute(httpget);
            HttpEntity ent = resp.getEntity();

            if (ent != null) {
                responseStr = EntityUtils.toString(ent);
                System.err.println("responseStr  for companyAds=" + responseStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Reads the profile of global.username from Domain_URL + "/api/users/username/" + name + "/",
     * sending the token after the word "Token" and asking for Arabic. The name goes into the path
     * unescaped; a "+" in a path is sent and read literally, unlike in the query built by
     * getUserProfile.
     */
    public static String getUserData() {
        String responseStr = "";
        try {
            String username = global.username;
            HttpClient client = new DefaultHttpClient();
            String profileurl = global.Domain_URL + "/api/users/username/" + username + "/";
            HttpGet httpget = new HttpGet(profileurl);
            httpget.addHeader("Authorization", "Token " + global.token);
            httpget.addHeader("Accept", "application/json");
            httpget.addHeader("Cache-Control", "no-cache");
            httpget.addHeader("Accept-Language", "ar");

            HttpResponse resp = client.execute(httpget);
            HttpEntity ent = resp.getEntity();


            if (ent != null) {
                responseStr = EntityUtils.toString(ent);
                System.err.println("responseStr for Profile=" + responseStr);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    public static String getUserProfile() {
        String responseStr = "";
        try {
            // In a query string a "+" is read by form decoders as a space, so it is escaped to
            // "%2B": "+123" becomes "%2B123". Only "+" is escaped; other reserved characters pass
            // through unchanged.
            String username = global.username.replace("+", "%2B");
            HttpClient client = new DefaultHttpClient();
            // The request lists the ads of this user through the user query parameter of
            // /api/v2/ads/, and the body comes back unparsed or as "".
            String profileurl = global.Domain_URL + "/api/v2/ads/?user=" + username;
            HttpGet httpget = new HttpGet(profileurl);
            httpget.addHeader("Authorization", "Token " + global.token);
            httpget.addHeader("Accept", "application/json");
            httpget.addHeader("Cache-Control", "no-cache");
            httpget.addHeader("Accept-Language", "ar");
            HttpResponse resp = client.execute(httpget);
            HttpEntity ent = resp.getEntity();
            if (ent != null) {
                responseStr = EntityUtils.toString(ent);
                System.err.println("responseStr for Profile=" + responseStr);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * GETs urlforcompany with Arabic and JSON requested and no Authorization header, and returns
     * the body or "".
     */
    public static String getcompany(String token) {
        String responseStr = "";

        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(global.urlforcompany);
            httpget.addHeader("Cache-Control", "no-cache");
            httpget.addHeader("Accept-Language", "ar");
            httpget.addHeader("Accept", "application/json");
            HttpResponse resp = client.execute(httpget);
            HttpEntity ent = resp.getEntity();

            if (ent != null) {
                responseStr = EntityUtils.toString(ent);
                System.err.println("responseStr  for companyAds=" + responseStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Builds the same user-filtered ads URL as getUserProfile, but for the given username and
     * token, and uses Force-Language. The "+" escaping runs before the try, so a null username
     * throws a NullPointerException to the caller instead of returning "".
     */
    public static String getcompanybyuser(String token, String username) {
        String responseStr = "";
        username = username.replace("+", "%2B");
        String url = global.Domain_URL + "/api/v2/ads/?user=" + username;
        System.err.println("My Profile info--" + url);
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(url);
            httpget.addHeader("Cache-Control", "no-cache");
            httpget.addHeader("Authorization", "Token " + token);
            httpget.addHeader("Force-Language", "ar");
            httpget.addHeader("Accept", "application/json");
            HttpResponse resp = client.execute(httpget);
            HttpEntity ent = resp.getEntity();

            if (ent != null) {
                responseStr = EntityUtils.toString(ent);
                System.err.println("responseStr  for companyAds=" + responseStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Fetches the individual ads of one category by joining categoryID onto
     * urlforadsindividualcompany with no trailing slash. The token does not take part in the request.
     */
    public static String getindividualaddbyID(String token, String categoryID) {
        String responseStr = "";
        String url = global.urlforadsindividualcompany + categoryID;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(url);
            httpget.addHeader("Cache-Control", "no-cache");
            httpget.addHeader("Accept-Language", "ar");
            httpget.addHeader("Accept", "application/json");

            HttpResponse resp = client.execute(httpget);
            HttpEntity ent = resp.getEntity();

            if (ent != null) {
                responseStr = EntityUtils.toString(ent);
                System.err.println("responseStr  for companyAds=" + responseStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * GETs urlforadsindividualcompany with no id appended, the unfiltered form of the request in
     * getindividualaddbyID, and returns the body or "".
     */
    public static String getindividualAds(String token) {
        String responseStr = "";

        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(global.urlforadsindividualcompany);
            httpget.addHeader("Cache-Control", "no-cache");
            httpget.addHeader("Accept-Language", "ar");
            httpget.addHeader("Accept", "application/json");

            HttpResponse resp = client.execute(httpget);
            HttpEntity ent = resp.getEntity();

            if (ent != null) {
                responseStr = EntityUtils.toString(ent);
                System.err.println("responseStr  for companyAds=" + responseStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * GETs urlforcategories with Force-Language set to ar and JSON requested, and returns the body
     * or "".
     */
    public static String getCategories(String token) {
        String responseStr = "";
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(global.urlforcategories);
            httpget.addHeader("Cache-Control", "no-cache");
            httpget.addHeader("Force-Language", "ar");
            httpget.addHeader("Accept", "application/json");

            HttpResponse resp = client.execute(httpget);
            HttpEntity ent = resp.getEntity();

            if (ent != null) {
                responseStr = EntityUtils.toString(ent);
                System.err.println("responseStr  for getCategories=" + responseStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Works like getCategories but targets urlformenusharai and uses Accept-Language instead of
     * Force-Language.
     */
    public static String getPelrimexCategories(String token) {
        String responseStr = "";
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(global.urlformenusharai);
            httpget.addHeader("Cache-Control", "no-cache");
            httpget.addHeader("Accept-Language", "ar");
            httpget.addHeader("Accept", "application/json");

            HttpResponse resp = client.execute(httpget);
            HttpEntity ent = resp.getEntity();

            if (ent != null) {
                responseStr = EntityUtils.toString(ent);
                System.err.println("responseStr  for getCategories=" + responseStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Fetches the comments of ad id from urlforcomment + id, with no slash added and the token
     * argument in the Authorization header. Returns the body or "".
     */
    public static String getCommentList(String token, String id) {
        String responseStr = "";

        try {
            HttpClient client = new DefaultHttpClient();
            String url = global.urlforcomment + id;
            HttpGet httpget = new HttpGet(url);
            httpget.addHeader("Authorization", "token " + token);
            httpget.addHeader("Cache-Control", "no-cache");
            httpget.addHeader("Accept", "application/json");

            HttpResponse resp = client.execute(httpget);
            HttpEntity ent = resp.getEntity();

            if (ent != null) {
                responseStr = EntityUtils.toString(ent);
                System.err.println("responseStr  for getCategories=" + responseStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Adds ad id to the favourites with a multipart POST of the ads field, authorized with
     * global.token. Returns the status code, or 0 when the request fails before a status arrives;
     * the body is read only for the log.
     */
    public static int AddtoFav(String id) {
        int resCode = 0;
        try {
            HttpClient client = new DefaultHttpClient();

            HttpPost post = new HttpPost(global.Domain_URL + "/api/users/favourite/add/");
            post.addHeader("Authorization", "token " + global.token);
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("ads", new StringBody(id));
            post.setEntity(entity);
            // Execute HTTP Post Request
            HttpContext context = new BasicHttpContext();
            CookieStore cookieStore = new BasicCookieStore();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
            HttpResponse httpResponse = client.execute(post, context);
            resCode = httpResponse.getStatusLine().getStatusCode();
            System.out.println("Response =" + resCode);
            HttpEntity resEntityt = httpResponse.getEntity();
            if (resEntityt != null) {
                String response = EntityUtils.toString(resEntityt);
                System.err.println("responseStr  for favorite=" + response);
            }
            client.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resCode;
    }

    /**
     * Mirrors AddtoFav against the delete endpoint; the body is read to its end and dropped, and
     * only the status code is returned.
     */
    public static int removefromFav(String id) {
        int resCode = 0;
        try {
            HttpClient client = new DefaultHttpClient();

            HttpPost post = new HttpPost(global.Domain_URL + "/api/users/favourite/delete/");

            post.addHeader("Authorization", "token " + global.token);
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("ads", new StringBody(id));
            post.setEntity(entity);

            // Execute HTTP Post Request
            HttpContext context = new BasicHttpContext();
            CookieStore cookieStore = new BasicCookieStore();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
            HttpResponse httpResponse = client.execute(post, context);
            resCode = httpResponse.getStatusLine().getStatusCode();
            System.out.println("Response =" + resCode);
            HttpEntity resEntityt = httpResponse.getEntity();
            if (resEntityt != null) {
                EntityUtils.toString(resEntityt);
            }
            client.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resCode;
    }

    /**
     * Marks ad id as sold with a GET to Domain_URL + "/api/ads/sold/" + id + "/", authorized with
     * global.token, and returns the status code or 0.
     */
    public static int soldOutAdd(String id) {
        int resCode = 0;
        try {
            HttpClient client = new DefaultHttpClient();
            String url = global.Domain_URL + "/api/ads/sold/" + id + "/";

            HttpGet httpGet = new HttpGet(url);
            httpGet.addHeader("Authorization", "token " + global.token);
            httpGet.addHeader("Accept", "application/json");
            httpGet.addHeader("Cache-Control", "no-cache");
            HttpResponse resp = client.execute(httpGet);
            HttpEntity entt = resp.getEntity();
            // resCode is set before the body is read and parsed, so a body that is not JSON object
            // text still returns the real status, with a stack trace printed.
            resCode = resp.getStatusLine().getStatusCode();
            System.err.println("Response get=" + resCode);

            if (entt != null) {
                String response = EntityUtils.toString(entt);
                System.err.println("responseStr  for getCategories=" + response);
                // parsed only to surface malformed responses in the log
                new JSONObject(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resCode;
    }

    /**
     * Works like soldOutAdd against the suspend path but skips the JSON parse; id "5" gives
     * Domain_URL + "/api/ads/suspend/5/".
     */
    public static int suspendAdd(String id) {
        int resCode = 0;
        try {
            HttpClient client = new DefaultHttpClient();
            String url = global.Domain_URL + "/api/ads/suspend/" + id + "/";

            HttpGet httpGet = new HttpGet(url);
            httpGet.addHeader("Cache-Control", "no-cache");
            httpGet.addHeader("Authorization", "token " + global.token);
            httpGet.addHeader("Accept", "application/json");
            HttpResponse resp = client.execute(httpGet);
            HttpEntity entt = resp.getEntity();
            resCode = resp.getStatusLine().getStatusCode();
            System.err.println("Response get=" + resCode);

            if (entt != null) {
                String response = EntityUtils.toString(entt);
                System.err.println("responseStr  for getCategories=" + response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resCode;
    }

    /**
     * Reads one ad from urlforadsallSearch + id + "/" and returns its views, favourite and
     * total_favourites values, in that order, in a three-slot array. Any slot not filled stays
     * null, as happens when there is no body, the request fails or the parse fails.
     */
    public static String[] chkstatustoFav(String id) {

        String[] response = new String[3];
        try {
            HttpClient client = new DefaultHttpClient();
            String url = global.urlforadsallSearch + id + "/";

            HttpGet httpGet = new HttpGet(url);
            httpGet.addHeader("Cache-Control", "no-cache");
            httpGet.addHeader("Authorization", "token " + global.token);
            httpGet.addHeader("Accept", "application/json");

            HttpResponse resp = client.execute(httpGet);
            HttpEntity entt = resp.getEntity();

            if (entt != null) {
                String myresponse = EntityUtils.toString(entt);

                System.err.println("responseStr  for isFavorNot=" + myresponse);

                JSONObject joForJSON = new JSONObject(myresponse);
                // getString turns numbers and booleans into text, so a views count of 12 arrives
                // as "12" and a favourite flag true as "true". A missing key throws JSONException
                // and leaves the later slots null; if only "favourite" were missing, the result
                // would be {views, null, null}.
                response[0] = joForJSON.getString("views");
                response[1] = joForJSON.getString("favourite");
                response[2] = joForJSON.getString("total_favourites");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Fetches the details of one ad from urlforadsallcompany + id, the same base that
     * AllcompanyAds lists from, so id "42" gives that base followed by "42" with no slash. Returns
     * the body or "".
     */
    public static String getAdsDetails(String id) {
        String responseStr = "";
        try {
            HttpClient client = new DefaultHttpClient();
            String url = global.urlforadsallcompany + id;
            HttpGet httpget = new HttpGet(url);
            httpget.addHeader("Cache-Control", "no-cache");
            httpget.addHeader("Accept-Language", "ar");
            httpget.addHeader("Accept", "application/json");

            HttpResponse resp = client.execute(httpget);
            HttpEntity ent = resp.getEntity();

            if (ent != null) {
                responseStr = EntityUtils.toString(ent);
                System.err.println("responseStr  for getCategories=" + responseStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Posts a comment on ad id as UTF-8 form data, so "hi there" is sent as "comment=hi+there".
     * Returns the status code or 0; the body is read and dropped.
     */
    public static int AddComment(String comment, String id) {
        int resCode = 0;
        try {
            HttpClient client = new DefaultHttpClient();

            HttpPost post = new HttpPost(global.Domain_URL + "/api/comment/add/" + id + "/");

            post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            post.addHeader("Authorization", "token " + global.token);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(0);
            nameValuePairs.add(new BasicNameValuePair("comment", comment));

            post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            HttpContext context = new BasicHttpContext();
            CookieStore cookieStore = new BasicCookieStore();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

            HttpResponse httpResponse = client.execute(post, context);
            resCode = httpResponse.getStatusLine().getStatusCode();
            System.out.println("Response =" + resCode);
            HttpEntity resEntityt = httpResponse.getEntity();
            if (resEntityt != null) {
                EntityUtils.toString(resEntityt);
            }
            client.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resCode;
    }

    /**
     * Lists the favourites at urlforfavorite, with the token argument in the Authorization header,
     * and returns the body or "".
     */
    public static String getFavoriteList(String token) {
        String responseStr = "";

        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(global.urlforfavorite);
            httpget.addHeader("Authorization", "token " + token);
            httpget.addHeader("Cache-Control", "no-cache");
            httpget.addHeader("Accept", "application/json");

            HttpResponse resp = client.execute(httpget);
            HttpEntity ent = resp.getEntity();

            if (ent != null) {
                responseStr = EntityUtils.toString(ent);
                System.err.println("responseStr  for getFavoriteList=" + responseStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Reports ad adID with a multipart POST of type and description, both in UTF-8, to Domain_URL
     * + "/api/ads/" + adID + "/report/". Returns the status code, or 0 on an early failure.
     */
    public static int reportAd(String adID, String type, String desc) {
        int resCode = 0;
        try {
            HttpClient client = new DefaultHttpClient();

            HttpPost post = new HttpPost(global.Domain_URL + "/api/ads/" + adID + "/report/");

            post.addHeader("Authorization", "token " + global.token);
            post.addHeader("Cache-Control", "no-cache");

            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("type", new StringBody(type, Charset.forName("UTF-8")));
            entity.addPart("description", new StringBody(desc, Charset.forName("UTF-8")));
            post.setEntity(entity);

            HttpContext context = new BasicHttpContext();
            CookieStore cookieStore = new BasicCookieStore();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

            HttpResponse httpResponse = client.execute(post, context);
            resCode = httpResponse.getStatusLine().getStatusCode();

            HttpEntity resEntityt = httpResponse.getEntity();
            if (resEntityt != null) {
                // The body is read to its end and dropped; only the status code goes to the log
                // and back to the caller.
                EntityUtils.toString(resEntityt);
                System.err.println("responseStr  for report =" + resCode);
            }
            client.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resCode;
    }

}
