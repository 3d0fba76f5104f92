/*
 * fetch and submit encode a parameter map and send a GET or a form POST through call. call does
 * the network work on a new thread and posts the outcome back through a main-looper Handler.
 * Exactly one of onSuccess or onFailure runs for each call, always on the main thread, so handlers
 * may touch views. loadShows and loadFunShows refill the shared lists in AppConfig and then run
 * their callback whether or not the call worked.
 */
package com.galdenia;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls the server on a background thread and hands the answer to a handler on the main thread.
 */
public class ApiClient {
	static final String SERVER = "http://203.0.113.10:8000";

	/**
	 * Gets the body of an answer; a failed call or a body onSuccess cannot read goes to onFailure,
	 * which on a screen hides the loading dialog and tells of the error.
	 */
	abstract static class ResponseHandler {
		final BaseActivity screen;

		ResponseHandler(BaseActivity screen) {
			this.screen = screen;
		}

		abstract void onSuccess(String body) throws Exception;

		void onFailure(Exception e) {
			if (screen != null) {
				screen.hideLoading();
				screen.showMessage("發生錯誤!", R.drawable.my_sad);
			}
		}
	}

	static void fetch(String url, Map params, ResponseHandler handler) {
		String query = encode(params);
		// With no parameters the url is kept as it is. Otherwise '?' or '&' joins the query, so
		// /a?x=1 plus {y:2} gives /a?x=1&y=2.
		call("GET", query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, handler);
	}

	static void submit(String url, Map params, ResponseHandler handler) {
		// An empty map still sends a POST, with an empty body.
		call("POST", url, encode(params), handler);
	}

	static void loadShows(Runnable callback) {
		HashMap params = new HashMap();
		// The saved sort value defaults to 0 and is sent as its decimal text.
		params.put("sort", AppConfig.preferences.getInt("SORT_KK", 0));
		// The handler refills AppConfig.shows in place, so adapters holding that same list see the
		// new content.
		fetch(SERVER + "/getTVShows", params, new ShowListHandler(AppConfig.shows, callback));
	}

	static void loadFunShows(Runnable callback) {
		fetch(SERVER + "/getFunShows", new HashMap(), new ShowListHandler(AppConfig.funShows, callback));
	}

	// Replaces the list's content with the shows of the answer, then runs the callback.
	static final class ShowListHandler extends ResponseHandler {
		final ArrayList list;
		final Runnable callback;

		ShowListHandler(ArrayList list, Runnable callback) {
			super(null);
			this.list = list;
			this.callback = callback;
		}

		@Override
		void onSuccess(String body) throws Exception {
			// Parsing comes before clear, so a bad body leaves the old list untouched and goes to
			// onFailure.
			ArrayList shows = ShowInfo.parseList(body);
			list.clear();
			list.addAll(shows);
			callback.run();
		}

		@Override
		void onFailure(Exception e) {
			// A failure keeps the old list but still runs the callback, so a waiting screen is not
			// left hanging.
			callback.run();
		}
	}

	/**
	 * Joins URL-encoded key=value pairs with '&'. A null value becomes the text null, and the pair
	 * order is whatever order the map iterates in, which a HashMap does not fix.
	 */
	static String encode(Map params) {
		StringBuilder text = new StringBuilder();
		// UTF-8 is always supported, so the catch is not expected to fire; if it did, the pairs
		// built so far would be returned.
		try {
			for (Object key : params.keySet()) {
				if (text.length() > 0) {
					text.append('&');
				}
				text.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
			}
		} catch (Exception e) {}
		return text.toString();
	}

	private static void call(final String method, final String url, final String form, final ResponseHandler handler) {
		// Made on the calling thread but bound to the main looper, so the posted result runs on
		// the UI thread whichever thread called.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String body = null;
				Exception error = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod(method);
					// Connecting and each read give up after 15 s, and a timeout ends up in
					// onFailure.
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					// Only submit passes a form; fetch sends no body.
					if (form != null) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = connection.getOutputStream();
						out.write(form.getBytes("UTF-8"));
						out.close();
					}
					// Status 400 and above becomes an IOException naming the code and the url, so
					// error bodies never reach onSuccess.
					if (connection.getResponseCode() >= 400) {
						throw new java.io.IOException("HTTP " + connection.getResponseCode() + " " + url);
					}
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					// The loop stops at -1, the end of the stream, and also on 0, which a blocking
					// read returns only for an empty buffer.
					for (int n; (n = in.read(buffer)) > 0;) {
						bytes.write(buffer, 0, n);
					}
					in.close();
					body = bytes.toString("UTF-8");
				} catch (Exception e) {
					error = e;
				}
				// Copied into final locals because the anonymous Runnable can capture only final
				// variables.
				final String result = body;
				final Exception failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (failure != null) {
							handler.onFailure(failure);
							return;
						}
						try {
							handler.onSuccess(result);
						} catch (Exception e) {
							handler.onFailure(e);
						}
					}
				});
			}
		}.start();
	}
}
