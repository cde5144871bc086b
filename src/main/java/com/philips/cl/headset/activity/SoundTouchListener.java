/*
 * Callback the cursor view runs on its first touch. When the application state flag is set and
 * custom bands are off, it marks SoundActivity as changed and stops the headset service's polling
 * thread.
 */
package com.philips.cl.headset.activity;

import com.philips.cl.headset.view.CompletionCallback;

final class SoundTouchListener implements CompletionCallback {
	final SoundActivity activity;

	SoundTouchListener(SoundActivity soundActivity) {
		activity = soundActivity;
	}

	@Override
	public final void onComplete() {
		//stop eq synch		
		if(activity.getHeadsetApplication().getState() && !activity.getHeadsetApplication().isUseCustomBand()){
		activity.changed = true;
		activity.getHeadsetApplication()
				.getHeadsetService().stopPollThread();
		}
	}

}
