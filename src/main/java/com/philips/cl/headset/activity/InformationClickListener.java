/*
 * Click handler that creates and shows a new SoundInformationDialog on SoundActivity each time, so
 * repeated clicks open separate dialogs.
 */
package com.philips.cl.headset.activity;

import android.view.View;

import com.philips.cl.headset.view.SoundInformationDialog;

final class InformationClickListener implements View.OnClickListener {
	final SoundActivity activity;

	InformationClickListener(SoundActivity soundActivity) {
		activity = soundActivity;
	}

	@Override
	public final void onClick(View v) {
		(new SoundInformationDialog(activity)).show();
	}
}
