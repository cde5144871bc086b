/*
 * Click handler that keeps at most one VolumeLimitDialog open at a time for ControlListActivity,
 * tracked through the activity's volumeLimitDialog field.
 */
package com.philips.cl.headset.activity;

import android.view.View;

import com.philips.cl.headset.view.VolumeLimitDialog;

final class ShowDialogClickListener implements View.OnClickListener {
	final ControlListActivity activity;

	ShowDialogClickListener(ControlListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// A non-null volumeLimitDialog means a dialog is open; DialogDismissListener clears it.
		if (activity.volumeLimitDialog == null) {
			activity.volumeLimitDialog = new VolumeLimitDialog(activity.context, activity.app);
			// The dismiss listener is attached before show so that closing the dialog resets the
			// field. Without it, every later click would find the field set and do nothing.
			activity.volumeLimitDialog.setOnDismissListener(new DialogDismissListener(this));
			activity.volumeLimitDialog.show();
		}
	}
}
