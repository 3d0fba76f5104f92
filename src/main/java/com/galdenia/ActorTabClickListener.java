/*
 * Switches the episode screen to the actor mode value read when the listener is made.
 */
package com.galdenia;

final class ActorTabClickListener extends IntroTabClickListener {
	ActorTabClickListener(EpisodeSelectionActivity activity) {
		super(activity, activity.actorMode);
	}
}
