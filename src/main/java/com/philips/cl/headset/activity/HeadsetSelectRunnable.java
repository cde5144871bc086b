/*
 * Deferred work for a headset list click. After a further pause it marks the clicked row selected
 * and the others unselected. It then stores the chosen name in the activity, the application
 * settings and the database, shows the saved-equalizer toast, sends equalizer bands, and moves to
 * the next screen.
 */
package com.philips.cl.headset.activity;

import android.view.View;
import android.widget.AdapterView;

import com.philips.cl.headset.service.BaseService;
import com.philips.cl.headset.view.HeadsetItemView;

final class HeadsetSelectRunnable implements Runnable {
	private final View v;
	private final AdapterView parent;
	final HeadsetItemClickListener owner;

	HeadsetSelectRunnable(HeadsetItemClickListener headsetItemClickListener, View view,
			AdapterView adapterview) {
		owner = headsetItemClickListener;
		v = view;
		parent = adapterview;
	}

	@Override
	public final void run() {

		try {
			// The runnable was posted with View.postDelayed, so this sleep blocks the UI thread
			// for 200 ms.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		HeadsetItemView itemView = (HeadsetItemView) v;
		owner.activity.headsetName = itemView.getName();
		itemView.setIsSelected(true);

		// Every child must be a HeadsetItemView or the cast throws. Only visible rows are updated
		// here; rows off screen get their state from the adapter's headsetName check.
		for (int i = 0; i < parent.getChildCount(); i++) {
			HeadsetItemView iv = (HeadsetItemView) parent.getChildAt(i);
			if (iv == itemView)
				continue;
			iv.setIsSelected(false);
		}
		owner.activity.app.saveSelectedHeadset(owner.activity.headsetName);

		owner.activity.database.recordHeadsetChoice(owner.activity.headsetName);

		owner.activity.app.showSaveEqToast();
		
		BaseService.sendEqualizerBands(owner.activity.getHeadsetApplication());
		owner.activity.goToNextScreen();
	}
}
