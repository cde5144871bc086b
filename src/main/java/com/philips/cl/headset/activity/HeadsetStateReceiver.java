/*
 * Broadcast receiver for ControlListActivity. On each broadcast it reloads the action map from the
 * default or the custom mappings, depending on whether the default headset is active. It then
 * reapplies the action values to the screen.
 */
package com.philips.cl.headset.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.philips.cl.headset.HeadsetApplication;

final class HeadsetStateReceiver extends BroadcastReceiver {
	final ControlListActivity activity;

	HeadsetStateReceiver(ControlListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// The default-headset check uses the broadcast's context rather than the activity.
		activity.actionMap = HeadsetApplication.isDefaultHeadset(context) ? activity.settingsStore.getDefaultMappings() : activity.settingsStore.getCustomMappings();
		activity.applyActionValues();
	}
}
