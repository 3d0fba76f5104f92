package com.galdenia;

import org.json.JSONArray;

import java.util.ArrayList;

final class FunEpisodesResponseHandler extends ApiClient.ResponseHandler {
	final FunEpisodesResponseCallback callback;

	FunEpisodesResponseHandler(FunEpisodesResponseCallback callback) {
		super(callback.activity);
		this.callback = callback;
	}

	@Override
	void onSuccess(String body) throws Exception {
		JSONArray array = new JSONArray(body);
		ArrayList episodes = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			episodes.add(new ShowInfo(array.getJSONObject(i)));
		}
		callback.onEpisodes(episodes);
	}
}
