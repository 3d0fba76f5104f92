/*
 * Grid of the fragment's favorite or history shows, rebuilt from the fragment's ids each time the
 * data is declared changed.
 */
package com.galdenia;

import java.util.ArrayList;

final class FavoriteShowAdapter extends ShowGridAdapter {
	final FavoriteFragment fragment;
	ArrayList shows = new ArrayList();

	FavoriteShowAdapter(FavoriteFragment fragment) {
		super(EpisodeSelectionActivity.class);
		this.fragment = fragment;
	}

	@Override
	ArrayList items() {
		return shows;
	}

	// reloadShows calls this after replacing showIds; ids of shows not loaded are left out.
	@Override
	public void notifyDataSetChanged() {
		// Rebuilt in the fragment's id order; ids whose show is not loaded are dropped.
		shows = new ArrayList();
		for (Object id : fragment.showIds) {
			ShowInfo show = AppConfig.getShow((Integer) id);
			if (show != null) {
				shows.add(show);
			}
		}
		super.notifyDataSetChanged();
	}
}
