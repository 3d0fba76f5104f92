/*
 * Weekday tab listener for the fun fragment, using the type key korea.
 */
package com.galdenia;

final class KoreaTabClickListener extends WeekdayTabClickListener {
	KoreaTabClickListener(FunFragment fragment) {
		super(fragment, "korea");
	}
}
