/*
 * Cancel listener that clears MainActivity's dialog field, so the field no longer refers to the
 * cancelled dialog.
 */
package com.philips.cl.headset.activity;

import android.content.DialogInterface;

final class MainDialogCancelListener implements DialogInterface.OnCancelListener {
	final MainActivity activity;

	MainDialogCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.dialog = null;
	}
}
