/*
 * When a tone finishes, releases whatever MediaPlayer the FunctionService holds in its player
 * field and clears that field.
 */
package com.philips.cl.headset.service;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final FunctionService controller;

	PlayerCompletionListener(FunctionService controller) {
		this.controller = controller;
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		if (controller.player != null) {
			controller.player.release();
			controller.player = null;
		}
	}
}
