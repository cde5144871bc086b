/*
 * Copies the boolean playing extra of each play-state broadcast into the application's
 * setSongBirdPlaying flag. A missing extra counts as false. It keeps the service only to reach
 * HeadsetApplication.
 */
package com.philips.cl.headset.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class PlayStateReceiver extends BroadcastReceiver {

	final BaseService service;

	PlayStateReceiver(BaseService baseService) {
		this.service = baseService;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.i("BaseService",
				"onReceive songBird state~"
						+ intent.getBooleanExtra(
								"playing", false));
		service.getHeadsetApplication().setSongBirdPlaying(
				intent.getBooleanExtra("playing",
						false));
	}
}
