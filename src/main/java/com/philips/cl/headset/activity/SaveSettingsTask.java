/*
 * Deferred save for SoundActivity. It copies the cursor view's bands and normalized position into
 * that view's HeadsetInfo and saves it to the headset repository. It then turns custom bands on,
 * shows a toast, and returns to MainActivity.
 */
package com.philips.cl.headset.activity;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.pojo.HeadsetInfo;

final class SaveSettingsTask implements Runnable {
	final SaveClickListener owner;

	SaveSettingsTask(SaveClickListener listener) {
		owner = listener;
	}

	@Override
	public final void run() {
		// This is set first because openMainActivity finishes the activity. The onStop that
		// follows then skips restarting polling and resending bands.
		owner.activity.saved = true;
		
		// store the current bands and cursor position of the selected headset
		 HeadsetApplication app = owner.activity.getHeadsetApplication();
		 HeadsetInfo headsetInfo = owner.activity.cursorView.getHeadsetInfo();
		 
		 headsetInfo.setCustomBands(owner.activity.cursorView
				.getBands());
		 // getNormalizedPos returns an array whose index 0 is stored as X and index 1 as Y.
		 headsetInfo.setCursorX(owner.activity.cursorView
				.getNormalizedPos()[0]);
		 headsetInfo.setCursorY(owner.activity.cursorView
				.getNormalizedPos()[1]);

		 app.getHeadsetRepository().saveHeadset(headsetInfo);
		 app.setUseCustomBand(true);
		 
		 owner.activity.getHeadsetApplication().showSaveEqToast();
		 owner.activity.openMainActivity();
	}
}
