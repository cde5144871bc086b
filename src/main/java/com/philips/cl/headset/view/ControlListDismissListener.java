package com.philips.cl.headset.view;

import android.content.DialogInterface;

/**
 * Clears the control item's dialog reference once the dialog is dismissed
 */
final class ControlListDismissListener implements DialogInterface.OnDismissListener {
	final ControlListItemView view;

	ControlListDismissListener(ControlListItemView view) {
		this.view = view;
	}

	/**
	 * Clearing the reference lets ControlListClickListener open a new dialog on the next tap.
	 */
	public final void onDismiss(DialogInterface dialog) {
		// Release the dialog so that a new one can be opened
		if (view.actionDialog != null) {
			view.actionDialog = null;
		}
	}
}
