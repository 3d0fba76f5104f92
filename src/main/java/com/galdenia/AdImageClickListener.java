/*
 * A click tries to open the market page for the ad's target app id. It then always closes the ad
 * screen, even when no market app could open the page.
 */
package com.galdenia;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AdImageClickListener implements View.OnClickListener {
	final CrazyAdActivity activity;

	AdImageClickListener(CrazyAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + activity.targetAppId)));
		} catch (ActivityNotFoundException e) {
			// no market app on this device
		}
		activity.finish();
	}
}
