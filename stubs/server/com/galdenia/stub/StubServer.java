// A stand-in for the app's server and the video sites (YouTube, Dailymotion, bilibili, images, ad events), for runs and tests.
package com.galdenia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

/** Answers proxy-style requests by their path, computed from the request and the files in stub.data. */
public class StubServer {
	public static final List<String> received = Collections.synchronizedList(new ArrayList<>());
	public static final List<Map<String, String>> stored = Collections.synchronizedList(new ArrayList<>());
	public static final Set<String> subscriptions = Collections.synchronizedSet(new LinkedHashSet<>());
	static final String JSON = "application/json; charset=utf-8";
	static Path dir;
	static HttpServer server;

	public static synchronized void ensureStarted() {
		if (server != null) return;
		dir = Path.of(System.getProperty("stub.data", "stubs/data"));
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort", 18080)), 50);
			s.setExecutor(Executors.newFixedThreadPool(6, r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			s.createContext("/", StubServer::handle);
			s.start();
			server = s;
		} catch (BindException e) {
			// already running in this JVM (another class loader) or elsewhere
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static void log(String line) {
		received.add(line);
		System.out.println("[stub] " + line);
	}

	static void handle(HttpExchange x) throws IOException {
		try {
			String m = x.getRequestMethod(), path = x.getRequestURI().getRawPath(), q = x.getRequestURI().getRawQuery();
			String body = new String(x.getRequestBody().readAllBytes(), UTF_8);
			log(m + " " + path + (q == null ? "" : "?" + q) + (body.isEmpty() ? "" : " " + body));
			Map<String, String> p = params(q);
			if (m.equals("POST")) p.putAll(params(body));
			String call = path.substring(path.lastIndexOf('/') + 1);
			if (m.equals("POST") && (call.equals("addTVShowSubscription") || call.equals("removeAllTVShowSubscription")
					|| call.equals("reportTVLinks")) || call.endsWith("actionClick") || p.containsKey("actiontype")) {
				store(call, p);
				send(x, 200, JSON, new JSONObject().put("result", "ok").toString());
			} else if (call.endsWith(".png")) {
				send(x, 200, "image/png", Files.readAllBytes(dir.resolve("placeholder.png")));
			} else if (path.startsWith("/embed/video/")) {
				send(x, 200, "text/html; charset=utf-8", "<html><body><script>var info = {\"title\":\"" + call
						+ "\",\"stream_h264_url\":\"http:\\/\\/www.dailymotion.com\\/cdn\\/" + call + ".mp4\"};</script></body></html>");
			} else if (path.startsWith("/video/")) {
				send(x, 200, "text/html; charset=utf-8", "<html><body><video src=\"http://cdn.bilibili.stub/" + call + ".mp4\"></video></body></html>");
			} else if (call.equals("get_video_info")) {
				String id = p.get("video_id");
				send(x, 200, "application/x-www-form-urlencoded", id == null ? "status=fail&reason=" + enc("no video_id")
						: "status=ok&url_encoded_fmt_stream_map=" + enc(stream(22, id, "hd") + "," + stream(18, id, "sd")));
			} else {
				Object answer = api(call, p);
				if (answer == null) send(x, 404, "text/plain; charset=utf-8", "not found: " + path);
				else send(x, 200, JSON, answer.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain; charset=utf-8", String.valueOf(e));
		} finally {
			x.close();
		}
	}

	static Object api(String call, Map<String, String> p) throws Exception {
		switch (call) {
		case "getTVShows": {
			List<JSONObject> shows = list("shows.json");
			if ("1".equals(p.get("sort"))) shows.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
			else shows.sort((a, b) -> Long.compare(b.optLong("views"), a.optLong("views")));
			return pick(shows, "id", "title", "image", "episodeCount", "episodeTitles", "actors");
		}
		case "getFunShows":
			return pick(list("funshows.json"), "id", "title", "image", "type");
		case "getTVIntro": {
			JSONObject s = find("shows.json", num(p.get("showID")));
			return s == null ? null : new JSONObject().put("intro", s.optString("intro"));
		}
		case "getTVLinks2": {
			JSONObject s = find("shows.json", num(p.get("showID")));
			int ep = num(p.get("episode"));
			JSONArray out = new JSONArray();
			if (s == null || ep < 1 || ep > s.getInt("episodeCount")) return out;
			JSONArray l = s.getJSONObject("links").optJSONArray(String.valueOf(ep));
			return l != null ? l : fill(s.getJSONArray("partTemplate"), "{ep}", ep);
		}
		case "getFunEpisodes": {
			JSONObject s = find("funshows.json", num(p.get("showID")));
			JSONArray out = new JSONArray();
			if (s == null) return out;
			int n = s.getInt("episodes"), from = Math.max(0, num(p.get("offset")));
			int to = p.containsKey("count") ? Math.min(n, from + Math.max(0, num(p.get("count")))) : n;
			for (int i = from + 1; i <= to; i++)
				out.put(new JSONObject().put("id", s.getInt("id") * 1000 + i).put("title", s.getString("title") + " 第" + i + "集"));
			return out;
		}
		case "getFunParts2": {
			int e = num(p.get("episodeID"));
			JSONObject s = find("funshows.json", e / 1000);
			if (s == null || e % 1000 < 1 || e % 1000 > s.getInt("episodes")) return new JSONArray();
			return fill(s.getJSONArray("parts"), "{id}", e);
		}
		case "getCrazyAd": {
			JSONObject ad = new JSONObject(read("crazyad.json"));
			return new JSONObject().put("targetAppID", ad.getString("targetAppID")).put("imageLink", ad.getString("imageLink"));
		}
		default:
			return null;
		}
	}

	static void store(String call, Map<String, String> p) {
		Map<String, String> row = new LinkedHashMap<>(p);
		row.put("call", call);
		String sub = p.get("showID") + ":" + p.get("token");
		if (call.equals("addTVShowSubscription")) subscriptions.add(sub);
		if (call.equals("removeAllTVShowSubscription")) subscriptions.remove(sub);
		stored.add(row);
		log("stored " + row + (call.endsWith("Subscription") ? " subscriptions=" + subscriptions : ""));
	}

	static String stream(int itag, String id, String kind) {
		return "itag=" + itag + "&url=" + enc("http://r.youtube.stub/" + id + "_" + kind + ".mp4");
	}

	static JSONArray fill(JSONArray template, String key, int value) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < template.length(); i++) out.put(template.getString(i).replace(key, String.valueOf(value)));
		return out;
	}

	static JSONArray pick(List<JSONObject> items, String... keys) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject o : items) {
			JSONObject r = new JSONObject();
			for (String k : keys) r.put(k, o.get(k));
			out.put(r);
		}
		return out;
	}

	static JSONObject find(String file, int id) throws Exception {
		for (JSONObject o : list(file)) if (o.getInt("id") == id) return o;
		return null;
	}

	static List<JSONObject> list(String file) throws Exception {
		JSONArray a = new JSONArray(read(file));
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
		return out;
	}

	static String read(String file) throws IOException {
		return Files.readString(dir.resolve(file), UTF_8);
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	static Map<String, String> params(String s) {
		Map<String, String> p = new LinkedHashMap<>();
		if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
		return p;
	}

	static String enc(String s) {
		return URLEncoder.encode(s, UTF_8);
	}

	static void send(HttpExchange x, int code, String type, String text) throws IOException {
		send(x, code, type, text.getBytes(UTF_8));
	}

	static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(b);
		}
	}
}
