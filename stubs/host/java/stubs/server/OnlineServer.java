// Stand-in for the maker's online servers (not project code): a loopback HTTP server answering the app's online requests for tests and the start.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN (not project code): the maker's online servers on loopback, for tests and the start.
 *
 * A plain-socket HTTP/1.1 server on 127.0.0.1 (any free port). It answers by the last segment of
 * the request path, in the format the project's code parses: JSON for the account, config,
 * search, favourite, position, pub and delivery services, UMSA binary packets for bus planning
 * and RTI, AES+zlib for the network location service. Search-like answers come from the places
 * in resources server/places.json and the lines of lines.json, matched against the request; users
 * near a route or in a view from users.json, network locations from the access points and cells
 * of cells.json, enterprise limits from limits.json; device positions and trucks are those the
 * devices sent. The key check (authcheck_mobile.php) always refuses.
 *
 * start() returns the port and is idempotent. It also sets the JVM's HTTP proxy to this server,
 * so that requests to hosts the code names itself (config host, KPND host...) reach it too and
 * nothing leaves the machine. configure(appPath) writes appPath/prever.cfg, the project's own
 * domain override, with every server domain pointing here.
 */
public class OnlineServer {

	/** The server's device key, given out Base64-encoded by the get_code requests. */
	public static final String DEVICE_KEY = "loopback-device-key";
	/** The position server's sign key. */
	public static final String POS_KEY = "loopback-pos-key";
	/** Key of the network location cipher (AES/ECB/PKCS5 of zlib). */
	public static final String LOC_KEY = "YOUR_API_SECRET_";
	/** The account the login accepts. */
	public static final String USER = "demo";
	public static final String PASSWORD = "demo123";

	private static ServerSocket serverSocket;
	private static int port;
	private static List<Place> places;
	private static List<Line> lines;
	private static List<User> users;
	private static List<Cell> cells;
	private static List<JsonObject> limits;
	private static final Gson gson = new Gson();
	private static final List<String[]> received = Collections.synchronizedList(new ArrayList<String[]>());
	/** Trucks by "duid/kuid". */
	private static final Map<String, List<JsonObject>> trucks = new HashMap<String, List<JsonObject>>();
	/** The duid given to each device code, and each duid's uploaded positions {x, y, time}. */
	private static final Map<String, Long> devices = new HashMap<String, Long>();
	private static final Map<Long, List<long[]>> tracks = new HashMap<Long, List<long[]>>();
	private static final AtomicLong ids = new AtomicLong(500);

	/** A place of the data file. */
	public static class Place {
		public String id;
		public String name;
		public String address;
		public String province;
		public String city;
		public String district;
		public int adcode;
		public double lng;
		public double lat;
		public String tel;
		public String type_name;
		public int type_code;
		/** The road the place lies on, and its traffic state (none: no traffic data). */
		public String road;
		public String rti;

		int x() {
			return (int) Math.round(lng * 1000000);
		}

		int y() {
			return (int) Math.round(lat * 1000000);
		}

		/** CLD units (degrees x 3600000), as the favourites carry them. */
		long cldX() {
			return Math.round(lng * 3600000);
		}

		long cldY() {
			return Math.round(lat * 3600000);
		}

		int[] cld() {
			return new int[] { (int) cldX(), (int) cldY() };
		}
	}

	/** A user of server/users.json: where it is and on which road (uid). */
	public static class User {
		public long kuid;
		public String name;
		public long roaduid;
		public double lng;
		public double lat;
	}

	/** An access point (mac) or a cell (lac, cellid) of server/cells.json and its position. */
	public static class Cell {
		public String mac;
		public int lac;
		public int cellid;
		public double lng;
		public double lat;
	}

	/** A bus line of server/lines.json: its stations are place ids. */
	public static class Line {
		public String id;
		public String name;
		public String type;
		public String start_time;
		public String end_time;
		public String price;
		public List<String> stations;
	}

	public static synchronized int start() {
		if (serverSocket != null) {
			return port;
		}
		try {
			places = load("/server/places.json", Place[].class);
			lines = load("/server/lines.json", Line[].class);
			users = load("/server/users.json", User[].class);
			cells = load("/server/cells.json", Cell[].class);
			limits = load("/server/limits.json", JsonObject[].class);
			serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			port = serverSocket.getLocalPort();
		} catch (IOException e) {
			throw new RuntimeException("loopback server: " + e, e);
		}
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						final Socket s = serverSocket.accept();
						Thread w = new Thread(new Runnable() {
							@Override
							public void run() {
								serve(s);
							}
						}, "online-server-conn");
						w.setDaemon(true);
						w.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "online-server");
		t.setDaemon(true);
		t.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
		// https would need a tunnel this server refuses: such requests fail here, none leaves
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(port));
		return port;
	}

	public static String baseUrl() {
		return "http://127.0.0.1:" + start() + "/";
	}

	public static List<Place> places() {
		start();
		return places;
	}

	/** Every svr_* domain at this server: base + the key with '-' for '_' + "/". */
	private static JsonObject domains() {
		String base = baseUrl();
		JsonObject item = new JsonObject();
		for (String key : DOMAIN_KEYS) {
			item.addProperty(key, base + key.replace('_', '-') + "/");
		}
		item.addProperty("reg_express", "^1[0-9]{10}$");
		return item;
	}

	/**
	 * Writes appPath/prever.cfg: the domain config with every svr_* domain at this server.
	 */
	public static void configure(String appPath) {
		JsonObject cfg = new JsonObject();
		cfg.addProperty("classtype", 2001001001L);
		cfg.addProperty("classname", "domain");
		cfg.addProperty("version", 1);
		cfg.add("configitem", domains());
		new File(appPath).mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(appPath, "prever.cfg"))) {
			out.write(cfg.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static final String[] DOMAIN_KEYS = { "svr_cmpub", "svr_kaccount", "svr_msg", "svr_bd",
			"svr_onlinenavi", "svr_onlinenavi1", "svr_pos", "phone_hdsc", "svr_kc", "svr_rti",
			"svr_rti1", "svr_kzu", "svr_kstat", "svr_ksearch", "svr_kweather", "svr_kfeedback",
			"svr_kteam", "svr_update", "svr_edata", "svr_kfriend", "svr_bigdata", "svr_download",
			"svr_hd_download", "svr_website", "svr_authcheck", "svr_ksubway", "svr_klogo",
			"svr_khygroup", "svr_kgo", "svr_kpaypoi", "svr_kopenplatform", "svr_kopenplatform_v2", "svr_kloc" };

	/** Every request so far: {path, query, body as text (decrypted for the location service)}. */
	public static List<String[]> received() {
		synchronized (received) {
			return new ArrayList<String[]>(received);
		}
	}

	/** The body of the last request whose path ends with pathEnd, or null. */
	public static String lastBody(String pathEnd) {
		synchronized (received) {
			for (int i = received.size() - 1; i >= 0; i--) {
				if (received.get(i)[0].endsWith(pathEnd)) {
					return received.get(i)[2];
				}
			}
		}
		return null;
	}

	private static <T> List<T> load(String resource, Class<T[]> type) throws IOException {
		InputStream in = OnlineServer.class.getResourceAsStream(resource);
		if (in == null) {
			throw new IOException(resource + " not on the class path");
		}
		List<T> list = new ArrayList<T>();
		Collections.addAll(list, gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type));
		return list;
	}

	private static Place place(String id) {
		for (Place p : places) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- HTTP

	private static class Req {
		String method;
		String path;
		String query = "";
		Map<String, String> params = new HashMap<String, String>();
		byte[] body = new byte[0];
		long rangeFrom = -1;

		String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		JsonObject json() {
			String t = text().trim();
			if (t.startsWith("obj=")) {
				t = t.substring(4);
			}
			if (!t.startsWith("{")) {
				return new JsonObject();
			}
			return JsonParser.parseString(t).getAsJsonObject();
		}

		/** A value from the query or, for JSON bodies, from the body. */
		String get(String key) {
			if (params.containsKey(key)) {
				return params.get(key);
			}
			JsonObject o = json();
			if (o.has(key) && o.get(key).isJsonPrimitive()) {
				return o.get(key).getAsString();
			}
			return null;
		}
	}

	private static class Resp {
		String type = "application/json; charset=utf-8";
		byte[] body;
		int status = 200;

		static Resp json(Object o) {
			Resp r = new Resp();
			r.body = (o instanceof JsonElement ? o.toString() : gson.toJson(o))
					.getBytes(StandardCharsets.UTF_8);
			return r;
		}

		static Resp bytes(byte[] b) {
			Resp r = new Resp();
			r.type = "application/octet-stream";
			r.body = b;
			return r;
		}
	}

	private static void serve(Socket s) {
		try {
			s.setSoTimeout(15000);
			InputStream in = s.getInputStream();
			String line = readLine(in);
			if (line == null || line.isEmpty()) {
				s.close();
				return;
			}
			String[] parts = line.split(" ");
			Req req = new Req();
			req.method = parts[0];
			String target = parts.length > 1 ? parts[1] : "/";
			int scheme = target.indexOf("://");
			if (scheme >= 0) {
				int slash = target.indexOf('/', scheme + 3);
				target = slash >= 0 ? target.substring(slash) : "/";
			}
			int q = target.indexOf('?');
			req.path = q >= 0 ? target.substring(0, q) : target;
			if (q >= 0) {
				req.query = target.substring(q + 1);
				for (String kv : req.query.split("&")) {
					int eq = kv.indexOf('=');
					if (eq > 0) {
						req.params.put(kv.substring(0, eq), decode(kv.substring(eq + 1)));
					}
				}
			}
			int length = 0;
			boolean gzip = false;
			String h;
			while ((h = readLine(in)) != null && !h.isEmpty()) {
				String lower = h.toLowerCase(Locale.ROOT);
				if (lower.startsWith("content-length:")) {
					length = Integer.parseInt(h.substring(15).trim());
				} else if (lower.startsWith("content-encoding:") && lower.contains("gzip")) {
					gzip = true;
				} else if (lower.startsWith("range:") && lower.contains("bytes=")) {
					String from = lower.substring(lower.indexOf("bytes=") + 6).split("-")[0].trim();
					req.rangeFrom = Long.parseLong(from);
				}
			}
			byte[] body = new byte[length];
			int off = 0;
			while (off < length) {
				int n = in.read(body, off, length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			if (gzip && length > 0) {
				body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
			}
			req.body = body;
			Resp resp;
			try {
				resp = route(req);
			} catch (Exception e) {
				e.printStackTrace();
				resp = Resp.json(err("errcode", 500, "server error: " + e));
				resp.status = 500;
			}
			received.add(new String[] { req.path, req.query, loggedBody(req) });
			OutputStream out = s.getOutputStream();
			String head = "HTTP/1.1 " + resp.status + (resp.status < 300 ? " OK" : " Error")
					+ "\r\nContent-Type: " + resp.type + "\r\nContent-Length: " + resp.body.length
					+ "\r\nConnection: close\r\n\r\n";
			out.write(head.getBytes(StandardCharsets.ISO_8859_1));
			out.write(resp.body);
			out.flush();
			s.close();
		} catch (IOException e) {
			try {
				s.close();
			} catch (IOException e1) {
				// closed already
			}
		}
	}

	private static String loggedBody(Req req) {
		if (req.path.endsWith("/loc") || req.path.endsWith("/locu")
				|| req.path.contains("/locinfo/") || req.path.contains("/locinforeport/")) {
			try {
				return new String(locDecrypt(req.body), StandardCharsets.UTF_8);
			} catch (Exception e) {
				return "";
			}
		}
		return req.text();
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0) {
			if (c == '\n') {
				break;
			}
			if (c != '\r') {
				b.write(c);
			}
		}
		if (c < 0 && b.size() == 0) {
			return null;
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static JsonObject err(String codeName, int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty(codeName, code);
		o.addProperty(codeName.replace("code", "msg"), msg);
		return o;
	}

	private static JsonObject ok() {
		return err("errcode", 0, "ok");
	}

	// ---------------------------------------------------------------- routing

	private static Resp route(Req req) throws Exception {
		String path = req.path;
		if (path.endsWith("/transparent")) {
			path = path.substring(0, path.length() - "/transparent".length());
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.contains("/download/")) {
			return download(req, name);
		}
		switch (name) {
		// account host
		case "kaccount_get_code.php": {
			JsonObject o = ok();
			o.addProperty("code", b64(DEVICE_KEY));
			return Resp.json(o);
		}
		case "kaccount_reg_device.php": {
			String code = String.valueOf(req.get("devicecode"));
			JsonObject o = ok();
			long duid = 10000000L + Math.abs(code.hashCode() % 1000000);
			synchronized (devices) {
				devices.put(code, duid);
			}
			o.addProperty("duid", duid);
			return Resp.json(o);
		}
		case "kaccount_get_config.php": {
			JsonObject o = ok();
			JsonObject data = new JsonObject();
			data.addProperty("server_time", System.currentTimeMillis() / 1000);
			o.add("data", data);
			return Resp.json(o);
		}
		case "kaccount_update_device_info.php":
		case "kaccount_logout_user.php":
			return Resp.json(ok());
		case "kaccount_add_truck_info.php": {
			JsonObject b = req.json();
			JsonObject t = new JsonObject();
			t.addProperty("vehno", str(b, "plate_num"));
			t.addProperty("vehlctype", num(b, "plate_type"));
			t.addProperty("vehtype", num(b, "truck_type"));
			t.addProperty("weight", num(b, "weight"));
			t.addProperty("length", num(b, "length"));
			t.addProperty("width", num(b, "width"));
			t.addProperty("height", num(b, "high"));
			t.addProperty("axles", num(b, "axles_num"));
			synchronized (trucks) {
				trucks.computeIfAbsent(str(b, "duid") + "/" + str(b, "kuid"), k -> new ArrayList<JsonObject>()).add(t);
			}
			return Resp.json(ok());
		}
		case "kaccount_get_truck_info.php": {
			JsonObject b = req.json();
			JsonObject o = ok();
			synchronized (trucks) {
				o.add("data", gson.toJsonTree(trucks.getOrDefault(str(b, "duid") + "/" + str(b, "kuid"),
						new ArrayList<JsonObject>())));
			}
			return Resp.json(o);
		}
		case "loginuser":
			return login(req);
		case "loginbyyq":
			return Resp.json(err("errcode", 101, "unknown user"));
		case "latestposreq":
		case "batchpostrackreq": {
			// obj={"buf_data":{"duid":[..]}}: each device's last uploaded position;
			// obj={"buf_data":{"data":[{"duid","start","end",..}]}}: its positions in the time range
			JsonObject buf = JsonParser.parseString(req.get("obj")).getAsJsonObject().getAsJsonObject("buf_data");
			JsonArray data = new JsonArray();
			for (JsonElement e : buf.getAsJsonArray(buf.has("duid") ? "duid" : "data")) {
				JsonObject range = e.isJsonObject() ? e.getAsJsonObject() : null;
				long duid = range == null ? e.getAsLong() : range.get("duid").getAsLong();
				List<long[]> track;
				synchronized (tracks) {
					track = new ArrayList<long[]>(tracks.getOrDefault(duid, new ArrayList<long[]>()));
				}
				for (int i = range == null ? Math.max(0, track.size() - 1) : 0; i < track.size(); i++) {
					long[] t = track.get(i);
					if (range != null && (t[2] < num(range, "start") || t[2] > num(range, "end"))) {
						continue;
					}
					JsonObject d = new JsonObject();
					d.addProperty("deviceid", duid);
					d.addProperty("x", t[0]);
					d.addProperty("y", t[1]);
					d.addProperty("time", t[2]);
					data.add(d);
				}
			}
			JsonObject o = ok();
			o.add("data", data);
			return Resp.json(o);
		}
		case "getsuggestaboard": {
			// params={"ct":0,"x":lon,"y":lat}, strict JSON
			JsonObject at = gson.getAdapter(JsonObject.class).read(new JsonReader(new StringReader(req.get("params"))));
			JsonObject o = ok();
			JsonArray data = new JsonArray();
			for (Place p : nearest(at.get("x").getAsInt(), at.get("y").getAsInt(), 2)) {
				JsonObject d = new JsonObject();
				d.addProperty("name", p.name);
				d.addProperty("address", p.address);
				d.addProperty("x", p.x());
				d.addProperty("y", p.y());
				data.add(d);
			}
			o.add("suggest_data", data);
			return Resp.json(o);
		}
		case "kcgetlistj":
			return favorites(req);
		case "kcshareitemj":
		case "kc_shareitem_j.ums": {
			JsonObject o = ok();
			o.addProperty("errorcode", 0);
			return Resp.json(o);
		}
		// config host
		case "get_list.php":
			return configList(req);
		case "get_ver.php": {
			JsonObject o = ok();
			o.addProperty("privacyurl", baseUrl() + "privacy.html");
			o.addProperty("privacyver", 2);
			o.addProperty("userurl", baseUrl() + "terms.html");
			o.addProperty("userver", 2);
			return Resp.json(o);
		}
		// key check: always refuses
		case "authcheck_mobile.php":
			return Resp.json(err("errcode", 1001, "key check refused"));
		case "get_akey_type.php": {
			JsonObject o = err("errorCode", 1001, "key check refused");
			o.addProperty("status", 1);
			return Resp.json(o);
		}
		// search
		case "search":
			return search(req);
		case "geo":
			return geo(req);
		case "rgeo":
			return rgeo(req);
		case "suggest":
			return suggest(req);
		case "hot_query": {
			JsonObject o = searchOk();
			JsonArray q = new JsonArray();
			q.add("加油站");
			q.add("停车场");
			q.add("火车站");
			o.add("queries", q);
			return Resp.json(o);
		}
		// bus planning
		case "pts_plan.ums":
			return Resp.bytes(umsa(busPlan(req)));
		case "pts_station.ums":
			return Resp.bytes(umsa(busStations(req)));
		case "pts_path.ums":
			return Resp.bytes(umsa(busPath(req)));
		// online navi
		case "eta_rp.ums":
			return eta(req);
		case "pub_getversion.ums": {
			JsonObject o = ok();
			o.addProperty("onlinever", "20261216");
			o.addProperty("ver", "2026");
			JsonArray dv = new JsonArray();
			JsonObject d = new JsonObject();
			d.addProperty("id", 440300);
			d.addProperty("ver", "20261216");
			dv.add(d);
			o.add("dictver", dv);
			return Resp.json(o);
		}
		case "als_getlimit_j.ums": {
			JsonObject o = new JsonObject();
			o.addProperty("errorcode", 0);
			o.add("data", new JsonArray());
			return Resp.json(o);
		}
		// RTI
		case "krti_getversion.ums": {
			JsonObject o = ok();
			o.addProperty("ver", "rti-20261216");
			return Resp.json(o);
		}
		case "krti_getcity_j.ums": {
			JsonObject o = ok();
			JsonArray a = new JsonArray();
			a.add("440300");
			o.add("data", a);
			return Resp.json(o);
		}
		case "krti_search_road_img.ums":
		case "krti_search_poi_img.ums":
			return Resp.bytes(umsa(PNG));
		case "krti_get_rti.ums":
			return Resp.bytes(umsa(rtiByName(req)));
		case "krti_get_city_area_rti_pic.ums": {
			// head: city, area, update time, then offset and size of the small and the full picture
			Buf b = new Buf();
			int h = b.reserve(28);
			b.i32(h, parseInt(req.params.get("cityid")));
			b.i32(h + 4, parseInt(req.params.get("areaid")));
			b.i32(h + 8, System.currentTimeMillis() / 1000);
			b.i32(h + 12, b.append(PNG));
			b.i32(h + 16, PNG.length);
			b.i32(h + 20, b.append(PNG));
			b.i32(h + 24, PNG.length);
			return Resp.bytes(umsa(b.bytes()));
		}
		case "krti_get_city_area_rti.ums":
		case "krti_get_city_spic_list.ums":
		case "krti_get_spic_list.ums":
			return rti(name, parseInt(req.params.get("cityid")), parseInt(req.params.get("areaid")));
		case "krti_search_poi.ums":
		case "krti_search_road.ums": {
			// x and y carry the total number and the pages
			JsonObject o = ok();
			JsonArray tmc = new JsonArray();
			String road = req.params.containsKey("name") ? req.params.get("name") : "";
			for (Place p : places) {
				if (!road.isEmpty() && p.name.contains(road)) {
					JsonObject t = new JsonObject();
					t.addProperty("name", p.name);
					t.addProperty("desc", "畅通");
					t.addProperty("state", 1);
					t.addProperty("x", p.x());
					t.addProperty("y", p.y());
					tmc.add(t);
				}
			}
			o.addProperty("x", tmc.size());
			o.addProperty("y", 1);
			o.add("tmc_data", tmc);
			return Resp.json(o);
		}
		// position
		case "get_code.php": {
			JsonObject o = ok();
			JsonObject data = new JsonObject();
			data.addProperty("code", b64(POS_KEY));
			o.add("data", data);
			return Resp.json(o);
		}
		case "get_kfriends_by_route.php":
		case "kld.pos.RoadKFriendReq": {
			// the users on the roads asked (uids "11-12" or buf_data.uid [11,12]), at most num a road
			JsonObject b = req.json();
			b = b.has("buf_data") ? b.getAsJsonObject("buf_data") : b;
			String uids = b.has("uids") ? str(b, "uids") : String.valueOf(b.get("uid"));
			int max = b.has("num") ? parseInt(str(b, "num")) : Integer.MAX_VALUE;
			JsonArray found = new JsonArray();
			for (String uid : uids.split("[^0-9]+")) {
				int n = 0;
				for (User u : users) {
					if (!uid.isEmpty() && u.roaduid == Long.parseLong(uid) && n++ < max) {
						found.add(fellow(u));
					}
				}
			}
			return fellows(name, found);
		}
		case "get_poi_by_area.php":
		case "kld.pos.VacRegionReq": {
			// the users inside the box minx..maxx, miny..maxy (CLD units), plain or in obj's buf_data
			JsonObject q = req.params.containsKey("obj") ? JsonParser.parseString(req.params.get("obj"))
					.getAsJsonObject().getAsJsonObject("buf_data") : gson.toJsonTree(req.params).getAsJsonObject();
			JsonArray found = new JsonArray();
			for (User u : users) {
				long x = Math.round(u.lng * 3600000), y = Math.round(u.lat * 3600000);
				if (x >= num(q, "minx") && x <= num(q, "maxx") && y >= num(q, "miny") && y <= num(q, "maxy")) {
					found.add(fellow(u));
				}
			}
			return fellows(name, found);
		}
		// pub / statistics
		case "ktmc_reportevent.php":
		case "up_maperror.php":
		case "klogin_up_stat_data.php":
			return Resp.json(ok());
		// delivery
		case "corp_route_plan.php": {
			// the route URL's points ds, de (CLD units): the package holds distance (m), time (s at
			// 36 km/h) and the points; a route id kept when asked again, new ids otherwise
			JsonObject b = req.json();
			Map<String, String> url = new HashMap<String, String>();
			String rpurl = str(b, "rpurl");
			for (String kv : rpurl.substring(rpurl.indexOf('?') + 1).split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0) {
					url.put(kv.substring(0, eq), kv.substring(eq + 1));
				}
			}
			int[] s = coord(url.get("ds")), d = coord(url.get("de"));
			int m = cldDistance(s, d);
			Buf rp = new Buf();
			int at = rp.reserve(28);
			rp.i32(at, m);
			rp.i32(at + 4, m / 10);
			rp.i32(at + 8, 2);
			rp.i32(at + 12, s[0]);
			rp.i32(at + 16, s[1]);
			rp.i32(at + 20, d[0]);
			rp.i32(at + 24, d[1]);
			JsonObject o = ok();
			o.addProperty("isroute", 1);
			JsonObject info = new JsonObject();
			info.addProperty("routeid", num(b, "routeid") > 0 ? (long) num(b, "routeid") : ids.incrementAndGet());
			info.addProperty("naviid", ids.incrementAndGet());
			o.add("routeinfo", info);
			o.addProperty("rpdata", Base64.getEncoder().encodeToString(umsa(rp.bytes())));
			return Resp.json(o);
		}
		case "corp_limit.php": {
			// the data's limits on the roads of the route asked (uids "a|b|c")
			List<String> uids = java.util.Arrays.asList(str(req.json(), "uid").split("\\|"));
			JsonArray found = new JsonArray();
			for (JsonObject l : limits) {
				if (uids.contains(l.get("uid").getAsString())) {
					JsonObject c = l.deepCopy();
					c.addProperty("x", Math.round(num(l, "lng") * 3600000));
					c.addProperty("y", Math.round(num(l, "lat") * 3600000));
					found.add(c);
				}
			}
			JsonObject o = ok();
			o.add("limit", found);
			o.addProperty("limitnum", found.size());
			o.add("warning", new JsonArray());
			o.addProperty("warningnum", 0);
			return Resp.json(o);
		}
		// network location
		case "loc":
		case "locinfo":
			return location(req);
		case "locu":
		case "locinforeport": {
			// each position of the batch, kept for the device (imei) registered with that code
			JsonObject batch = JsonParser.parseString(new String(locDecrypt(req.body), StandardCharsets.UTF_8))
					.getAsJsonObject();
			for (JsonElement e : batch.getAsJsonArray("requests")) {
				JsonObject hi = e.getAsJsonObject().getAsJsonObject("hi");
				double[] at = hint(hi);
				Long duid;
				synchronized (devices) {
					duid = devices.get(str(hi, "imei"));
				}
				if (duid != null && at != null) {
					synchronized (tracks) {
						tracks.computeIfAbsent(duid, k -> new ArrayList<long[]>()).add(new long[] {
								Math.round(at[0] * 1e6), Math.round(at[1] * 1e6), System.currentTimeMillis() / 1000 });
					}
				}
			}
			return Resp.json(ok());
		}
		default:
			Resp r = Resp.json(err("errcode", 404, "no such service: " + req.path));
			r.status = 404;
			return r;
		}
	}

	private static String str(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	private static double num(JsonObject o, String k) {
		try {
			return o.has(k) ? Double.parseDouble(o.get(k).getAsString()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int parseInt(String s) {
		try {
			return s == null ? 0 : (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- account, favourites, config

	private static Resp login(Req req) throws Exception {
		// the client encrypts with its open-domain key, which stays empty: the key type check
		// refuses
		String name = aesDecrypt("", req.get("loginname"));
		String pwd = aesDecrypt("", req.get("loginpwd"));
		if (!USER.equals(name) || !PASSWORD.equals(pwd)) {
			return Resp.json(err("errcode", 101, "wrong user name or password"));
		}
		JsonObject o = ok();
		o.addProperty("session", "S" + System.currentTimeMillis());
		o.addProperty("kuid", 20001);
		o.addProperty("loginname", aesEncrypt(DEVICE_KEY, USER));
		o.addProperty("username", "Demo");
		o.addProperty("mobile", aesEncrypt(DEVICE_KEY, "13800000000"));
		o.addProperty("mobilebind", 1);
		o.addProperty("sex", aesEncrypt(DEVICE_KEY, "1"));
		return Resp.json(o);
	}

	private static Resp favorites(Req req) {
		JsonObject o = ok();
		if ("3".equals(req.get("datatype"))) {
			JsonArray data = new JsonArray();
			int size = Math.min(parseInt(req.get("datasize")), places.size());
			for (int i = 0; i < size; i++) {
				Place p = places.get(i);
				JsonObject d = new JsonObject();
				d.addProperty("id", Long.parseLong(p.id));
				d.addProperty("name", p.name);
				d.addProperty("x", p.cldX());
				d.addProperty("y", p.cldY());
				d.addProperty("type", 1);
				d.addProperty("datetime", "2026-12-16 08:00:00");
				data.add(d);
			}
			o.addProperty("totalnum", places.size());
			o.add("data", data);
			return Resp.json(o);
		}
		JsonArray groups = new JsonArray();
		JsonObject g = new JsonObject();
		g.addProperty("id", 1);
		g.addProperty("name", "常去");
		groups.add(g);
		int pageSize = Math.max(1, parseInt(req.get("pagesize")));
		int page = Math.max(1, parseInt(req.get("page")));
		JsonArray data = new JsonArray();
		for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, places.size()); i++) {
			Place p = places.get(i);
			JsonObject d = new JsonObject();
			d.addProperty("id", Long.parseLong(p.id));
			d.addProperty("name", p.name);
			d.addProperty("addr", p.address);
			d.addProperty("x", p.cldX());
			d.addProperty("y", p.cldY());
			JsonArray gid = new JsonArray();
			if (i % 2 == 0) {
				gid.add(1);
			}
			d.add("groupid", gid);
			data.add(d);
		}
		o.addProperty("totalgroupnum", 1);
		o.add("groupdata", groups);
		o.addProperty("totalnum", places.size());
		o.add("data", data);
		return Resp.json(o);
	}

	/** Config classes newer than the versions sent (domains, web urls and rates; version 1). */
	private static Resp configList(Req req) {
		JsonObject o = ok();
		JsonArray items = new JsonArray();
		String types = req.get("classtypes");
		if (types != null) {
			for (String pair : types.split("\\|")) {
				String[] tv = pair.split(",");
				if (tv.length != 2 || parseInt(tv[1]) >= 1) {
					continue;
				}
				long type = Long.parseLong(tv[0]);
				JsonObject conf = new JsonObject();
				if (type == 2001001001L) {
					conf = domains();
				} else if (type == 2001001002L) {
					conf.addProperty("url_applist", baseUrl() + "applist.html");
					conf.addProperty("url_hotel", baseUrl() + "hotel.html");
				} else if (type == 2001001005L) {
					conf.addProperty("record_rate", 5);
					conf.addProperty("up_rate", 20);
					conf.addProperty("team_record_rate", 2);
					conf.addProperty("team_up_rate", 10);
				} else if (type == 2001001006L) {
					conf.addProperty("dest_sync_rate", 60);
				} else {
					continue;
				}
				JsonObject item = new JsonObject();
				item.addProperty("classtype", type);
				item.addProperty("classname", "loopback");
				item.addProperty("version", 1);
				item.add("configitem", conf);
				items.add(item);
			}
		}
		o.add("item", items);
		return Resp.json(o);
	}

	/** A user as CldKFellow (CLD units), with the address of the place nearest it. */
	private static JsonObject fellow(User u) {
		JsonObject f = new JsonObject();
		f.addProperty("x", Math.round(u.lng * 3600000));
		f.addProperty("y", Math.round(u.lat * 3600000));
		f.addProperty("roaduid", u.roaduid);
		f.addProperty("kuid", u.kuid);
		f.addProperty("kuName", u.name);
		f.addProperty("adress", nearest((int) (u.lng * 1e6), (int) (u.lat * 1e6), 1).get(0).address);
		return f;
	}

	/** The users found: in data, or for the big-data requests (kld.*) in buf_data.users. */
	private static Resp fellows(String name, JsonArray found) {
		JsonObject o = ok();
		if (name.startsWith("kld.")) {
			JsonObject buf = new JsonObject();
			buf.add("users", found);
			o.add("buf_data", buf);
		} else {
			o.add("data", found);
		}
		return Resp.json(o);
	}

	/**
	 * Traffic from the places' road states: the cities that have some (krti_get_spic_list), the
	 * districts of a city (krti_get_city_spic_list), "road state" in a district of a city
	 * (krti_get_city_area_rti). City ids are adcodes rounded to the hundred, area ids adcodes.
	 */
	private static Resp rti(String name, int city, int area) {
		boolean roads = name.equals("krti_get_city_area_rti.ums"), areas = name.equals("krti_get_city_spic_list.ums");
		JsonArray data = new JsonArray();
		for (Place p : places) {
			int pc = p.adcode / 100 * 100;
			if (p.rti == null || (roads || areas) && pc != city || roads && p.adcode != area) {
				continue;
			}
			JsonObject d = new JsonObject();
			if (areas) {
				d.addProperty("area_id", p.adcode);
				d.addProperty("area_type", 1);
				d.addProperty("name", p.district);
			} else {
				d.addProperty("dist_id", pc);
				d.addProperty("name", p.city);
			}
			JsonElement e = roads ? new JsonPrimitive(p.road + " " + p.rti) : d;
			if (!data.contains(e)) {
				data.add(e);
			}
		}
		JsonObject o = searchOk();
		o.add("data", data);
		return Resp.json(o);
	}

	// ---------------------------------------------------------------- search

	private static JsonObject searchOk() {
		JsonObject o = new JsonObject();
		o.addProperty("errorCode", 0);
		o.addProperty("errorMessage", "ok");
		JsonObject status = new JsonObject();
		status.addProperty("code", 0);
		status.addProperty("desc", "ok");
		o.add("status", status);
		return o;
	}

	private static JsonObject point(int x, int y) {
		JsonObject o = new JsonObject();
		o.addProperty("x", x);
		o.addProperty("y", y);
		return o;
	}

	private static JsonObject pcd(Place p) {
		JsonObject o = new JsonObject();
		o.addProperty("adcode", p.adcode);
		o.addProperty("province", p.province);
		o.addProperty("city", p.city);
		o.addProperty("district", p.district);
		return o;
	}

	private static JsonObject poi(Place p, int distance) {
		JsonObject o = new JsonObject();
		o.addProperty("id", p.id);
		o.addProperty("name", p.name);
		o.addProperty("address", p.address);
		o.addProperty("type_code", p.type_code);
		o.addProperty("type_name", p.type_name);
		o.add("pcd", pcd(p));
		o.add("xy", point(p.x(), p.y()));
		o.addProperty("distance", distance);
		JsonArray tel = new JsonArray();
		if (p.tel != null && !p.tel.isEmpty()) {
			tel.add(p.tel);
		}
		o.add("tel_num", tel);
		return o;
	}

	/** Metres between two points in CLD units (degrees x 3600000). */
	private static int cldDistance(int[] a, int[] c) {
		return distance((int) (a[0] / 3.6), (int) (a[1] / 3.6), (int) (c[0] / 3.6), (int) (c[1] / 3.6));
	}

	/** Metres between two points given in millionths of a degree. */
	private static int distance(int x1, int y1, int x2, int y2) {
		double lat1 = Math.toRadians(y1 / 1e6), lat2 = Math.toRadians(y2 / 1e6);
		double dLat = lat2 - lat1, dLng = Math.toRadians((x2 - x1) / 1e6);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2)
				* Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) (6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	private static boolean sameCity(Place p, String city) {
		if (city == null || city.isEmpty()) {
			return true;
		}
		String c = city.replace("市", "");
		return p.city.contains(c) || p.province.contains(c) || String.valueOf(p.adcode).startsWith(c);
	}

	private static int[] xy(JsonObject o, String key) {
		if (o == null || !o.has(key) || !o.get(key).isJsonObject()) {
			return null;
		}
		JsonObject p = o.getAsJsonObject(key);
		return new int[] { p.get("x").getAsInt(), p.get("y").getAsInt() };
	}

	/** Places whose name or address holds the query and that lie in the city, bounds or range. */
	private static Resp search(Req req) {
		JsonObject b = req.json();
		String query = str(b, "query");
		String city = str(b, "city");
		int[] center = xy(b, "center");
		int range = b.has("range") ? b.get("range").getAsInt() : -1;
		int[][] bounds = null;
		if (b.has("bounds") && b.get("bounds").isJsonArray() && b.getAsJsonArray("bounds").size() >= 2) {
			JsonArray a = b.getAsJsonArray("bounds");
			bounds = new int[a.size()][];
			for (int i = 0; i < a.size(); i++) {
				JsonObject p = a.get(i).getAsJsonObject();
				bounds[i] = new int[] { p.get("x").getAsInt(), p.get("y").getAsInt() };
			}
		}
		String type = str(b, "type");
		JsonArray pois = new JsonArray();
		for (Place p : places) {
			boolean match;
			if ("ID_QUERY".equals(type)) {
				match = p.id.equals(query) || p.name.equals(query);
			} else {
				match = query.isEmpty() || p.name.contains(query) || p.address.contains(query)
						|| p.type_name.contains(query);
			}
			if (!match || !sameCity(p, city)) {
				continue;
			}
			int d = center == null ? 0 : distance(center[0], center[1], p.x(), p.y());
			if (range > 0 && center != null && d > range && !"LINE_BUFFER_QUERY".equals(type)) {
				continue;
			}
			if (bounds != null && "LINE_BUFFER_QUERY".equals(type)) {
				if (range > 0 && distanceToRoute(bounds, p.x(), p.y()) > range) {
					continue;
				}
			} else if (bounds != null) {
				int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
				int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
				for (int[] pt : bounds) {
					minX = Math.min(minX, pt[0]);
					maxX = Math.max(maxX, pt[0]);
					minY = Math.min(minY, pt[1]);
					maxY = Math.max(maxY, pt[1]);
				}
				if (p.x() < minX || p.x() > maxX || p.y() < minY || p.y() > maxY) {
					continue;
				}
			}
			pois.add(poi(p, d));
		}
		int start = b.has("start") ? b.get("start").getAsInt() : 0;
		int count = b.has("count") ? b.get("count").getAsInt() : pois.size();
		JsonArray page = new JsonArray();
		for (int i = start; i < Math.min(pois.size(), start + count); i++) {
			page.add(pois.get(i));
		}
		JsonObject o = searchOk();
		o.addProperty("type", "RESULT_SEARCH");
		o.addProperty("search_id", "loopback-" + received.size());
		o.addProperty("count", pois.size());
		o.add("pois", page);
		JsonArray buslines = new JsonArray();
		if (b.has("busline") && b.get("busline").getAsBoolean()) {
			for (Line line : lines) {
				boolean match = "ID_QUERY".equals(type) ? line.id.equals(query)
						: !query.isEmpty() && line.name.contains(query);
				if (match && sameCity(place(line.stations.get(0)), city)) {
					buslines.add(busLine(line));
				}
			}
		}
		o.addProperty("busline_count", buslines.size());
		o.add("buslines", buslines);
		return Resp.json(o);
	}

	/** A line as ProtSpec.BusLineSpec: its stations as platforms, its shape through them. */
	private static JsonObject busLine(Line line) {
		JsonObject o = new JsonObject();
		o.addProperty("id", line.id);
		o.addProperty("name", line.name);
		o.addProperty("type", line.type);
		o.addProperty("start_time", line.start_time);
		o.addProperty("end_time", line.end_time);
		o.addProperty("price", line.price);
		Place first = place(line.stations.get(0));
		o.add("city", pcd(first));
		JsonObject shape = new JsonObject();
		shape.add("base", point(first.x(), first.y()));
		JsonArray xd = new JsonArray(), yd = new JsonArray();
		JsonArray platforms = new JsonArray();
		int length = 0;
		Place prev = null;
		for (String id : line.stations) {
			Place p = place(id);
			xd.add(p.x() - first.x());
			yd.add(p.y() - first.y());
			JsonObject pf = new JsonObject();
			pf.addProperty("id", p.id);
			pf.addProperty("name", p.name);
			pf.addProperty("address", p.address);
			pf.add("xy", point(p.x(), p.y()));
			platforms.add(pf);
			if (prev != null) {
				length += distance(prev.x(), prev.y(), p.x(), p.y());
			}
			prev = p;
		}
		shape.add("x_diff", xd);
		shape.add("y_diff", yd);
		o.add("shape", shape);
		o.addProperty("length", String.valueOf(length));
		JsonObject pfs = new JsonObject();
		pfs.add("platforms", platforms);
		o.add("platforms", pfs);
		return o;
	}

	/** Metres from a place to the nearest point of a route (its segments, sampled). */
	private static int distanceToRoute(int[][] route, int x, int y) {
		int best = Integer.MAX_VALUE;
		for (int i = 0; i < route.length; i++) {
			int[] a = route[i], c = i + 1 < route.length ? route[i + 1] : route[i];
			for (int k = 0; k <= 20; k++) {
				int px = a[0] + (c[0] - a[0]) * k / 20, py = a[1] + (c[1] - a[1]) * k / 20;
				best = Math.min(best, distance(px, py, x, y));
			}
		}
		return best;
	}

	private static Resp geo(Req req) {
		JsonObject b = req.json();
		String address = str(b, "address");
		String city = str(b, "city");
		JsonArray results = new JsonArray();
		for (Place p : places) {
			if (address.isEmpty() || !sameCity(p, city)) {
				continue;
			}
			if (p.address.contains(address) || address.contains(p.address) || address.contains(p.name)) {
				JsonObject item = new JsonObject();
				JsonArray matched = new JsonArray();
				JsonObject node = new JsonObject();
				node.addProperty("level", "GEO_POI");
				node.addProperty("name", p.name);
				node.add("xy", point(p.x(), p.y()));
				matched.add(node);
				item.add("matched", matched);
				item.add("p", point(p.x(), p.y()));
				item.add("pcd", pcd(p));
				item.addProperty("precise", true);
				item.addProperty("range", 50);
				results.add(item);
			}
		}
		JsonObject o = searchOk();
		o.add("results", results);
		return Resp.json(o);
	}

	private static List<Place> nearest(int x, int y, int n) {
		List<Place> sorted = new ArrayList<Place>(places);
		Collections.sort(sorted, (a, c) -> distance(x, y, a.x(), a.y()) - distance(x, y, c.x(), c.y()));
		return sorted.subList(0, Math.min(n, sorted.size()));
	}

	private static Resp rgeo(Req req) {
		JsonObject b = req.json();
		int[] pt = xy(b, "point");
		JsonObject o = searchOk();
		JsonArray results = new JsonArray();
		if (pt != null) {
			int n = b.has("poi_num") ? Math.max(1, b.get("poi_num").getAsInt()) : 1;
			List<Place> near = nearest(pt[0], pt[1], n);
			Place first = near.get(0);
			JsonObject item = new JsonObject();
			item.add("xy", point(pt[0], pt[1]));
			item.addProperty("address", first.province + first.city + first.district + first.address);
			item.add("pcd", pcd(first));
			JsonArray pois = new JsonArray();
			for (Place p : near) {
				pois.add(poi(p, distance(pt[0], pt[1], p.x(), p.y())));
			}
			item.add("pois", pois);
			item.add("location", new JsonArray());
			results.add(item);
		}
		o.add("results", results);
		return Resp.json(o);
	}

	private static Resp suggest(Req req) {
		JsonObject b = req.json();
		String query = str(b, "query");
		String city = str(b, "city");
		JsonArray pois = new JsonArray();
		for (Place p : places) {
			if (!query.isEmpty() && p.name.contains(query) && sameCity(p, city)) {
				pois.add(poi(p, 0));
			}
		}
		JsonObject o = searchOk();
		o.add("pois", pois);
		return Resp.json(o);
	}

	/**
	 * Files for the downloaders: "<anything>-<size>.<ext>" is size bytes of the pattern i % 251;
	 * a Range request gets the bytes from its start (206).
	 */
	public static byte[] fileBytes(String name) {
		int dash = name.lastIndexOf('-'), dot = name.lastIndexOf('.');
		int size = dash >= 0 && dot > dash ? parseInt(name.substring(dash + 1, dot)) : 1024;
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) {
			b[i] = (byte) (i % 251);
		}
		return b;
	}

	private static Resp download(Req req, String name) {
		byte[] all = fileBytes(name);
		Resp r = Resp.bytes(all);
		if (req.rangeFrom > 0 && req.rangeFrom < all.length) {
			byte[] part = new byte[all.length - (int) req.rangeFrom];
			System.arraycopy(all, (int) req.rangeFrom, part, 0, part.length);
			r = Resp.bytes(part);
			r.status = 206;
		}
		return r;
	}

	// ---------------------------------------------------------------- ETA, location

	private static Resp eta(Req req) {
		JsonObject params = JsonParser.parseString(req.params.get("params")).getAsJsonObject();
		JsonObject o = ok();
		JsonArray data = new JsonArray();
		for (JsonElement e : params.getAsJsonArray("data")) {
			JsonObject d = e.getAsJsonObject();
			String[] ds = d.get("ds").getAsString().split(",");
			String[] de = d.getAsJsonArray("de").get(0).getAsString().split(",");
			int m = distance(parseInt(ds[0]), parseInt(ds[1]), parseInt(de[0]), parseInt(de[1]));
			JsonObject r = new JsonObject();
			r.addProperty("errorCode", 0);
			r.addProperty("distance", String.valueOf(m));
			r.addProperty("time", String.valueOf(m / 10));
			data.add(r);
		}
		o.add("data", data);
		return Resp.json(o);
	}

	private static Resp location(Req req) throws Exception {
		JsonObject in = JsonParser.parseString(new String(locDecrypt(req.body), StandardCharsets.UTF_8))
				.getAsJsonObject();
		double[] hint = in.has("hi") ? hint(in.getAsJsonObject("hi")) : null;
		double lng = hint != null ? hint[0] : 0, lat = hint != null ? hint[1] : 0, radius = hint != null ? 30 : 500;
		int n = hint != null ? 1 : 0;
		if (hint == null && in.has("di")) {
			// the mean position of the access points (mmac, macs) and cells (cell, nbs) in the data
			JsonObject di = in.getAsJsonObject("di");
			JsonArray sent = new JsonArray();
			for (String k : new String[] { "mmac", "macs", "cell", "nbs" }) {
				if (di.has(k) && di.get(k).isJsonArray()) {
					sent.addAll(di.getAsJsonArray(k));
				} else if (di.has(k) && di.get(k).isJsonObject()) {
					sent.add(di.get(k));
				}
			}
			for (JsonElement e : sent) {
				JsonObject o = e.getAsJsonObject();
				for (Cell c : cells) {
					if (c.mac != null ? c.mac.equalsIgnoreCase(str(o, "mac"))
							: c.lac == num(o, "lac") && c.cellid == num(o, "cellid")) {
						lng += c.lng;
						lat += c.lat;
						n++;
						radius = Math.min(radius, c.mac != null ? 30 : 500);
					}
				}
			}
		}
		if (n == 0) {
			return Resp.bytes(locEncrypt("{\"status\":0}".getBytes(StandardCharsets.UTF_8)));
		}
		lng /= n;
		lat /= n;
		Place near = nearest((int) (lng * 1e6), (int) (lat * 1e6), 1).get(0);
		JsonObject address = new JsonObject();
		address.addProperty("adcode", String.valueOf(near.adcode));
		address.addProperty("province", near.province);
		address.addProperty("city", near.city);
		address.addProperty("district", near.district);
		address.addProperty("address", near.province + near.city + near.district + near.address);
		JsonObject road = new JsonObject();
		road.addProperty("name", near.road);
		address.add("road", road);
		JsonArray pois = new JsonArray();
		JsonObject np = new JsonObject();
		np.addProperty("name", near.name);
		np.addProperty("address", near.address);
		pois.add(np);
		address.add("pois", pois);
		JsonObject result = new JsonObject();
		result.addProperty("type", 1);
		result.addProperty("lng", lng);
		result.addProperty("lat", lat);
		result.addProperty("radius", radius);
		result.add("address", address);
		JsonObject o = new JsonObject();
		o.addProperty("status", 1);
		o.add("result", result);
		return Resp.bytes(locEncrypt(o.toString().getBytes(StandardCharsets.UTF_8)));
	}

	/** The position a location request's hi carries: its GPS fix (glng, glat), else nlng, nlat. */
	private static double[] hint(JsonObject hi) {
		for (String k : new String[] { "g", "n" }) {
			double lng = num(hi, k + "lng"), lat = num(hi, k + "lat");
			if (lng != 0 && lat != 0) {
				return new double[] { lng, lat };
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- ciphers

	private static SecretKeySpec md5Key(String key) throws Exception {
		return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
	}

	/** As the project's CldAescrpy: AES of the MD5 of the key, Base64 text. */
	static String aesEncrypt(String key, String data) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, md5Key(key));
		return Base64.getEncoder().encodeToString(c.doFinal(data.getBytes(StandardCharsets.UTF_8)));
	}

	static String aesDecrypt(String key, String data) {
		if (data == null || data.isEmpty()) {
			return "";
		}
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, md5Key(key));
			return new String(c.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	static byte[] locDecrypt(byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(LOC_KEY.getBytes(StandardCharsets.US_ASCII), "AES"));
		byte[] zipped = c.doFinal(data);
		Inflater inf = new Inflater();
		inf.setInput(zipped);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!inf.finished()) {
			int n = inf.inflate(buf);
			if (n == 0 && (inf.needsInput() || inf.needsDictionary())) {
				break;
			}
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	static byte[] locEncrypt(byte[] data) throws Exception {
		Deflater def = new Deflater();
		def.setInput(data);
		def.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!def.finished()) {
			out.write(buf, 0, def.deflate(buf));
		}
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(LOC_KEY.getBytes(StandardCharsets.US_ASCII), "AES"));
		return c.doFinal(out.toByteArray());
	}

	// ---------------------------------------------------------------- binary (UMSA)

	/** A little-endian buffer whose fixed records are written first and patched later. */
	static class Buf {
		byte[] b = new byte[256];
		int size;

		int reserve(int n) {
			ensure(size + n);
			int at = size;
			size += n;
			return at;
		}

		void ensure(int n) {
			if (n > b.length) {
				byte[] nb = new byte[Math.max(n, b.length * 2)];
				System.arraycopy(b, 0, nb, 0, size);
				b = nb;
			}
		}

		int append(byte[] data) {
			int at = reserve(data.length);
			System.arraycopy(data, 0, b, at, data.length);
			return at;
		}

		void i32(int at, long v) {
			b[at] = (byte) v;
			b[at + 1] = (byte) (v >> 8);
			b[at + 2] = (byte) (v >> 16);
			b[at + 3] = (byte) (v >> 24);
		}

		void i16(int at, int v) {
			b[at] = (byte) v;
			b[at + 1] = (byte) (v >> 8);
		}

		byte[] bytes() {
			byte[] r = new byte[size];
			System.arraycopy(b, 0, r, 0, size);
			return r;
		}
	}

	static byte[] utf16(String s) {
		return s.getBytes(StandardCharsets.UTF_16LE);
	}

	/**
	 * An UMSA packet: 64-byte header ("UMSA", size, compress 0, status, CRC32 of the rest, sizes),
	 * then a 16-byte data header (length incl. itself, code, count) and the body.
	 */
	public static byte[] umsa(byte[] body) {
		return umsa(body, 0);
	}

	public static byte[] umsa(byte[] body, int status) {
		Buf p = new Buf();
		p.reserve(64 + 16);
		p.append(body);
		System.arraycopy("UMSA".getBytes(StandardCharsets.US_ASCII), 0, p.b, 0, 4);
		p.i32(4, p.size);
		p.i16(8, 0);
		p.i16(10, status);
		p.i32(16, p.size - 64);
		p.i32(20, p.size);
		p.i32(24, p.size);
		p.i32(64, 16 + body.length);
		p.i32(68, 1);
		p.i16(72, 1);
		CRC32 crc = new CRC32();
		crc.update(p.b, 64, p.size - 64);
		p.i32(12, crc.getValue());
		p.i32(28, crc.getValue());
		return p.bytes();
	}

	/** A point "x+y" in CLD units (the first place when missing). */
	private static int[] coord(String v) {
		String[] xy = v == null ? new String[0] : v.split("[+, ]");
		if (xy.length < 2) {
			return places.get(0).cld();
		}
		return new int[] { parseInt(xy[0]), parseInt(xy[1]) };
	}

	/** The stations of lines.json nearest a point in CLD units, nearest first. */
	private static List<Place> nearestStations(int[] c, int n) {
		List<Place> stations = new ArrayList<Place>();
		for (Line line : lines) {
			for (String id : line.stations) {
				if (!stations.contains(place(id))) {
					stations.add(place(id));
				}
			}
		}
		int x = (int) (c[0] / 3.6), y = (int) (c[1] / 3.6);
		Collections.sort(stations, (a, b) -> distance(x, y, a.x(), a.y()) - distance(x, y, b.x(), b.y()));
		return stations.subList(0, Math.min(n, stations.size()));
	}

	/** The first line of lines.json through all the stations, or null. */
	private static Line lineThrough(Place... stations) {
		for (Line line : lines) {
			boolean all = true;
			for (Place p : stations) {
				all &= line.stations.contains(p.id);
			}
			if (all) {
				return line;
			}
		}
		return null;
	}

	/** Metres along the line's stations from index i to index j. */
	private static int length(Line line, int i, int j) {
		int m = 0;
		for (int k = Math.min(i, j); k < Math.max(i, j); k++) {
			Place a = place(line.stations.get(k)), c = place(line.stations.get(k + 1));
			m += distance(a.x(), a.y(), c.x(), c.y());
		}
		return m;
	}

	/** "06:30" as minutes since midnight. */
	private static int minutes(String hhmm) {
		return parseInt(hhmm.substring(0, 2)) * 60 + parseInt(hhmm.substring(3));
	}

	/** A station record at rec (CLD units), with its name and the line through it, in block blk. */
	private static void station(Buf b, int blk, int rec, Place p, Line line) {
		b.i32(rec, 32);
		b.i32(rec + 4, p.cldX());
		b.i32(rec + 8, p.cldY());
		b.i32(rec + 12, parseInt(p.id));
		b.i16(rec + 16, 1);
		byte[] name = utf16(p.name);
		b.i16(rec + 18, name.length);
		b.i32(rec + 20, b.append(name) - blk);
		b.i32(rec + 24, 1);
		int pass = b.reserve(24);
		b.i32(rec + 28, pass - blk);
		b.i32(pass, 24);
		b.i32(pass + 4, parseInt(line.id));
		byte[] ln = utf16(line.name);
		b.i32(pass + 8, b.append(ln) - blk);
		b.i16(pass + 12, ln.length);
		b.i16(pass + 14, minutes(line.start_time));
		b.i16(pass + 16, minutes(line.end_time));
		b.i16(pass + 18, line.stations.size());
		b.i32(pass + 20, length(line, 0, line.stations.size() - 1));
	}

	/**
	 * One scheme (points in CLD units): walk to the station nearest the start, ride the line of
	 * lines.json through it and the station nearest the end. None when no line joins the two.
	 */
	private static byte[] busPlan(Req req) {
		int[] s = coord(req.params.get("ds"));
		int[] d = coord(req.params.get("de"));
		Place from = nearestStations(s, 1).get(0);
		Place to = nearestStations(d, 1).get(0);
		Line line = lineThrough(from, to);
		if (line == null || from == to) {
			return new byte[0];
		}
		int i = line.stations.indexOf(from.id), j = line.stations.indexOf(to.id), step = j > i ? 1 : -1;
		List<Place> ride = new ArrayList<Place>();
		for (int k = i; k != j + step; k += step) {
			ride.add(place(line.stations.get(k)));
		}
		Buf b = new Buf();
		int blk = b.reserve(36);
		b.i32(blk + 4, s[0]);
		b.i32(blk + 8, s[1]);
		b.i32(blk + 12, d[0]);
		b.i32(blk + 16, d[1]);
		b.b[blk + 20] = 1;
		b.b[blk + 21] = 1;
		int walk = b.reserve(16);
		b.i32(blk + 24, walk - blk);
		int seg = b.reserve(32);
		b.i32(blk + 28, seg - blk);
		int walkDis = cldDistance(s, from.cld());
		b.i32(walk, 16);
		b.i32(walk + 4, walkDis);
		int wc = b.reserve(16);
		b.i32(wc, s[0]);
		b.i32(wc + 4, s[1]);
		b.i32(wc + 8, from.cldX());
		b.i32(wc + 12, from.cldY());
		b.i32(walk + 8, wc - blk);
		b.i16(walk + 12, 2);
		b.i16(walk + 14, walkDis / 80 + 1);
		int rideDis = length(line, i, j);
		b.i32(seg, 32);
		b.i32(seg + 4, rideDis);
		b.i32(seg + 8, 1);
		int path = b.reserve(20);
		b.i32(seg + 12, path - blk);
		b.i32(path, 20);
		b.i32(path + 4, parseInt(line.id));
		// "name(first-last)", from the terminus behind to the one ahead
		int last = line.stations.size() - 1;
		byte[] ln = utf16(line.name + "(" + place(line.stations.get(step > 0 ? 0 : last)).name + "-"
				+ place(line.stations.get(step > 0 ? last : 0)).name + ")");
		b.i32(path + 8, b.append(ln) - blk);
		b.i16(path + 12, ln.length);
		b.b[path + 14] = (byte) parseInt(line.type);
		b.b[path + 15] = (byte) parseInt(line.price);
		b.i16(path + 16, minutes(line.start_time));
		b.i16(path + 18, minutes(line.end_time));
		b.i16(seg + 16, ride.size());
		int st = b.reserve(32 * ride.size());
		b.i32(seg + 20, st - blk);
		int rc = b.reserve(8 * ride.size());
		b.i32(seg + 24, rc - blk);
		for (int k = 0; k < ride.size(); k++) {
			station(b, blk, st + 32 * k, ride.get(k), line);
			b.i32(rc + 8 * k, ride.get(k).cldX());
			b.i32(rc + 8 * k + 4, ride.get(k).cldY());
		}
		b.i16(seg + 18, ride.size());
		b.i16(seg + 28, rideDis / 400 + 1);
		byte[] label = utf16("最快");
		b.i16(blk + 32, label.length);
		b.i16(blk + 34, b.append(label) - blk);
		b.i32(blk, b.size - blk);
		return b.bytes();
	}

	/** The s stations nearest the point c (CLD units) within r metres, each with a line through it. */
	private static byte[] busStations(Req req) {
		int[] c = coord(req.params.get("c"));
		int r = parseInt(req.params.get("r"));
		Buf b = new Buf();
		for (Place p : nearestStations(c, Math.max(1, parseInt(req.params.get("s"))))) {
			if (r > 0 && cldDistance(c, p.cld()) > r) {
				continue;
			}
			int blk = b.reserve(32);
			station(b, blk, blk, p, lineThrough(p));
			b.i32(blk, b.size - blk);
		}
		return b.bytes();
	}

	/** The line of lines.json whose id is pid, with its stations (CLD units). */
	private static byte[] busPath(Req req) {
		Line line = null;
		for (Line l : lines) {
			if (l.id.equals(req.params.get("pid"))) {
				line = l;
			}
		}
		if (line == null) {
			return new byte[0];
		}
		List<Place> stations = new ArrayList<Place>();
		for (String id : line.stations) {
			stations.add(place(id));
		}
		Buf b = new Buf();
		int blk = b.reserve(40);
		b.i32(blk + 4, parseInt(line.id));
		byte[] ln = utf16(line.name);
		b.i32(blk + 8, b.append(ln) - blk);
		b.b[blk + 12] = (byte) ln.length;
		b.i32(blk + 16, length(line, 0, stations.size() - 1));
		b.i16(blk + 20, minutes(line.start_time));
		b.i16(blk + 22, minutes(line.end_time));
		b.i16(blk + 24, stations.size());
		int st = b.reserve(32 * stations.size());
		b.i32(blk + 28, st - blk);
		for (int i = 0; i < stations.size(); i++) {
			station(b, blk, st + 32 * i, stations.get(i), line);
		}
		b.i16(blk + 26, stations.size());
		int cs = b.reserve(8 * stations.size());
		b.i32(blk + 32, cs - blk);
		for (int i = 0; i < stations.size(); i++) {
			b.i32(cs + 8 * i, stations.get(i).cldX());
			b.i32(cs + 8 * i + 4, stations.get(i).cldY());
		}
		b.i32(blk, b.size - blk);
		return b.bytes();
	}

	/** A 1x1 PNG, the traffic picture. */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

	/** Traffic by name: one description and the picture; mode 2 adds position and a segment. */
	private static byte[] rtiByName(Req req) {
		Buf b = new Buf();
		if ("2".equals(req.params.get("pic"))) {
			int h = b.reserve(16);
			b.i32(h, parseInt(req.params.get("x")));
			b.i32(h + 4, parseInt(req.params.get("y")));
			b.i32(h + 8, 100);
			b.i32(h + 12, 100);
		}
		String name = req.params.containsKey("name") ? req.params.get("name") : "";
		byte[] desc = utf16(name + " 畅通");
		int n = b.reserve(4);
		b.i32(n, 1);
		b.i16(b.reserve(2), desc.length);
		b.append(desc);
		b.i32(b.reserve(4), 1);
		b.i32(b.reserve(4), PNG.length);
		b.append(PNG);
		if ("2".equals(req.params.get("pic"))) {
			byte[] seg = utf16("深南大道");
			b.i32(b.reserve(4), 1);
			b.i16(b.reserve(2), seg.length);
			b.append(seg);
		}
		return b.bytes();
	}
}
