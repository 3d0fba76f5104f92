/*
 * Sets the fragment's tab, 0 by default, updates the tab views and then reloads the shows, so the
 * reload reads the new tab.
 */
package com.galdenia;

import android.view.View;

class FavoriteTabClickListener implements View.OnClickListener {
	final FavoriteFragment fragment;
	final int tab;

	FavoriteTabClickListener(FavoriteFragment fragment) {
		this(fragment, 0);
	}

	FavoriteTabClickListener(FavoriteFragment fragment, int tab) {
		this.fragment = fragment;
		this.tab = tab;
	}

	@Override
	public void onClick(View v) {
		fragment.tabIndex = tab;
		fragment.updateTabs();
		fragment.reloadShows();
	}
}
