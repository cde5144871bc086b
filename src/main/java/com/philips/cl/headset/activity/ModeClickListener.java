/*
 * Click handler for ControlListActivity's default and customize layouts. It switches the control
 * mode only when the tapped layout differs from the current mode. The current mode is taken from
 * whether the default headset is active.
 */
package com.philips.cl.headset.activity;

import android.content.Context;
import android.view.View;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.R;

final class ModeClickListener implements View.OnClickListener {
	final ControlListActivity activity;

	ModeClickListener(ControlListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Context context = activity.context;
		boolean isDefaultHeadset = HeadsetApplication.isDefaultHeadset(context);
		int id = view.getId();
		// Tapping rl_default while already in default mode, or rl_customize while already custom,
		// does nothing; views with other ids are ignored.
		if (id == R.id.rl_default) {
			if (!isDefaultHeadset) {
				ControlListActivity.switchControlMode(activity, true);
			}
		} else if ((id == R.id.rl_customize) && isDefaultHeadset) {
			ControlListActivity.switchControlMode(activity, false);
		}
	}
}
