/*
 * Weekday tab listener for the fun fragment, using the type key china.
 */
package com.galdenia;

final class ChinaTabClickListener extends WeekdayTabClickListener {
	ChinaTabClickListener(FunFragment fragment) {
		super(fragment, "china");
	}
}
