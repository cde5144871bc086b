/*
 * Forwards every broadcast it receives to HeadsetAppService as a service_detection intent, copying
 * over only the int "state" extra.
 */
package com.philips.cl.headset.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.philips.cl.headset.service.HeadsetAppService;

/**
 * Hands a wired headset's plug state (1 plugged) to the service as service_detection.
 */
public class HeadSetDetectionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent detection = new Intent(context, HeadsetAppService.class);
		detection.setAction("com.philips.cl.headset.service.service_detection");
		// A broadcast without a state extra is passed on as 0, never as 1 (plugged).
		detection.putExtra("state", intent.getIntExtra("state", 0));
		context.startService(detection);
	}
}
