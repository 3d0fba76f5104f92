/*
 * Adds nothing to RefreshCallback beyond binding it to the home screen.
 */
package com.galdenia;

final class HomeLoadCallback extends RefreshCallback {
	HomeLoadCallback(HomeActivity activity) {
		super(activity);
	}
}
