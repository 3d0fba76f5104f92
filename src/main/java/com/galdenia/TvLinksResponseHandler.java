/*
 * Parses a links answer into a list of strings and hands it to its TvLinksListener, reporting to
 * that listener's activity.
 */
package com.galdenia;

import org.json.JSONArray;

import java.util.ArrayList;

// Also FunPartsResponseHandler: the answer is a JSON array of link strings.
class TvLinksResponseHandler extends ApiClient.ResponseHandler {
	final TvLinksListener listener;

	TvLinksResponseHandler(TvLinksListener listener) {
		super(listener.activity);
		this.listener = listener;
	}

	@Override
	void onSuccess(String body) throws Exception {
		JSONArray array = new JSONArray(body);
		ArrayList links = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			links.add(array.getString(i));
		}
		// onLinks runs only after every element has parsed, so a bad element throws before the
		// shared list changes.
		listener.onLinks(links);
	}
}
