package com.galdenia;

import android.view.View;

import java.util.ArrayList;

final class FunEpisodesResponseCallback {
	final FunEpisodeSelectionActivity activity;

	FunEpisodesResponseCallback(FunEpisodeSelectionActivity activity) {
		this.activity = activity;
	}

	void onEpisodes(ArrayList episodes) {
		AppConfig.funEpisodes.addAll(episodes);
		activity.loading = false;
		activity.progressBar.setVisibility(View.GONE);
		activity.hideLoading();
		activity.adapter.notifyDataSetChanged();
	}
}
