package com.philips.cl.headset.activity;

import android.content.DialogInterface;

/**
 * On cancel, resets the player view, then cancels the player selection.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final ControlListActivity activity;

	DialogCancelListener(ControlListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.selectedPlayerView.reset();
		ControlListActivity.cancelPlayerSelect(activity);
	}
}
