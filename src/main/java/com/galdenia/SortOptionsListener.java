/*
 * Applies a chosen sort by saving it, restyling the tabs and reloading the shows; the callback
 * later hides loading.
 */
package com.galdenia;

final class SortOptionsListener {
	final HomeActivity activity;

	SortOptionsListener(HomeActivity activity) {
		this.activity = activity;
	}

	// sort: 0 hot, 1 newest
	void select(int sort) {
		AppConfig.editor.putInt("SORT_KK", sort);
		// The sort is committed before the reload starts, so the choice is already stored when the
		// request goes out.
		AppConfig.editor.commit();
		activity.updateTabStyles();
		activity.showLoading();
		ApiClient.loadShows(new RefreshItemsCallback(activity));
	}
}
