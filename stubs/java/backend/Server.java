// Stand-in for the app's REST backend: one in-memory store seeded from stubs/seed.json (system property backend.seed overrides the path).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the webHost URLs that Common4Server.generateUrl builds (host[/vN]/uri?name=value...) and, through the
 * HTTP proxy setting, the fixed-address servlet URLs (absolute-form request lines), routed on the path without
 * the version. Every JSON answer is {success, result} or {success:false, error:{code, desc, extDesc}}; a route
 * that returns an object holding "success" gives the whole answer itself. "/img/..." and "/wap/..." values in
 * answers point at this server, which serves uploaded files and placeholder images and pages there.
 * A route is added by ROUTES.put(path, q -> ...) in one area class's add(), called from the static block below.
 */
public class Server {
	public interface Route {
		Object run(Q q) throws Exception;
	}

	/** One request: its parameters (query and multipart text parts) and the URLs of the files it uploaded. */
	public static class Q {
		public final Map<String, String> p = new HashMap<>();
		public final List<String> files = new ArrayList<>();

		public String s(String k) {
			return p.getOrDefault(k, "");
		}

		public int i(String k, int d) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return d;
			}
		}

		/** The user whose accessToken was sent, or else the userId sent (servlet URLs); "" for none. */
		public String user() {
			if (s("accessToken").isEmpty())
				return s("userId");
			JsonObject u = find("users", "accessToken", s("accessToken"));
			return u == null ? "" : Server.s(u, "id");
		}

		public String needUser() throws Fail {
			if (user().isEmpty())
				throw new Fail("AUTH-1002", "请先登录", null);
			return user();
		}
	}

	public static class Fail extends Exception {
		final String code;
		final Object result;

		public Fail(String code, String desc, Object result) {
			super(desc);
			this.code = code;
			this.result = result;
		}
	}

	public static final Map<String, Route> ROUTES = new HashMap<>();
	public static final String SERVLET = "/service/WMWServlet/servlet/";
	public static JsonObject db;
	static final Map<String, byte[]> uploads = new HashMap<>();
	static final Gson GSON = new Gson();

	static {
		ROUTES.put("/device/registerDevice", q -> {
			list("devices").removeIf(d -> s(d, "id").equals(q.s("deviceId")));
			list("devices").add(obj("id", q.s("deviceId"), "imsi", q.s("imsi"), "netType", q.s("netType"), "model", q.s("model"),
					"appVersion", q.s("appVersion"), "channel", q.s("channel"), "time", now()));
			return null;
		});
		ROUTES.put("/auth/token/checkToken", q -> {
			if (q.user().isEmpty() || !q.user().equals(q.s("userId")))
				throw new Fail("AUTH-1002", "登录已失效，请重新登录", null);
			return null;
		});
		ROUTES.put("/common/city/listStation", q -> map(list("cities"), "id name spell"));
		ROUTES.put("/advert/common/list", q -> map(filter(list("ads"), a -> s(a, "advertNo").equals(q.s("advertNo"))
				&& s(a, "cityId").equals(q.s("cityId"))), "id imgUrl advertName detailUrl advertStyle advertTime"));
		ROUTES.put("/share/common/getShareInfo", q -> {
			String coll = Map.of("COUPON", "coupons", "ADVERT", "ads", "ACTIVITY", "activities", "VMESSAGE", "weixuns", "BEMERCHANT", "joins").get(q.s("shareType"));
			JsonObject o = coll == null ? null : find(coll, "id", q.s("shareDataId"));
			if (o == null)
				throw new Fail("BIZ-1001", "分享内容不存在", null);
			return obj("shareTitle", s(o, "title") + s(o, "advertName"), "shareContent", s(o, "mark") + s(o, "summary"),
					"shareImgUrl", s(o, "imgUrl"), "shareUrl", "/wap/" + coll + "/" + s(o, "id"));
		});
		ROUTES.put("/click/common/add", q -> {
			boolean msg = q.s("clickCategory").equals("VEMESSAGE");
			JsonObject o = find(msg ? "weixuns" : "products", "id", q.s("clickId"));
			String f = msg ? "viewCount" : "clickCount";
			if (o != null)
				o.addProperty(f, o.has(f) ? o.get(f).getAsInt() + 1 : 1);
			return null;
		});
		ShopRoutes.add();
		CouponRoutes.add();
		ProductRoutes.add();
		TopicRoutes.add();
		UserRoutes.add();
		CircleRoutes.add();
		CloudRoutes.add();
		MessageRoutes.add();
	}

	private final HttpServer http;
	public final int port;

	private Server(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		this.port = http.getAddress().getPort();
	}

	/** Loads the seed afresh and serves on port (0: any free port). */
	public static Server start(int port) throws IOException {
		try (FileReader r = new FileReader(System.getProperty("backend.seed", "stubs/seed.json"), UTF_8)) {
			db = JsonParser.parseReader(r).getAsJsonObject();
		}
		uploads.clear();
		return new Server(port);
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		Properties hosts = new Properties();
		try (FileReader r = new FileReader("src/main/assets/host.properties", UTF_8)) {
			hosts.load(r);
		}
		int port = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(hosts.getProperty("webHost")).getPort();
		System.out.println("backend listening on http://127.0.0.1:" + start(port).port);
	}

	private void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath().replaceFirst("^/v\\d+/", "/"), type = "application/json;charset=utf-8";
		Q q = new Q();
		for (String kv : (x.getRequestURI().getRawQuery() == null ? new String[0] : x.getRequestURI().getRawQuery().split("&"))) {
			int i = kv.indexOf('=');
			q.p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
		String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		if (ct.startsWith("multipart/"))
			multipart(new String(x.getRequestBody().readAllBytes(), ISO_8859_1), "--" + ct.substring(ct.indexOf("boundary=") + 9), q);
		Route r = ROUTES.get(path);
		byte[] out;
		if (path.startsWith("/img/")) {
			out = uploads.containsKey(path) ? uploads.get(path) : image(path);
			type = "image/png";
		} else if (path.startsWith("/wap/")) {
			String[] a = path.split("/");
			JsonObject o = a.length > 3 && db.has(a[2]) ? find(a[2], "id", a[3]) : null;
			out = ("<html><body><h3>" + (o == null ? path : s(o, "title").isEmpty() ? s(o, "name") + s(o, "advertName") + s(o, "shopName") : s(o, "title")) + "</h3><p>"
					+ (o == null ? "" : s(o, "desc") + s(o, "mark") + s(o, "summary") + s(o, "shopAddr")) + "</p></body></html>").getBytes(UTF_8);
			type = "text/html;charset=utf-8";
		} else {
			String base = "\"http://127.0.0.1:" + port;
			out = answer(r, q).toString().replace("\"/img/", base + "/img/").replace("\"/wap/", base + "/wap/").getBytes(UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(r != null || !type.startsWith("application") ? 200 : 404, out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	private static synchronized JsonObject answer(Route r, Q q) {
		try {
			if (r == null)
				throw new Fail("SYS-1001", "接口不存在", null);
			Object v = r.run(q);
			if (v instanceof JsonObject && ((JsonObject) v).has("success"))
				return (JsonObject) v;
			return v == null ? obj("success", true) : obj("success", true, "result", v);
		} catch (Exception e) {
			Fail f = e instanceof Fail ? (Fail) e : new Fail("SYS-1000", String.valueOf(e), null);
			JsonObject o = obj("success", false, "error", obj("code", f.code, "desc", f.getMessage(), "extDesc", ""));
			if (f.result != null)
				o.add("result", tree(f.result));
			return o;
		}
	}

	/** Text parts become parameters; each file part is kept and its URL added to q.files. */
	private static void multipart(String body, String boundary, Q q) {
		for (String part : body.split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (h < 0 || !m.find() || m.start() > h)
				continue;
			byte[] data = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
			if (part.substring(0, h).contains("filename=")) {
				String url = "/img/upload" + uploads.size();
				uploads.put(url, data);
				q.files.add(url);
			} else
				q.p.put(m.group(1), new String(data, UTF_8));
		}
	}

	private static byte[] image(String path) throws IOException {
		BufferedImage im = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		g.setColor(new Color(path.hashCode() | 0x404040));
		g.fillRect(0, 0, 120, 120);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(im, "png", o);
		return o.toByteArray();
	}

	// ---- helpers for the route classes ----

	public static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			o.add((String) kv[i], tree(kv[i + 1]));
		return o;
	}

	public static JsonElement tree(Object v) {
		return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
	}

	/** The live list of the store's array name (created empty if absent). */
	public static List<JsonObject> list(String name) {
		if (!db.has(name))
			db.add(name, new JsonArray());
		return objs(db.getAsJsonArray(name));
	}

	@SuppressWarnings("unchecked")
	public static List<JsonObject> objs(JsonArray a) {
		return (List<JsonObject>) (List<?>) a.asList();
	}

	/** Whether o's array field holds the string v. */
	public static boolean has(JsonObject o, String field, String v) {
		return o.has(field) && o.getAsJsonArray(field).contains(new JsonPrimitive(v));
	}

	public static JsonObject merge(JsonObject into, JsonObject from) {
		for (Map.Entry<String, JsonElement> e : from.entrySet())
			into.add(e.getKey(), e.getValue());
		return into;
	}

	public static List<JsonObject> filter(List<JsonObject> l, java.util.function.Predicate<JsonObject> p) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject o : l)
			if (p.test(o))
				r.add(o);
		return r;
	}

	public static JsonObject find(String coll, String key, String value) {
		List<JsonObject> l = filter(list(coll), o -> s(o, key).equals(value));
		return l.isEmpty() ? null : l.get(0);
	}

	public static String s(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** A new object of o's fields named in spec ("name" or "outName=name", space-separated). */
	public static JsonObject pick(JsonObject o, String spec) {
		JsonObject r = new JsonObject();
		for (String f : spec.split(" ")) {
			String[] a = f.split("=");
			if (o.has(a[a.length - 1]))
				r.add(a[0], o.get(a[a.length - 1]));
		}
		return r;
	}

	public static JsonArray map(List<JsonObject> l, String spec) {
		JsonArray r = new JsonArray();
		for (JsonObject o : l)
			r.add(pick(o, spec));
		return r;
	}

	/** The page that pageIndex (servlets: page, from 1; 0 is the first too) and pageSize (default 10) ask for. */
	public static List<JsonObject> page(List<JsonObject> l, Q q) {
		int size = q.i("pageSize", 10), from = (Math.max(1, q.i("pageIndex", q.i("page", 1))) - 1) * size;
		return from < 0 || from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + size));
	}

	public static String nextId(String coll) {
		int max = 0;
		for (JsonObject o : list(coll))
			max = Math.max(max, Integer.parseInt(s(o, "id")));
		return String.valueOf(max + 1);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Metres from the location sent (locationX longitude, locationY latitude) to o's, or -1 without one. */
	public static double dist(JsonObject o, Q q) {
		if (q.s("locationX").isEmpty() || s(o, "locationX").isEmpty())
			return -1;
		double la1 = Math.toRadians(Double.parseDouble(q.s("locationY"))), la2 = Math.toRadians(Double.parseDouble(s(o, "locationY")));
		double dl = Math.toRadians(Double.parseDouble(s(o, "locationX")) - Double.parseDouble(q.s("locationX")));
		return 6371000 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl)));
	}

	/** The user's collection entry of that category and id, or null. */
	public static JsonObject collection(String user, String category, String id) {
		List<JsonObject> l = filter(list("collections"), c -> s(c, "userId").equals(user) && s(c, "category").equals(category) && s(c, "id").equals(id));
		return l.isEmpty() ? null : l.get(0);
	}

	public static int collectCount(String category, String id) {
		return filter(list("collections"), c -> s(c, "category").equals(category) && s(c, "id").equals(id)).size();
	}

	/** ["url", ...] as [{key: "url"}, ...]. */
	public static JsonArray urls(JsonObject o, String field, String key) {
		JsonArray r = new JsonArray();
		if (o.has(field))
			for (JsonElement e : o.getAsJsonArray(field))
				r.add(obj(key, e));
		return r;
	}
}
