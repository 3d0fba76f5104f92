/*
 * When a report is confirmed, closes the dialog and posts the screen's show id and episode number
 * to the reportTVLinks endpoint; ReportListener then shows the outcome.
 */
package com.galdenia;

import android.app.Dialog;
import android.view.View;

import java.util.HashMap;

final class ReportConfirmListener implements View.OnClickListener {
	final PartSelectionActivity activity;
	final Dialog dialog;
	final ReportListener listener;

	ReportConfirmListener(PartSelectionActivity activity, Dialog dialog, ReportListener listener) {
		this.activity = activity;
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the request starts, so it closes whatever the request's
		// outcome.
		dialog.dismiss();
		HashMap params = new HashMap();
		params.put("showID", activity.showId);
		params.put("episode", activity.episodeNumber);
		ApiClient.submit(ApiClient.SERVER + "/reportTVLinks", params, listener);
	}
}
