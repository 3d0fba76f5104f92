/*
 * Static event hooks that each write one info line under the Analytics tag; a and b only log the
 * flag they receive.
 */
package com.galdenia;

import android.util.Log;

/**
 * Stand-in for the analytics service: every event is written to the log.
 */
public class Analytics {
	static void logView(String name) {
		Log.i("Analytics", "view " + name);
	}

	static void logAdView() {
		Log.i("Analytics", "ad view");
	}

	static void refresh() {
		Log.i("Analytics", "refresh");
	}

	static void a(boolean enabled) {
		Log.i("Analytics", "a " + enabled);
	}

	static void b(boolean enabled) {
		Log.i("Analytics", "b " + enabled);
	}
}
