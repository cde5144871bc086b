/*
 * Click handler for MainActivity's switch. It flips the switch and stores the new state as the
 * use-custom-band setting. When the application's state flag is set, it stops the headset
 * service's polling thread if custom bands are on and starts it if they are off. In both cases it
 * then sends the equalizer bands.
 */
package com.philips.cl.headset.activity;

import android.view.View;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.service.BaseService;

final class HeadsetToggleClickListener implements View.OnClickListener {
	final MainActivity activity;

	HeadsetToggleClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		HeadsetApplication application = activity.getHeadsetApplication();
		boolean isOpen = activity.switchView.getOpen();
		
		isOpen = !isOpen;
		activity.switchView.setIsOpen(isOpen);
		application.setUseCustomBand(isOpen);
		
		// When the state flag is unset, only the setting changes; polling is not touched and no
		// bands are sent.
		if(application.getState()){
			if (application.isUseCustomBand()) {
				activity.getHeadsetApplication().getHeadsetService().stopPollThread();
				BaseService.sendEqualizerBands(activity.getHeadsetApplication());
			} else {
				activity.getHeadsetApplication().getHeadsetService().startPollThread();
				BaseService.sendEqualizerBands(activity.getHeadsetApplication());
			}
		}
	}
}
