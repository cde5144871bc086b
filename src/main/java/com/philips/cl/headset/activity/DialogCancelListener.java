package com.philips.cl.headset.activity;

import android.content.DialogInterface;

/**
 * On cancel, shows the saved player again, then clears the dialog so it can open again.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final ControlListActivity activity;

	DialogCancelListener(ControlListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.selectedPlayerView.updateDisplay();
		ControlListActivity.clearPlayerDialog(activity);
	}
}
