package com.philips.cl.headset.activity;

import android.view.View;

/**
 * Forwards clicks to ControlListActivity.promptPlayerSelection.
 */
final class ControlListFirstClickListener implements View.OnClickListener {
	final ControlListActivity activity;

	ControlListFirstClickListener(ControlListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ControlListActivity.promptPlayerSelection(activity);
	}
}
