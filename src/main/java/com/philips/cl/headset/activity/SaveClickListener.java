/*
 * Click handler that posts a SaveSettingsTask on the clicked view, to run 100 ms later.
 */
package com.philips.cl.headset.activity;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
	final SoundActivity activity;

	SaveClickListener(SoundActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		view.postDelayed(new SaveSettingsTask(this), 100);
	}
}
