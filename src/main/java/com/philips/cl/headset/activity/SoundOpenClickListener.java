/*
 * Click handler on MainActivity that starts SoundActivity with a plain intent that has no flags.
 */
package com.philips.cl.headset.activity;

import android.content.Intent;
import android.view.View;

final class SoundOpenClickListener implements View.OnClickListener {
	final MainActivity activity;

	SoundOpenClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, SoundActivity.class);
		activity.startActivity(intent);
	}
}
