/*
 * Handles a tap in the media player list. It records the chosen ApplicationInfo and its package on
 * the dialog and checks only the tapped row. After 800 ms it runs PlayerConfirmRunnable to apply
 * the choice.
 */
package com.philips.cl.headset.view;

import android.view.View;
import android.widget.AdapterView;

import com.philips.cl.headset.pojo.ApplicationInfo;

final class MediaPlayerClickListener implements AdapterView.OnItemClickListener {
	final MediaPlayerDialog dialog;

	MediaPlayerClickListener(MediaPlayerDialog dialog) {
		this.dialog = dialog;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Deregistered listener
		parent.setOnItemClickListener(null);
		// The item listener was removed just before, so further taps are ignored during the delay
		// and only one confirm task is posted.
		dialog.selectedPlayer = (ApplicationInfo) dialog.playerInfos.get(position);
		dialog.selectedPackage = dialog.selectedPlayer.getKeyAppPackageName();

		MediaPlayerItemView clickedView = (MediaPlayerItemView) view;
		clickedView.setChecked(true);

		// Only rows currently attached to the ListView are unchecked here; rows scrolled off
		// screen are reset by the adapter when they are drawn again.
		for (int i = 0; i < parent.getChildCount(); i++) {
			MediaPlayerItemView itemView = (MediaPlayerItemView) parent.getChildAt(i);
			if (itemView != clickedView) {
				itemView.setChecked(false);
			}
		}

		clickedView.setChecked(true);

		// After the visual effect, invoke runnable, to determine the operation
		parent.postDelayed(new PlayerConfirmRunnable(this), 800l);
	}
}
