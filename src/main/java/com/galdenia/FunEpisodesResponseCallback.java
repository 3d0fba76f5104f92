/*
 * Appends one page of fun episodes to the shared list, hides both loading indicators and refreshes
 * the list.
 */
package com.galdenia;

import android.view.View;

import java.util.ArrayList;

final class FunEpisodesResponseCallback {
	final FunEpisodeSelectionActivity activity;

	FunEpisodesResponseCallback(FunEpisodeSelectionActivity activity) {
		this.activity = activity;
	}

	void onEpisodes(ArrayList episodes) {
		// Appended, not replaced, so pages accumulate in the order they arrive.
		AppConfig.funEpisodes.addAll(episodes);
		// An empty page is the end: loading stays set, so a list of exactly 100n episodes asks no more.
		activity.loading = episodes.isEmpty();
		activity.progressBar.setVisibility(View.GONE);
		activity.hideLoading();
		activity.adapter.notifyDataSetChanged();
	}
}
