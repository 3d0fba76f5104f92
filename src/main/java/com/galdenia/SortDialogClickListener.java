/*
 * Passes the index of the tapped sort dialog entry to SortOptionsListener.select, which stores it
 * and reloads the shows.
 */
package com.galdenia;

import android.content.DialogInterface;

final class SortDialogClickListener implements DialogInterface.OnClickListener {
	final SortOptionsListener listener;

	SortDialogClickListener(HomeActivity activity, SortOptionsListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.select(which);
	}
}
