/*
 * The weekend variant of WeekdayTabClickListener.
 */
package com.galdenia;

final class WeekendTabClickListener extends WeekdayTabClickListener {
	WeekendTabClickListener(FunFragment fragment) {
		super(fragment, "weekend");
	}
}
