/*
 * Item click handler for the media-player list. It records the tapped receiver and its package
 * name on the activity, then refreshes the list.
 */
package com.philips.cl.headset.activity;

import android.view.View;
import android.widget.AdapterView;

final class MediaPlayerItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseMediaPlayerActivity activity;
	
	MediaPlayerItemClickListener(ChooseMediaPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// position indexes mediaButtonReceivers directly, which matches the adapter's row order.
		activity.selectedReceiver = activity.mediaButtonReceivers.get(position);
		activity.selectedPackage = activity.selectedReceiver.activityInfo.packageName;
		activity.adapter.notifyDataSetChanged();
	}

}
