/*
 * Routes start intents by action to applyBandLevels, setConnected or handleKeyIntent. Null
 * intents, null actions and unknown actions do nothing.
 */
package com.philips.cl.headset.service;

import android.content.Intent;
import android.os.Bundle;

public class HeadsetAppService extends BaseService {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals("com.philips.cl.headset.service.service_equalizer")) {
					Bundle bundle = intent.getExtras();
					if (bundle != null)
						applyBandLevels(bundle.getShortArray("bands"));
				} else if (action
						.equals("com.philips.cl.headset.service.service_detection")) {
					// Only a state of 1 connects. Any other value, or a missing extra,
					// disconnects.
					setConnected(intent.getIntExtra("state", 0) == 1);
				} else if (action
						.equals("com.philips.cl.headset.service.service_keyhandle")) {
					handleKeyIntent(intent);
				}
			}
		}
		// Asks the system to restart the service after it is killed, without a guarantee of a
		// fresh onStartCommand.
		return START_STICKY_COMPATIBILITY;
	}
}
