/*
 * Item click handler for the headset list. It hands selection to a HeadsetSelectRunnable posted on
 * the clicked view to run 100 ms later.
 */
package com.philips.cl.headset.activity;

import android.view.View;
import android.widget.AdapterView;

final class HeadsetItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseHeadsetActivity activity;

	HeadsetItemClickListener(ChooseHeadsetActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// position and id are unused; the runnable reads the headset name from the clicked view
		// itself.
		view.postDelayed(new HeadsetSelectRunnable(this, view, parent), 100);
	}
}
