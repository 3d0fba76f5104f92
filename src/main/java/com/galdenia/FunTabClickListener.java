/*
 * Home tab listener that passes tab value 2 to the shared handler.
 */
package com.galdenia;

final class FunTabClickListener extends ShowTabClickListener {
	FunTabClickListener(HomeActivity activity) {
		super(activity, 2);
	}
}
