/*
 * Turns a command string into a VIEW intent and starts it from the stored context. A uri that no
 * installed app can handle is dropped without any error reaching the caller.
 */
package com.alteto.cmd;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Runs an ad button's command: a uri opened with ACTION_VIEW. */
public final class HodoCmd {
	private final Context context;

	public HodoCmd(Context context) {
		this.context = context;
	}

	public void parserCmd(String cmd) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cmd));
		// Needed when the context is not an Activity, such as an application context, which cannot
		// start an activity without it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// nothing handles this uri; the click is still reported
		}
	}
}
