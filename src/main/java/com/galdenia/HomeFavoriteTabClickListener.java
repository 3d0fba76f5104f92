/*
 * Home tab listener that passes tab value 3 to the shared handler.
 */
package com.galdenia;

final class HomeFavoriteTabClickListener extends ShowTabClickListener {
	HomeFavoriteTabClickListener(HomeActivity activity) {
		super(activity, 3);
	}
}
