/*
 * Confirm handler for ChooseMediaPlayerActivity. If no package is chosen it shows a toast and
 * stays on the screen. Otherwise it saves the selected receiver, starts media control, opens
 * ControlListActivity unless changeFlag is set, and finishes the chooser.
 */
package com.philips.cl.headset.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.philips.cl.headset.HeadsetApplication;

final class MediaPlayerConfirmListener implements View.OnClickListener {
	final ChooseMediaPlayerActivity activity;

	MediaPlayerConfirmListener(ChooseMediaPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Only the empty string counts as "no choice" here.
		if ("".equals(activity.selectedPackage)) {
			Toast.makeText(activity, "Please choose the application",
					Toast.LENGTH_SHORT).show();
		} else {

			activity.getHeadsetApplication()
					.saveSelectedPackage(activity.selectedReceiver);
			activity.getHeadsetApplication().startMediaControl();
			{
				// When changeFlag is set, finishing alone returns to whatever screen lies below
				// the chooser.
				if(!activity.changeFlag){
					Intent intent = new Intent(activity, ControlListActivity.class);
					activity.startActivity(intent);
				}
			}
			activity.finish();
		}
	}
}
