/*
 * Sets the episode screen's tab mode and redraws the screen. The one-argument form uses the intro
 * mode, read once when the listener is made.
 */
package com.galdenia;

import android.view.View;

// Also the Episode and Actor tab listeners, which only pass their own mode.
class IntroTabClickListener implements View.OnClickListener {
	final EpisodeSelectionActivity activity;
	final int mode;

	IntroTabClickListener(EpisodeSelectionActivity activity) {
		this(activity, activity.introMode);
	}

	IntroTabClickListener(EpisodeSelectionActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onClick(View v) {
		activity.tabMode = mode;
		activity.refreshView();
	}
}
