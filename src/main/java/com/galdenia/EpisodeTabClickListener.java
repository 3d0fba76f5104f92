/*
 * Switches the episode screen to the episode mode value read when the listener is made.
 */
package com.galdenia;

final class EpisodeTabClickListener extends IntroTabClickListener {
	EpisodeTabClickListener(EpisodeSelectionActivity activity) {
		super(activity, activity.episodeMode);
	}
}
