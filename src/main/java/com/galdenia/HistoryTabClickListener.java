/*
 * Selects tab 1 of the favorite fragment through the shared listener.
 */
package com.galdenia;

final class HistoryTabClickListener extends FavoriteTabClickListener {
	HistoryTabClickListener(FavoriteFragment fragment) {
		super(fragment, 1);
	}
}
