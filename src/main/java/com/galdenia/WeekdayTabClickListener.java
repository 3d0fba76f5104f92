/*
 * Switches FunFragment to a fixed show type on click; the one-argument form uses weekday, and
 * WeekendTabClickListener passes weekend.
 */
package com.galdenia;

import android.view.View;

class WeekdayTabClickListener implements View.OnClickListener {
	final FunFragment fragment;
	final String type;

	WeekdayTabClickListener(FunFragment fragment) {
		this(fragment, "weekday");
	}

	WeekdayTabClickListener(FunFragment fragment, String type) {
		this.fragment = fragment;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		fragment.switchType(type);
	}
}
