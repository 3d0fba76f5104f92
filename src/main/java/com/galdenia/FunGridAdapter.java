/*
 * Gives the fun fragment's current items to the shared show grid, naming the fun episode screen as
 * the target.
 */
package com.galdenia;

import java.util.ArrayList;

final class FunGridAdapter extends ShowGridAdapter {
	final FunFragment fragment;

	FunGridAdapter(FunFragment fragment) {
		super(FunEpisodeSelectionActivity.class);
		this.fragment = fragment;
	}

	@Override
	ArrayList items() {
		return fragment.items;
	}
}
