/*
 * Flips the auto-launch button's selected state, stores that state as the application's
 * auto-launch setting, and prints the stored value.
 */
package com.philips.cl.headset.activity;

import android.view.View;

final class AutoToggleClickListener implements View.OnClickListener {
	final ControlListActivity activity;

	AutoToggleClickListener(ControlListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.autoLaunchButton.setSelected(!activity.autoLaunchButton.isSelected());
		// The state is read back after flipping, so the saved setting matches what the button now
		// shows.
		activity.app.setAutoLaunch(activity.autoLaunchButton.isSelected());
		System.out.println("auto: " + activity.app.isAutoLaunch());
	}
}
