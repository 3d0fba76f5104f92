/*
 * Builds a form-encoded body from parameters kept in insertion order and sends it as one blocking
 * POST, returning the answer decoded as UTF-8. Parameters come from the constructor and addParams,
 * and then requestStr sends them. Android throws on network access from the main thread, so
 * requestStr must run on another thread.
 */
package com.alteto.unit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** One synchronous form POST. */
public final class PostHttp {
	private final String url;
	/**
	 * LinkedHashMap keeps keys in the order they were first put, so the body lists fields in that
	 * order; putting an existing key replaces its value without moving it.
	 */
	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	public PostHttp(String url, HashMap<String, String> params) {
		this.url = url;
		// A null map gives an empty start. The given map's entries are copied in, so later changes
		// to that map are not sent.
		if (params != null)
			this.params.putAll(params);
	}

	public void addParams(String key, String value) {
		params.put(key, value);
	}

	public String getParams() throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (form.length() > 0)
				form.append('&');
			// A null value is sent as an empty field, so {a=null, b="x y"} becomes a=&b=x+y.
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		return form.toString();
	}

	public String requestStr() throws Exception {
		byte[] body = getParams().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// getInputStream throws on an HTTP error status
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 only at the end of the stream; each pass appends just the n bytes it
			// got.
			for (int n; (n = in.read(buf)) != -1;)
				answer.write(buf, 0, n);
			in.close();
			return answer.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
