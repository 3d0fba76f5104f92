// Stand-in for the Facebook SDK's install report (not served here): it does nothing.
package com.facebook;

import android.content.Context;

public class Settings {
	/**
	 * Empty here; the Facebook SDK sends an install event in the background.
	 */
	public static void publishInstallAsync(Context context, String applicationId) {
	}
}
