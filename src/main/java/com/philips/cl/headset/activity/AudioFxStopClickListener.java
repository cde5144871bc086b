/*
 * Click handler that passes its AudioFxDemo to the static stopPlayback method; the clicked view is
 * not used.
 */
package com.philips.cl.headset.activity;

import android.view.View;

/**
 * Forwards clicks to AudioFxDemo.stopPlayback.
 */
final class AudioFxStopClickListener implements View.OnClickListener {
	final AudioFxDemo demo;

	AudioFxStopClickListener(AudioFxDemo audioFxDemo) {
		demo = audioFxDemo;
	}
	
	@Override
	public final void onClick(View v) {
		AudioFxDemo.stopPlayback(demo);
	}
}
