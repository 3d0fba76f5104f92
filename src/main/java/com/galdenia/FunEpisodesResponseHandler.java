/*
 * Parses an answer into shows and passes them to the callback. A failed call or a parse error goes
 * to the activity's error path.
 */
package com.galdenia;

final class FunEpisodesResponseHandler extends ApiClient.ResponseHandler {
	final FunEpisodesResponseCallback callback;

	FunEpisodesResponseHandler(FunEpisodesResponseCallback callback) {
		super(callback.activity);
		this.callback = callback;
	}

	@Override
	void onSuccess(String body) throws Exception {
		callback.onEpisodes(ShowInfo.parseList(body));
	}
}
