/*
 * The same refresh as RefreshCallback, which SortOptionsListener hands to ApiClient.loadShows.
 */
package com.galdenia;

final class RefreshItemsCallback extends RefreshCallback {
	RefreshItemsCallback(HomeActivity activity) {
		super(activity);
	}
}
