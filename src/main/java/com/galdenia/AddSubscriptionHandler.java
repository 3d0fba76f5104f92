/*
 * No screen is attached, so the base onFailure does nothing and failed calls pass silently.
 */
package com.galdenia;

import android.util.Log;

// Also RemoveSubscriptionHandler: both only log the server's answer.
class AddSubscriptionHandler extends ApiClient.ResponseHandler {
	AddSubscriptionHandler() {
		super(null);
	}

	@Override
	void onSuccess(String body) {
		Log.d("Subscription", body);
	}
}
