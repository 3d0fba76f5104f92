/*
 * Home tab listener that passes tab value 5 to the shared handler.
 */
package com.galdenia;

final class BlogTabClickListener extends ShowTabClickListener {
	BlogTabClickListener(HomeActivity activity) {
		super(activity, 5);
	}
}
