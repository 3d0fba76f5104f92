/*
 * Data flows from the fetched page through findUrl to listener.onUrl, and onFailure passes null so
 * the listener takes its error path. formValue reads one field of a form-encoded string and find
 * returns the first regex match; findUrl and its overrides use both.
 */
package com.galdenia;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the video url in a page of a video site and hands it to the listener. The Dailymotion and
 * bilibili handlers only override findUrl; a failed call, or a page without a url (findUrl then
 * returns null or throws), closes the player through the listener.
 */
class YoutubeInfoHandler extends ApiClient.ResponseHandler {
	final YoutubeLinkListener listener;

	YoutubeInfoHandler(YoutubeLinkListener listener) {
		super(listener.activity);
		this.listener = listener;
	}

	@Override
	void onSuccess(String body) throws Exception {
		listener.onUrl(findUrl(body));
	}

	@Override
	void onFailure(Exception e) {
		listener.onUrl(null);
	}

	// The first stream of url_encoded_fmt_stream_map, whose streams are form-encoded themselves.
	String findUrl(String body) throws Exception {
		// Example: a map value of url%3Dv1%2Curl%3Dv2 decodes to url=v1,url=v2, the first stream
		// is url=v1, and v1 is returned.
		return formValue(formValue(body, "url_encoded_fmt_stream_map").split(",")[0], "url");
	}

	static String formValue(String form, String name) throws Exception {
		// Only the first matching field counts, and a longer name such as urlx does not match url,
		// because the text must start with name followed by =.
		for (String field : form.split("&")) {
			if (field.startsWith(name + "=")) {
				// The value is everything after the first =, so a value that contains = stays
				// whole; URLDecoder also turns + into a space.
				return URLDecoder.decode(field.substring(name.length() + 1), "UTF-8");
			}
		}
		// null when no field has the name, which the listener treats as failure.
		return null;
	}

	static String find(String page, String regex) {
		// The pattern is compiled again on every call.
		Matcher matcher = Pattern.compile(regex).matcher(page);
		// group() is the whole match, not a capture group.
		return matcher.find() ? matcher.group() : null;
	}
}
