/*
 * Hides the home tab bar while the soft keyboard is open, judging on each global layout by how
 * much height the root view lost.
 */
package com.galdenia;

import android.view.View;
import android.view.ViewTreeObserver;

final class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final HomeActivity activity;

	RootLayoutListener(HomeActivity activity) {
		this.activity = activity;
	}

	// The soft keyboard is taken to be open when the layout lost more than a quarter of the screen.
	@Override
	public void onGlobalLayout() {
		int screenHeight = activity.rootView.getRootView().getHeight();
		// Example: on a 1920 px screen the root must lose more than 480 px, so it must be under
		// 1440 px tall; the quarter uses integer division.
		boolean keyboard = screenHeight - activity.rootView.getHeight() > screenHeight / 4;
		activity.tabBar.setVisibility(keyboard ? View.GONE : View.VISIBLE);
	}
}
