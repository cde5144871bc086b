/*
 * Seek bar listener that sets one equalizer band on the AudioFxDemo each time the bar moves,
 * adding a fixed base level to the progress.
 */
package com.philips.cl.headset.activity;

import android.widget.SeekBar;

final class BandSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final AudioFxDemo demo;
	private final short band;
	private final short baseLevel;

	BandSeekBarListener(AudioFxDemo audioFxDemo, short band, short baseLevel) {
		demo = audioFxDemo;
		this.band = band;
		this.baseLevel = baseLevel;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress starts at 0, so baseLevel is the lowest level this bar can set. For example,
		// base -1500 with progress 600 sets -900. fromUser is ignored, so changes made in code are
		// applied too.
		demo.equalizer.setBandLevel(band, (short)(baseLevel + progress));
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
