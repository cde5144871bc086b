/*
 * Click handler that passes its AudioFxDemo to the static startPlayback method; the clicked view
 * is not used.
 */
package com.philips.cl.headset.activity;

import android.view.View;

/**
 * Forwards clicks to AudioFxDemo.startPlayback.
 */
final class AudioFxPlayClickListener implements View.OnClickListener {
	final AudioFxDemo demo;

	AudioFxPlayClickListener(AudioFxDemo audioFxDemo) {
		demo = audioFxDemo;
	}
	
	@Override
	public final void onClick(View v) {
		AudioFxDemo.startPlayback(demo);
	}
}
