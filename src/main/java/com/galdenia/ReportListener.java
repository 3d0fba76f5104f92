/*
 * Turns the report answer into a message: a JSON result of ok shows the happy message, and any
 * other result goes through onFailure's sad one.
 */
package com.galdenia;

import org.json.JSONObject;

final class ReportListener extends ApiClient.ResponseHandler {
	ReportListener(PartSelectionActivity activity) {
		super(activity);
	}

	@Override
	void onSuccess(String body) throws Exception {
		// A body without a result field also lands in the else branch.
		if ("ok".equals(new JSONObject(body).optString("result"))) {
			screen.showMessage("回報成功", R.drawable.my_happy);
		} else {
			onFailure(null);
		}
	}

	@Override
	void onFailure(Exception e) {
		screen.showMessage("回報失敗", R.drawable.my_sad);
	}
}
