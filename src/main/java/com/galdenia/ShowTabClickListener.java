/*
 * Switches HomeActivity to a fixed tab when its view is clicked; the one-argument form uses tab 0,
 * and subclasses pass their own index.
 */
package com.galdenia;

import android.view.View;

class ShowTabClickListener implements View.OnClickListener {
	final HomeActivity activity;
	final int tab;

	ShowTabClickListener(HomeActivity activity) {
		this(activity, 0);
	}

	ShowTabClickListener(HomeActivity activity, int tab) {
		this.activity = activity;
		this.tab = tab;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(tab);
	}
}
