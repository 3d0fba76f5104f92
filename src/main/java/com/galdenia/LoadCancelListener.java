/*
 * Cancelling the loading dialog, for example with the back key, closes the player screen.
 */
package com.galdenia;

import android.content.DialogInterface;

final class LoadCancelListener implements DialogInterface.OnCancelListener {
	final MoviePlayerActivity activity;

	LoadCancelListener(MoviePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
