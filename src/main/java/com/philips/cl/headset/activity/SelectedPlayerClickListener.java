/*
 * Click handler held by ControlListActivity; the clicked view is ignored and only the activity is
 * passed on.
 */
package com.philips.cl.headset.activity;

import android.view.View;

/**
 * Forwards clicks to ControlListActivity.promptPlayerSelection.
 */
final class SelectedPlayerClickListener implements View.OnClickListener {
	final ControlListActivity activity;

	SelectedPlayerClickListener(ControlListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ControlListActivity.promptPlayerSelection(activity);
	}
}
