package com.philips.cl.headset.activity;

import android.view.View;

/**
 * Forwards clicks to AudioFxDemo.startPlayback.
 */
final class AudioFxFirstButtonListener implements View.OnClickListener {
	final AudioFxDemo demo;

	AudioFxFirstButtonListener(AudioFxDemo audioFxDemo) {
		demo = audioFxDemo;
	}
	
	@Override
	public final void onClick(View v) {
		AudioFxDemo.startPlayback(demo);
	}
}
