/*
 * Puts the intro text from the server into the episode screen's intro view.
 */
package com.galdenia;

final class IntroResponseCallback {
	final EpisodeSelectionActivity activity;

	IntroResponseCallback(EpisodeSelectionActivity activity) {
		this.activity = activity;
	}

	void onIntro(String intro) {
		activity.introText.setText(intro);
	}
}
