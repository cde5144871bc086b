/*
 * Dismiss listener that ShowDialogClickListener attaches to each volume-limit dialog. It reaches
 * the activity through that owning listener.
 */
package com.philips.cl.headset.activity;

import android.content.DialogInterface;

/**
 * Clears volumeLimitDialog so ShowDialogClickListener can open the dialog again.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final ShowDialogClickListener owner;

	DialogDismissListener(ShowDialogClickListener showDialogClickListener) {
		owner = showDialogClickListener;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Dismiss also follows a cancel, so closing the dialog either way lets the next click
		// create a fresh one.
		owner.activity.volumeLimitDialog = null;
	}
}
