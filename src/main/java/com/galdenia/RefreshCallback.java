/*
 * Runs once the shows are reloaded: it hides loading, then calls the reload method of each of the
 * three home fragments.
 */
package com.galdenia;

class RefreshCallback implements Runnable {
	final HomeActivity activity;

	RefreshCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideLoading();
		activity.showFragment.loadItems();
		activity.funFragment.loadItems();
		activity.favoriteFragment.reloadShows();
	}
}
