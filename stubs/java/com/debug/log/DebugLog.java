// Stand-in for the ad SDK's debug logger (not served by any registry): writes to android.util.Log.
package com.debug.log;

import android.util.Log;

public class DebugLog {
	public static void log(String message) {
		Log.d("DebugLog", message);
	}
}
