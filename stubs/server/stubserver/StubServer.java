/*
 * Stands in for the app's web service, which can't be had here. A small working replacement of
 * every endpoint the app calls, answered from an in-memory store that starts
 * from the seed file stubs/server/seed.json (or the file named by -Dstub.seed). Uploaded files are
 * kept in a temporary folder and served back under /media/. The SMS gateway is not rebuilt: each
 * activation or password reset code is printed in one line, as the SMS would have said it.
 * Run: StubServer.start(port) in-process (0 = a free port), or main [port] (default 8000).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer implements HttpHandler {
	static final int PAGE = 10, QUOTA = 10;

	static class Field { int id; String en, ar; List<String[]> choices = new ArrayList<String[]>(); }
	static class Cat { int id; String en, ar; Cat parent; List<Cat> subs = new ArrayList<Cat>(); List<Field> fields = new ArrayList<Field>(); }
	static class Img { int id, w, h; String file; }
	static class Tag { int id; User user; Cat cat; String tags; boolean active; }
	static class Note { int id, ad; User user; String text, date; }
	static class User {
		int id, quota = QUOTA;
		String username, password, first = "", last = "", email = "", mobile = "", gender = "", dob = "", avatar = "", token, code, resetCode, regId = "", joined, login = "";
		boolean active, company, featured;
		Set<Integer> favs = new LinkedHashSet<Integer>();
	}
	static class Ad {
		int id, views;
		User user;
		Cat cat;
		String title, desc, price, condition = "used", email = "", phone = "", date;
		Map<Integer, String> values = new LinkedHashMap<Integer, String>();
		boolean sold, featured, active = true;
		List<Img> images = new ArrayList<Img>();
		List<String[]> videos = new ArrayList<String[]>();
	}

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<Integer, Ad> ads = new LinkedHashMap<Integer, Ad>();
	final Map<Integer, Cat> cats = new HashMap<Integer, Cat>();
	final List<Cat> tops = new ArrayList<Cat>();
	final Map<Integer, Field> fieldDefs = new HashMap<Integer, Field>();
	final Map<Integer, Tag> tags = new LinkedHashMap<Integer, Tag>();
	final List<Note> comments = new ArrayList<Note>();
	final Map<String, String[]> devices = new HashMap<String, String[]>();
	final Map<String, String> lastCodes = new HashMap<String, String>();
	final SecureRandom random = new SecureRandom();
	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	JSONObject seed;
	int seq = 0, reports = 0;
	HttpServer server;
	ExecutorService pool;
	Path dir;

	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer();
		String file = System.getProperty("stub.seed", "stubs/server/seed.json");
		String text = new String(Files.readAllBytes(Paths.get(file)), Req.UTF8);
		s.dir = Files.createTempDirectory("stubserver");
		try {
			s.load(new JSONObject(text));
		} catch (Exception e) {
			throw new IOException("bad seed file " + file + ": " + e, e);
		}
		s.server = HttpServer.create(new InetSocketAddress(port), 0);
		s.server.createContext("/", s);
		s.pool = Executors.newCachedThreadPool();
		s.server.setExecutor(s.pool);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://localhost:" + port();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
		File[] files = dir.toFile().listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			files[i].delete();
		dir.toFile().delete();
	}

	/** The last activation or reset code "sent" to this username, or null. */
	public synchronized String lastCode(String username) {
		return lastCodes.get(username);
	}

	public static void main(String[] args) throws Exception {
		final StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		System.out.println("Stub web service running at " + s.baseUrl());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- seed

	void load(JSONObject seed) throws Exception {
		this.seed = seed;
		JSONArray a = seed.getJSONArray("fields");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Field f = new Field();
			f.id = o.getInt("id");
			f.en = o.getString("en");
			f.ar = o.getString("ar");
			JSONArray c = o.getJSONArray("choices");
			for (int j = 0; j < c.length(); j++)
				f.choices.add(new String[] { c.getJSONArray(j).getString(0), c.getJSONArray(j).getString(1) });
			fieldDefs.put(f.id, f);
		}
		a = seed.getJSONArray("categories");
		for (int i = 0; i < a.length(); i++)
			tops.add(cat(a.getJSONObject(i), null));
		a = seed.getJSONArray("users");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			User u = newUser(o.getString("username"));
			u.password = o.getString("password");
			u.first = o.optString("first_name");
			u.email = o.optString("email");
			u.gender = o.optString("gender");
			u.dob = o.optString("date_of_birth");
			u.company = o.optBoolean("company");
			u.featured = o.optBoolean("featured");
			u.quota = o.optInt("quota", QUOTA);
			u.active = true;
			u.token = newToken();
		}
		a = seed.getJSONArray("ads");
		long now = System.currentTimeMillis();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Ad ad = newAd(users.get(o.getString("user")), cats.get(o.getInt("category")));
			ad.date = dateFormat.format(new Date(now - (a.length() - i) * 3600000L));
			ad.title = o.getString("title");
			ad.desc = o.getString("desc");
			ad.price = o.getString("price");
			ad.featured = o.optBoolean("featured");
			setValues(ad, o.optString("fields"));
			// The seed gives only a count of images, and each one is a picture drawn here. For
			// example, ad 3 with two images gets ad3-0.png and ad3-1.png, drawn at hues 21 and 22.
			for (int j = 0; j < o.optInt("images"); j++)
				ad.images.add(image(picture("ad" + ad.id + "-" + j + ".png", 400, 300, ad.id * 7 + j)));
		}
		a = seed.getJSONArray("posters");
		for (int i = 0; i < a.length(); i++)
			picture("poster" + a.getJSONObject(i).getInt("id") + ".png", 600, 300, 50 + i);
		picture("video.png", 320, 240, 99);
	}

	Cat cat(JSONObject o, Cat parent) throws Exception {
		Cat c = new Cat();
		c.id = o.getInt("id");
		c.en = o.getString("en");
		c.ar = o.getString("ar");
		c.parent = parent;
		JSONArray f = o.optJSONArray("fields");
		for (int i = 0; f != null && i < f.length(); i++)
			c.fields.add(fieldDefs.get(f.getInt(i)));
		JSONArray s = o.optJSONArray("sub");
		for (int i = 0; s != null && i < s.length(); i++)
			c.subs.add(cat(s.getJSONObject(i), c));
		cats.put(c.id, c);
		picture("icon" + c.id + ".png", 96, 96, c.id);
		return c;
	}

	/** Writes a small one-colour PNG (a lighter band across it) into the media folder. */
	String picture(String name, int w, int h, int hue) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor(hue * 0.13f, 0.5f, 0.8f));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.getHSBColor(hue * 0.13f, 0.25f, 0.95f));
		g.fillRect(0, h / 3, w, h / 3);
		g.dispose();
		ImageIO.write(img, "png", dir.resolve(name).toFile());
		return name;
	}

	// ---------------------------------------------------------------- store helpers

	User newUser(String username) {
		User u = new User();
		u.id = users.size() + 1;
		u.username = username;
		u.mobile = username;
		u.joined = now();
		users.put(username, u);
		return u;
	}

	Ad newAd(User u, Cat c) {
		Ad a = new Ad();
		a.id = ads.size() + 1;
		a.user = u;
		a.cat = c;
		a.date = now();
		ads.put(a.id, a);
		return a;
	}

	Img image(String file) throws IOException {
		Img i = new Img();
		i.id = ++seq;
		i.file = file;
		i.w = 400;
		i.h = 300;
		BufferedImage b = ImageIO.read(dir.resolve(file).toFile());
		if (b != null) {
			i.w = b.getWidth();
			i.h = b.getHeight();
		}
		return i;
	}

	String save(Req r, String part) throws IOException {
		String name = r.fileNames.get(part), ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
		String file = (++seq) + ext.replaceAll("[^.A-Za-z0-9]", "");
		Files.write(dir.resolve(file), r.files.get(part));
		return file;
	}

	String now() {
		return dateFormat.format(new Date());
	}

	String newToken() {
		return new java.math.BigInteger(160, random).toString(16);
	}

	String newCode() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	/** Keeps "id::value" pairs of known fields, from "3::Red;;4::Large;;"; values not sent stay. */
	void setValues(Ad a, String s) {
		for (String pair : s.split(";;")) {
			int i = pair.indexOf("::");
			if (i > 0 && pair.substring(0, i).trim().matches("\\d+"))
				a.values.put(Integer.parseInt(pair.substring(0, i).trim()), pair.substring(i + 2).trim());
		}
	}

	Cat top(Cat c) {
		return c.parent == null ? c : top(c.parent);
	}

	boolean within(Cat c, Cat root) {
		return c == root || c.parent != null && within(c.parent, root);
	}

	int favCount(Ad a) {
		int n = 0;
		for (User u : users.values())
			if (u.favs.contains(a.id))
				n++;
		return n;
	}

	int liveAds(User u) {
		int n = 0;
		for (Ad a : ads.values())
			if (a.user == u && a.active)
				n++;
		return n;
	}

	User auth(Req r) {
		String t = r.token();
		for (User u : users.values())
			if (u.active && t.length() > 0 && t.equals(u.token))
				return u;
		return null;
	}

	Ad ad(String id) {
		Ad a = ads.get(Integer.valueOf(id));
		return a != null && a.active ? a : null;
	}

	/** Live ads, newest first, that pass the filter and contain the "query" text if one is given. */
	List<Ad> list(Req r, java.util.function.Predicate<Ad> filter) {
		String q = r.p("query").toLowerCase();
		List<Ad> l = new ArrayList<Ad>();
		for (Ad a : ads.values())
			if (a.active && filter.test(a) && (q.length() == 0 || (a.title + " " + a.desc + " " + a.cat.en + " " + a.cat.ar).toLowerCase().contains(q)))
				l.add(0, a);
		return l;
	}

	// ---------------------------------------------------------------- JSON

	static JSONObject obj(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return o;
	}

	static JSONObject error(String msg) throws Exception {
		return obj("non_field_errors", new JSONArray().put(msg));
	}

	String media(Req r, String file) {
		return file == null || file.length() == 0 ? "" : r.base() + "/media/" + file;
	}

	String name(Cat c, Req r) {
		return r.ar() ? c.ar : c.en;
	}

	JSONObject catRef(Cat c, Req r) throws Exception {
		return obj("id", c.id, "name", name(c, r), "icon", media(r, "icon" + c.id + ".png"));
	}

	JSONArray defs(Cat c, Req r) throws Exception {
		JSONArray a = new JSONArray();
		for (Field f : c.fields) {
			JSONArray ch = new JSONArray();
			for (int i = 0; i < f.choices.size(); i++)
				ch.put(obj("id", f.id * 100 + i + 1, "name", f.choices.get(i)[r.ar() ? 1 : 0]));
			a.put(obj("id", f.id, "name", r.ar() ? f.ar : f.en, "choices", ch));
		}
		return a;
	}

	JSONObject catNode(Cat c, Req r) throws Exception {
		JSONArray subs = new JSONArray(), flat = new JSONArray();
		for (Cat s : c.subs) {
			subs.put(catNode(s, r));
			flat.put(catRef(s, r));
		}
		return catRef(c, r).put("active", true).put("fields", defs(c, r)).put("sub_categories", subs).put("category", flat);
	}

	JSONObject userJson(User u, Req r) throws Exception {
		return obj("id", u.id, "username", u.username, "first_name", u.first, "last_name", u.last, "email", u.email,
				"mobile", u.mobile, "avatar_url", media(r, u.avatar), "date_joined", u.joined, "last_login", u.login,
				"is_active", u.active, "company", u.company, "featured", u.featured, "blacklist", false, "dateofbirth", u.dob);
	}

	JSONObject profile(User u, User me, Req r) throws Exception {
		JSONArray t = new JSONArray();
		for (Tag tag : tags.values())
			if (tag.user == u && me == u)
				t.put(obj("id", tag.id, "category_id", tag.cat.id, "category__menu", top(tag.cat).id, "is_active", tag.active,
						"tags__name", tag.tags.replace(',', ' ')));
		return userJson(u, r).put("date_of_birth", u.dob).put("gender", u.gender).put("total_ads", u.quota)
				.put("remaining_ads", Math.max(0, u.quota - liveAds(u))).put("tags", t).put("token", me == u ? u.token : "");
	}

	/** A field value in the asked language when it names one of the field's choices. */
	String value(Field f, String v, Req r) {
		for (String[] c : f.choices)
			if (c[0].equals(v) || c[1].equals(v))
				return c[r.ar() ? 1 : 0];
		return v == null ? "" : v;
	}

	JSONObject adJson(Ad a, User me, Req r) throws Exception {
		JSONArray fields = new JSONArray(), images = new JSONArray(), videos = new JSONArray();
		for (Field f : a.cat.fields)
			fields.put(obj("id", f.id, "field_name_en", f.en, "field_name_ar", f.ar, "value", value(f, a.values.get(f.id), r)));
		for (Img i : a.images) {
			String url = media(r, i.file);
			images.put(obj("id", i.id, "url", url, "thumbnail", url, "thumbnail_main", url, "width", i.w, "height", i.h,
					"thumbnail_width", i.w, "thumbnail_height", i.h, "thumbnail_width_main", i.w, "thumbnail_height_main", i.h));
		}
		for (String[] v : a.videos)
			videos.put(obj("url", media(r, v[0]), "thumb", media(r, v[1])));
		return obj("id", a.id, "title", a.title, "desc", a.desc, "price", a.price, "date", a.date, "views", a.views,
				"featured", a.featured, "sold", a.sold, "active", a.active, "total_favourites", favCount(a),
				"favourite", me != null && me.favs.contains(a.id) ? 1 : 0, "condition", a.condition, "email", a.email,
				"phone", a.phone, "category_title", name(a.cat, r), "fields", fields, "adsimages", images, "adsvideos", videos,
				"category", catRef(a.cat, r).put("active", true).put("menu", catRef(top(a.cat), r)),
				"new_category", catRef(a.cat, r).put("fields", defs(a.cat, r)), "user", userJson(a.user, r));
	}

	JSONObject page(Req r, List<Ad> l, User me) throws Exception {
		int p = r.p("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("page"))) : 1;
		JSONArray res = new JSONArray();
		for (int i = (p - 1) * PAGE; i < Math.min(l.size(), p * PAGE); i++)
			res.put(adJson(l.get(i), me, r));
		return obj("count", l.size(), "next", p * PAGE < l.size() ? r.page(p + 1) : JSONObject.NULL,
				"previous", p > 1 ? r.page(p - 1) : JSONObject.NULL, "results", res);
	}

	// ---------------------------------------------------------------- HTTP

	public void handle(HttpExchange ex) throws IOException {
		try {
			Req r = new Req(ex);
			if (r.at("GET", "/media/([^/]+)")) {
				File f = dir.resolve(r.g(1)).toFile();
				if (!f.isFile() || r.g(1).startsWith("."))
					r.json(404, "{\"detail\":\"Not found.\"}");
				else
					r.send(200, f.getName().endsWith(".png") ? "image/png" : f.getName().endsWith(".jpg") ? "image/jpeg"
							: f.getName().endsWith(".mp4") ? "video/mp4" : "application/octet-stream", Files.readAllBytes(f.toPath()));
				return;
			}
			synchronized (this) {
				route(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	void route(final Req r) throws Exception {
		final User me = auth(r);
		if (r.at("GET", "/api/categories/")) {
			JSONArray a = new JSONArray();
			for (Cat c : tops)
				a.put(catNode(c, r));
			r.json(200, a);
		} else if (r.at("GET", "/api/categories/(\\d+)/fields/")) {
			Cat c = cats.get(Integer.valueOf(r.g(1)));
			r.json(c == null ? 404 : 200, c == null ? obj("detail", "Not found.") : defs(c, r));
		} else if (r.at("GET", "/api/menu/")) {
			JSONArray a = new JSONArray(), menu = seed.getJSONArray("menu");
			for (int i = 0; i < menu.length(); i++) {
				JSONObject m = menu.getJSONObject(i);
				JSONArray c = new JSONArray(), ids = m.getJSONArray("categories");
				for (int j = 0; j < ids.length(); j++)
					c.put(catRef(cats.get(ids.getInt(j)), r));
				a.put(obj("id", m.getInt("id"), "name", m.getString(r.ar() ? "ar" : "en"), "icon", media(r, "icon" + ids.getInt(0) + ".png"), "category", c));
			}
			r.json(200, a);
		} else if (r.at("GET", "/api/posters/")) {
			JSONArray a = new JSONArray(), posters = seed.getJSONArray("posters");
			for (int i = 0; i < posters.length(); i++) {
				JSONObject p = posters.getJSONObject(i);
				a.put(obj("id", p.getInt("id"), "name", p.getString("name"), "email", p.getString("email"), "phone", p.getString("phone"),
						"website", p.getString("website"), "views", p.optInt("views"), "image", media(r, "poster" + p.getInt("id") + ".png")));
			}
			r.json(200, a);
		} else if (r.at("GET", "/api/users/companies/")) {
			JSONArray a = new JSONArray();
			for (User u : users.values())
				if (u.company && u.active)
					a.put(userJson(u, r));
			r.json(200, obj("count", a.length(), "next", JSONObject.NULL, "previous", JSONObject.NULL, "results", a));
		} else if (r.at("GET", "/aboutus/")) {
			r.send(200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body" + (r.ar() ? " dir=\"rtl\">" : ">")
					+ seed.getJSONObject("about").getString(r.ar() ? "ar" : "en") + "<p>" + liveCount() + "</p></body></html>").getBytes(Req.UTF8));
		} else if (device(r, me))
			return;
		else if (r.path.startsWith("/api/users/"))
			users(r, me);
		else if (r.path.matches("/api/(ads|v2/ads|comment)/.*"))
			adsRoutes(r, me);
		else
			r.json(404, obj("detail", "Not found."));
	}

	String liveCount() {
		int n = 0;
		for (Ad a : ads.values())
			if (a.active)
				n++;
		return n + " ads, " + users.size() + " members";
	}

	void users(Req r, User me) throws Exception {
		if (r.at("POST", "/api/users/auth/")) {
			User u = users.get(r.p("username"));
			if (u == null || !u.password.equals(r.p("password")))
				r.json(400, error("Unable to login with provided credentials."));
			else if (!u.active)
				r.json(400, error("User account is not activated."));
			else {
				if (r.p("reg_id").length() > 0)
					u.regId = r.p("reg_id");
				u.login = now();
				r.json(200, obj("token", u.token));
			}
		} else if (r.at("POST", "/api/users/register/")) {
			String name = r.p("username");
			User u = users.get(name);
			if (name.length() == 0 || r.p("password").length() == 0)
				r.json(400, error("Username and password are required."));
			else if (u != null && u.active)
				r.json(400, error("A user with that username already exists."));
			else {
				if (u == null)
					u = newUser(name);
				u.password = r.p("password");
				u.first = r.p("first_name");
				u.last = r.p("last_name");
				u.email = r.p("email");
				u.gender = r.p("gender");
				u.dob = r.p("date_of_birth");
				u.regId = r.p("reg_id");
				if (r.p("mobile").length() > 0)
					u.mobile = r.p("mobile");
				if (r.files.containsKey("avatar"))
					u.avatar = save(r, "avatar");
				u.token = newToken();
				u.code = sms(u, "\u0631\u0645\u0632 \u0627\u0644\u062a\u0633\u062c\u064a\u0644");
				r.json(201, userJson(u, r).put("token", u.token));
			}
		} else if (r.at("GET", "/api/users/activate/([^/]+)/")) {
			User u = byCode(r.g(1), false);
			if (u == null)
				r.json(400, error("Invalid activation code.").put("is_active", false));
			else {
				u.active = true;
				u.code = null;
				r.json(200, obj("is_active", true, "token", u.token, "username", u.username));
			}
		} else if (r.at("POST", "/api/users/forget-password/")) {
			User u = users.get(r.p("username"));
			if (u == null)
				r.json(400, error("No user with that username."));
			else {
				u.resetCode = sms(u, "\u0644\u062a\u0641\u0639\u064a\u0644 \u062e\u062f\u0645\u0629 \u062a\u063a\u064a\u0631 \u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0633\u0631\u064a");
				r.json(200, obj("result", "success"));
			}
		} else if (r.at("POST", "/api/users/forget-password/activate/")) {
			User u = byCode(r.p("activation_code"), true);
			if (u == null)
				r.json(400, error("Invalid code.").put("is_active", false));
			else
				r.json(200, obj("is_active", true, "token", signIn(u), "username", u.username));
		} else if (r.at("POST", "/api/users/forget-password/([^/]+)/")) {
			User u = byCode(r.g(1), true);
			if (u == null)
				r.json(400, error("Invalid code."));
			else if (r.p("password").length() == 0)
				r.json(400, error("Password may not be blank."));
			else {
				u.password = r.p("password");
				u.resetCode = null;
				r.json(200, obj("token", signIn(u), "username", u.username));
			}
		} else if (r.at("GET", "/api/users/username/([^/]+)/")) {
			User u = users.get(r.g(1));
			r.json(u == null ? 404 : 200, u == null ? obj("detail", "Not found.") : profile(u, me, r));
		} else if (me == null)
			r.json(401, error("Authentication credentials were not provided."));
		else if (r.at("PUT", "/api/users/me/")) {
			me.first = r.p("first_name");
			me.email = r.p("email");
			me.dob = r.p("date_of_birth");
			if (r.p("gender").length() > 0)
				me.gender = r.p("gender");
			if (r.files.containsKey("avatar"))
				me.avatar = save(r, "avatar");
			r.json(200, profile(me, me, r));
		} else if (r.at("POST", "/api/users/tags/") || r.at("POST", "/api/users/tags/update/(\\d+)/")) {
			boolean create = r.m.groupCount() == 0;
			Tag t = create ? new Tag() : tags.get(Integer.valueOf(r.g(1)));
			Cat c = r.p("category").matches("\\d+") ? cats.get(Integer.valueOf(r.p("category"))) : null;
			if (t == null || !create && t.user != me)
				r.json(404, error("No such alert."));
			else if (c == null)
				r.json(400, error("Please select a category."));
			else {
				if (create) {
					t.id = tags.size() + 1;
					t.user = me;
					tags.put(t.id, t);
				}
				t.cat = c;
				t.tags = r.p("tags");
				t.active = !r.p("is_active").equalsIgnoreCase("false");
				r.json(create ? 201 : 200, obj("id", t.id, "category", c.id, "tags", t.tags, "is_active", t.active));
			}
		} else if (r.at("POST", "/api/users/favourite/(add|delete)/")) {
			Ad a = r.p("ads").matches("\\d+") ? ad(r.p("ads")) : null;
			boolean add = r.g(1).equals("add");
			if (a == null)
				r.json(404, error("No such ad."));
			else if (add == me.favs.contains(a.id))
				r.json(400, error(add ? "This ad is already in your favourites." : "This ad is not in your favourites."));
			else if (add) {
				me.favs.add(a.id);
				r.json(201, obj("ads", a.id, "total_favourites", favCount(a)));
			} else {
				me.favs.remove(a.id);
				r.send(204, null, new byte[0]);
			}
		} else
			r.json(404, obj("detail", "Not found."));
	}

	/** The push service's device registration (global.register); anonymous devices too. */
	boolean device(Req r, User me) throws Exception {
		if (!r.at("POST", "/api/devices/"))
			return false;
		if (r.p("device_id").length() == 0)
			r.json(400, error("device_id is required."));
		else {
			devices.put(r.p("device_id"), new String[] { r.p("reg_id"), me == null ? "" : me.username });
			if (me != null && r.p("reg_id").length() > 0)
				me.regId = r.p("reg_id");
			r.json(201, obj("device_id", r.p("device_id"), "reg_id", r.p("reg_id")));
		}
		return true;
	}

	User byCode(String code, boolean reset) {
		for (User u : users.values())
			if (code.length() > 0 && code.equals(reset ? u.resetCode : u.code))
				return u;
		return null;
	}

	String signIn(User u) {
		u.active = true;
		u.code = null;
		u.login = now();
		return u.token;
	}

	/** The SMS gateway is not rebuilt: the message (the words MySMSReceiver looks for, then "= code") is printed instead. */
	String sms(User u, String what) {
		String code = newCode();
		lastCodes.put(u.username, code);
		System.out.println("SMS to " + u.mobile + ": Pelrimex " + what + " = " + code);
		return code;
	}

	void adsRoutes(final Req r, final User me) throws Exception {
		if (r.at("GET", "/api/v2/ads/")) {
			final String user = r.query.containsKey("user") ? r.query.get("user").replace(' ', '+').trim() : "";
			final User u = users.get(user);
			JSONObject o;
			if (r.p("favorites").equals("1"))
				o = page(r, list(r, a -> u != null && u == me && u.favs.contains(a.id)), me);
			else
				o = page(r, list(r, a -> user.length() == 0 || a.user == u), me);
			if (u != null)
				o.put("avatar_url", media(r, u.avatar)).put("first_name", u.first).put("email", u.email).put("date_of_birth", u.dob);
			r.json(200, o);
		} else if (r.at("GET", "/api/v2/ads/(\\d+)/")) {
			Ad a = ad(r.g(1));
			r.json(a == null ? 404 : 200, a == null ? obj("detail", "Not found.") : adJson(a, me, r));
		} else if (r.at("GET", "/api/ads/"))
			r.json(200, page(r, list(r, a -> true), me));
		else if (r.at("GET", "/api/ads/featured/"))
			r.json(200, page(r, list(r, a -> a.featured), me));
		else if (r.at("GET", "/api/ads/individual/"))
			r.json(200, page(r, list(r, a -> !a.user.company), me));
		else if (r.at("GET", "/api/ads/individual/(\\d+)/")) {
			final Cat c = cats.get(Integer.valueOf(r.g(1)));
			r.json(200, page(r, list(r, a -> c != null && within(a.cat, c)), me));
		} else if (r.at("GET", "/api/ads/company/"))
			r.json(200, page(r, list(r, a -> a.user.company), me));
		else if (r.at("GET", "/api/ads/company/([^/]+)/")) {
			final String user = r.g(1);
			r.json(200, page(r, list(r, a -> a.user.username.equals(user)), me));
		} else if (r.at("GET", "/api/ads/(\\d+)/")) {
			Ad a = ad(r.g(1));
			if (a != null)
				a.views++;
			r.json(a == null ? 404 : 200, a == null ? obj("detail", "Not found.") : adJson(a, me, r));
		} else if (r.at("GET", "/api/comment/(\\d+)/")) {
			JSONArray res = new JSONArray();
			for (Note n : comments)
				if (n.ad == Integer.parseInt(r.g(1)))
					res.put(obj("id", n.id, "comment", n.text, "date", n.date, "user", userJson(n.user, r)));
			r.json(200, obj("count", res.length(), "next", JSONObject.NULL, "previous", JSONObject.NULL, "results", res));
		} else if (r.at("POST", "/api/ads/(images|videos)/"))
			upload(r, me);
		else if (me == null)
			r.json(r.method.equals("GET") ? 400 : 401, error("Authentication credentials were not provided."));
		else
			own(r, me);
	}

	/** Image and video uploads: the token travels in a form part, and the ad must be the sender's. */
	void upload(Req r, User me) throws Exception {
		Ad a = r.p("ads").matches("\\d+") ? ad(r.p("ads")) : null;
		if (me == null)
			r.json(401, error("Authentication credentials were not provided."));
		else if (a == null || a.user != me)
			r.json(400, error("No such ad of yours."));
		else if (!r.files.containsKey("file"))
			r.json(400, error("No file was submitted."));
		else if (r.g(1).equals("images")) {
			Img i = image(save(r, "file"));
			a.images.add(i);
			r.json(201, obj("id", i.id, "ads", a.id, "url", media(r, i.file)));
		} else {
			String[] v = { save(r, "file"), r.files.containsKey("thumb") ? save(r, "thumb") : "video.png" };
			a.videos.clear();
			a.videos.add(v);
			r.json(201, obj("ads", a.id, "url", media(r, v[0]), "thumb", media(r, v[1])));
		}
	}

	/** Calls of a signed-in user on ads. */
	void own(Req r, User me) throws Exception {
		if (r.at("POST", "/api/ads/add/")) {
			Cat c = r.p("new_category").matches("\\d+") ? cats.get(Integer.valueOf(r.p("new_category"))) : null;
			if (c == null)
				r.json(400, error("Please select a category."));
			else if (r.p("title").length() == 0)
				r.json(400, error("Please enter a title."));
			else if (liveAds(me) >= me.quota)
				r.json(400, error("You have no ads left to post."));
			else {
				Ad a = newAd(me, c);
				edit(a, r);
				r.json(200, adJson(a, me, r));
			}
		} else if (r.at("POST", "/api/ads/update/(\\d+)/")) {
			Ad a = ad(r.g(1));
			Cat c = r.p("new_category").matches("\\d+") ? cats.get(Integer.valueOf(r.p("new_category"))) : null;
			if (a == null || a.user != me)
				r.json(404, error("No such ad of yours."));
			else if (c == null)
				r.json(400, error("Please select a category."));
			else {
				a.cat = c;
				edit(a, r);
				a.sold = r.p("sold").equalsIgnoreCase("true");
				r.json(200, adJson(a, me, r));
			}
		} else if (r.at("POST", "/api/ads/delete/image/(\\d+)/(\\d+)/")) {
			Ad a = ad(r.g(1));
			Img gone = null;
			for (Img i : a == null || a.user != me ? new ArrayList<Img>() : a.images)
				if (i.id == Integer.parseInt(r.g(2)))
					gone = i;
			if (gone == null)
				r.json(404, error("No such image of yours."));
			else {
				a.images.remove(gone);
				r.send(204, null, new byte[0]);
			}
		} else if (r.at("GET", "/api/ads/(sold|suspend)/(\\d+)/")) {
			Ad a = ad(r.g(2));
			if (a == null || a.user != me)
				r.json(400, error("No such ad of yours."));
			else {
				if (r.g(1).equals("sold"))
					a.sold = true;
				else
					a.active = false;
				r.json(200, adJson(a, me, r));
			}
		} else if (r.at("POST", "/api/ads/(\\d+)/report/")) {
			Ad a = ad(r.g(1));
			String[] types = { "", "spam", "wrong category", "expired", "other" };
			if (a == null)
				r.json(404, error("No such ad."));
			else if (!r.p("type").matches("[1-4]"))
				r.json(400, error("Unknown report type."));
			else {
				System.out.println("Report on ad " + a.id + " by " + me.username + ": " + types[Integer.parseInt(r.p("type"))] + " " + r.p("description"));
				r.json(201, obj("id", ++reports, "ads", a.id, "type", r.p("type"), "description", r.p("description")));
			}
		} else if (r.at("POST", "/api/comment/add/(\\d+)/")) {
			Ad a = ad(r.g(1));
			if (a == null || r.p("comment").length() == 0)
				r.json(400, error(a == null ? "No such ad." : "Comment may not be blank."));
			else {
				Note n = new Note();
				n.id = comments.size() + 1;
				n.ad = a.id;
				n.user = me;
				n.text = r.p("comment");
				n.date = now();
				comments.add(n);
				r.json(201, obj("id", n.id, "comment", n.text, "date", n.date));
			}
		} else
			r.json(404, obj("detail", "Not found."));
	}

	/** The form an ad is posted or edited with; a repeated part (email, phone) keeps its last value. */
	void edit(Ad a, Req r) {
		a.title = r.p("title");
		a.desc = r.p("desc");
		a.price = r.p("price");
		if (r.form.containsKey("email"))
			a.email = r.p("email");
		if (r.form.containsKey("phone"))
			a.phone = r.p("phone");
		if (r.p("condition").length() > 0)
			a.condition = r.p("condition");
		setValues(a, r.p("fields"));
	}
}
