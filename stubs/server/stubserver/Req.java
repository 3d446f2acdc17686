/*
 * Reads one whole exchange up front. The constructor drains the body once and fills query and
 * form. A multipart part that has a filename and some content goes to files and fileNames instead
 * of form. Later calls such as at, g, p and token read only these maps and the headers. at leaves
 * its path matcher in m, so g reads the groups of the last at match.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the app's web service (see StubServer): one request with its query,
 * its form (multipart or urlencoded, on any verb) and its uploaded files.
 */
class Req {
	static final java.nio.charset.Charset UTF8 = StandardCharsets.UTF_8;
	final HttpExchange ex;
	final String method, path;
	final Map<String, String> query = new LinkedHashMap<String, String>(), form = new HashMap<String, String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Map<String, String> fileNames = new HashMap<String, String>();
	Matcher m;

	Req(HttpExchange ex) throws IOException {
		this.ex = ex;
		method = ex.getRequestMethod();
		path = ex.getRequestURI().getRawPath();
		decode(ex.getRequestURI().getRawQuery(), query);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = header("Content-Type");
		if (type.toLowerCase().startsWith("multipart/") && type.contains("boundary="))
			multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
		else if (type.toLowerCase().startsWith("application/x-www-form-urlencoded"))
			decode(new String(body, UTF8), form);
	}

	static void decode(String s, Map<String, String> into) throws IOException {
		if (s == null)
			return;
		for (String pair : s.split("&")) {
			if (pair.length() == 0)
				continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	void multipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			while (start < body.length && (body[start] == '\r' || body[start] == '\n'))
				start++;
			int next = indexOf(body, delim, start), head = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
			if (next < 0 || head < 0 || head > next)
				break;
			int end = next;
			if (end > 0 && body[end - 1] == '\n')
				end--;
			if (end > 0 && body[end - 1] == '\r')
				end--;
			String headers = new String(body, start, head - start, UTF8);
			byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, end));
			String name = attr(headers, "name"), file = attr(headers, "filename");
			// An empty file part is kept as a form value, so a form with no chosen file leaves
			// files without that name.
			if (name != null && file != null && content.length > 0) {
				files.put(name, content);
				fileNames.put(name, file);
			} else if (name != null)
				form.put(name, new String(content, UTF8));
			pos = next;
		}
	}

	static String attr(String headers, String key) {
		Matcher x = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return x.find() ? x.group(1) : null;
	}

	static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}

	String header(String name) {
		String v = ex.getRequestHeaders().getFirst(name);
		return v == null ? "" : v.trim();
	}

	/** Verb and path match; a GET also matches without its trailing slash. */
	boolean at(String verb, String regex) {
		if (!method.equalsIgnoreCase(verb))
			return false;
		m = Pattern.compile(regex).matcher(path);
		if (m.matches())
			return true;
		m = Pattern.compile(regex).matcher(path + "/");
		return verb.equals("GET") && m.matches();
	}

	/** A path group, percent-decoded with '+' kept (usernames like +965...). */
	String g(int i) {
		try {
			return URLDecoder.decode(m.group(i).replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return m.group(i);
		}
	}

	/** A form value, else a query value, else "". */
	String p(String name) {
		String v = form.containsKey(name) ? form.get(name) : query.get(name);
		return v == null ? "" : v.trim();
	}

	boolean ar() {
		String l = header("Force-Language");
		if (l.length() == 0)
			l = header("Accept-Language");
		if (l.length() == 0)
			l = p("lang");
		return l.toLowerCase().startsWith("ar");
	}

	/** "Authorization: token <t>" (any case), else a "token"/"Token" form part. */
	String token() {
		String a = header("Authorization");
		if (a.toLowerCase().startsWith("token "))
			return a.substring(6).trim();
		return form.containsKey("Token") ? p("Token") : p("token");
	}

	String base() {
		String host = header("Host");
		return "http://" + (host.length() > 0 ? host : "localhost:" + ex.getLocalAddress().getPort());
	}

	/** This request's URL at another page, keeping every filter and the language. */
	String page(int n) throws IOException {
		StringBuilder b = new StringBuilder(base() + path + "?");
		for (Map.Entry<String, String> e : query.entrySet())
			if (!e.getKey().equals("page") && !e.getKey().equals("lang"))
				b.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
		return b.append("page=").append(n).append("&lang=").append(ar() ? "ar" : "en").toString();
	}

	void send(int code, String type, byte[] body) throws IOException {
		if (type != null)
			ex.getResponseHeaders().set("Content-Type", type);
		boolean empty = code == 204 || body.length == 0;
		ex.sendResponseHeaders(code, empty ? -1 : body.length);
		if (!empty)
			ex.getResponseBody().write(body);
	}

	void json(int code, Object o) throws IOException {
		send(code, "application/json; charset=utf-8", o.toString().getBytes(UTF8));
	}
}
