/*
 * Done-button handler for the volume limit dialog. If an application object was given, it stores
 * the slider's current progress through it, then closes the dialog in every case.
 */
package com.philips.cl.headset.view;

import android.view.View;

import com.philips.cl.headset.HeadsetApplication;

final class VolumeLimitSaveListener implements View.OnClickListener {
	
	final VolumeLimitDialog	dialog;
	
	VolumeLimitSaveListener(final VolumeLimitDialog diag) {
		this.dialog = diag;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.application != null) {
			((HeadsetApplication) dialog.application).saveVolumeLevel(dialog.volumeSeekBar.getProgress());
		}
		dialog.dismiss();
	}

}
