package com.philips.cl.headset.activity;

import android.view.View;

import com.philips.cl.headset.view.VolumeLimitDialog;

/**
 * Opens the volume limit dialog unless one is already shown.
 */
final class ShowDialogClickListener implements View.OnClickListener {
	final ControlListActivity activity;

	ShowDialogClickListener(ControlListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// A non-null playerListView means a dialog is open; DialogDismissListener clears it.
		if (activity.playerListView == null) {
			activity.playerListView = new VolumeLimitDialog(activity.context, activity.app);
			activity.playerListView.setOnDismissListener(new DialogDismissListener(this));
			activity.playerListView.show();
		}
	}
}
