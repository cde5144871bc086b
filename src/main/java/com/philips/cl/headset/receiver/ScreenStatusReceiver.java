package com.philips.cl.headset.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.philips.cl.headset.HeadsetApplication;

/**
 * Claims the media buttons again on screen changes while a headset is connected.
 */
public class ScreenStatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		HeadsetApplication app = (HeadsetApplication) context.getApplicationContext();
		// While getState is false, the screen change is ignored.
		if (app.getState()) {
			app.registerMediaButton();
		}
	}
}
