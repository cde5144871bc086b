package com.philips.cl.headset.view;

import android.content.Intent;
import android.widget.Toast;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.model.PlayerInfo;
import com.philips.cl.headset.activity.ControlListActivity;

import java.util.Collections;

/**
 * Applies the player chosen in the media player list
 */
final class PlayerConfirmRunnable implements Runnable {
	final MediaPlayerClickListener listener;

	PlayerConfirmRunnable(MediaPlayerClickListener listener) {
		this.listener = listener;
	}

	/**
	 * An empty selectedPackage means nothing was ever chosen or saved.
	 */
	public final void run() {
		if ("".equals(listener.dialog.selectedPackage)) {
			Toast.makeText(listener.dialog.context, "Please choose the application", Toast.LENGTH_SHORT).show();
		} else {
			if (listener.dialog.selectedPlayer != null) {
				PlayerInfo playerInfo = listener.dialog.app.loadSavedPackage();
				// Stops listening and playback only when the player really changes; picking the
				// same one saves again without interrupting.
				if (playerInfo != null && !playerInfo.getPackageName().equals(listener.dialog.selectedPlayer.getKeyAppPackageName())) {
					// Stop real-listened to Headset (or stop playing)
					listener.dialog.app.getHeadsetService().stopListening();
					// Empty the current play information
					listener.dialog.app.startMediaControl();
					// If the current playing songs, need to stop playing
					if (listener.dialog.app.isSongBirdPlaying())
						listener.dialog.app.getHeadsetService().stopPlayback();
				}
				HeadsetApplication.getDatabase(listener.dialog.context).saveResolveInfos(Collections.EMPTY_LIST, listener.dialog.selectedPackage);
				listener.dialog.app.saveSelectedPackage(HeadsetApplication.buildResolveInfo(listener.dialog.context.getPackageManager(), listener.dialog.selectedPlayer));

				if(!listener.dialog.autoClose && listener.dialog.selectedPlayer!=null) { 
					// If this round is not for auto-return ControlList
					Intent controlList = new Intent(listener.dialog.context, ControlListActivity.class);
					listener.dialog.context.startActivity(controlList);
				}
				// Cleared before cancel below, or the pending guard would block closing.
				listener.dialog.choicePending = false;
			}
		}
		// Always called, even with no selection, so a pending dialog just shows its toast again.
		listener.dialog.cancel();
	}
}
