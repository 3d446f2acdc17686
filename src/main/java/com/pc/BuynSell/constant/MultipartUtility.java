/*
 * Each instance builds one request. The constructor opens the connection and its output stream at
 * once, each addFormField appends one text part, and finish writes the closing boundary and reads
 * the reply. So fields must be added before finish, and finish runs last and only once.
 */
package com.pc.BuynSell.constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a multipart/form-data POST over HttpURLConnection with the user's token. finish() returns
 * the whole response body, or the error body when the server answers with an error status.
 */
public class MultipartUtility {
	private static final String LINE = "\r\n";
	/**
	 * The boundary is built from the current time, so no field value may contain it.
	 */
	private final String boundary = "===" + System.currentTimeMillis() + "===";
	private final String charset;
	private final HttpURLConnection httpConn;
	private final OutputStream out;

	public MultipartUtility(String requestURL, String charset, String token)
			throws IOException {
		this.charset = charset;
		httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
		httpConn.setUseCaches(false);
		httpConn.setDoOutput(true);
		httpConn.setDoInput(true);
		httpConn.setRequestMethod("POST");
		httpConn.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + boundary);
		httpConn.setRequestProperty("Authorization", "token " + token);
		// Getting the output stream connects, so request properties cannot be changed after this.
		out = httpConn.getOutputStream();
	}

	public void addFormField(String name, String value) throws IOException {
		write("--" + boundary + LINE
				+ "Content-Disposition: form-data; name=\"" + name + "\"" + LINE
				+ "Content-Type: text/plain; charset=" + charset + LINE + LINE
				+ value + LINE);
	}

	public String finish() throws IOException {
		write("--" + boundary + "--" + LINE);
		out.close();
		try {
			// Status 400 or above reads the error stream, which may be null; in that case an empty
			// string is returned.
			InputStream in = httpConn.getResponseCode() >= 400 ? httpConn
					.getErrorStream() : httpConn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;)
					body.write(buf, 0, n);
				in.close();
			}
			return body.toString(charset);
		} finally {
			httpConn.disconnect();
		}
	}

	private void write(String s) throws IOException {
		out.write(s.getBytes(charset));
	}
}
