/*
 * A ShowTabClickListener fixed to tab 4 of HomeActivity.selectTab.
 */
package com.galdenia;

final class SearchTabClickListener extends ShowTabClickListener {
	SearchTabClickListener(HomeActivity activity) {
		super(activity, 4);
	}
}
