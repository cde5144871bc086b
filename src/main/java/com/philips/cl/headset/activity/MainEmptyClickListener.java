/*
 * Click listener for MainActivity that does nothing when clicked, so a view it is set on takes
 * clicks without acting on them.
 */
package com.philips.cl.headset.activity;

import android.view.View;

final class MainEmptyClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainEmptyClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	}
}
