/*
 * Dismisses the sort dialog when it is cancelled, leaving the stored sort unchanged.
 */
package com.galdenia;

import android.content.DialogInterface;

final class SortDialogCancelListener implements DialogInterface.OnCancelListener {
	SortDialogCancelListener(HomeActivity activity) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
