/*
 * Supplies the actor screen's live show list to the shared show grid, naming the episode screen as
 * the target class.
 */
package com.galdenia;

import java.util.ArrayList;

final class ActorShowAdapter extends ShowGridAdapter {
	final ActorShowActivity activity;

	ActorShowAdapter(ActorShowActivity activity) {
		super(EpisodeSelectionActivity.class);
		this.activity = activity;
	}

	@Override
	ArrayList items() {
		return activity.shows;
	}
}
