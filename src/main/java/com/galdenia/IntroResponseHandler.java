/*
 * Reads the intro key of a JSON object answer. A body without that key throws and goes to the
 * screen's error path.
 */
package com.galdenia;

import org.json.JSONObject;

final class IntroResponseHandler extends ApiClient.ResponseHandler {
	final IntroResponseCallback callback;

	IntroResponseHandler(IntroResponseCallback callback) {
		super(callback.activity);
		this.callback = callback;
	}

	@Override
	void onSuccess(String body) throws Exception {
		callback.onIntro(new JSONObject(body).getString("intro"));
	}
}
