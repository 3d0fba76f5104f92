/*
 * Weekday tab listener for the fun fragment, using the type key japan.
 */
package com.galdenia;

final class JapanTabClickListener extends WeekdayTabClickListener {
	JapanTabClickListener(FunFragment fragment) {
		super(fragment, "japan");
	}
}
