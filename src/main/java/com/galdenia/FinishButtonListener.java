/*
 * Closes the ad screen when its finish button is clicked.
 */
package com.galdenia;

import android.view.View;

final class FinishButtonListener implements View.OnClickListener {
	final CrazyAdActivity activity;

	FinishButtonListener(CrazyAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
