/*
 * Click handler that starts ChooseHeadsetActivity from the SoundActivity it holds; the clicked
 * view is ignored.
 */
package com.philips.cl.headset.activity;

import android.content.Intent;
import android.view.View;

final class ChooseHeadsetClickListener implements View.OnClickListener {
	final SoundActivity activity;

	ChooseHeadsetClickListener(SoundActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, ChooseHeadsetActivity.class);
		activity.startActivity(intent);
	}
}
