/*
 * Adds nothing to RefreshCallback; it only binds it to the home screen.
 */
package com.galdenia;

final class HomeRefreshCallback extends RefreshCallback {
	HomeRefreshCallback(HomeActivity activity) {
		super(activity);
	}
}
