/*
 * Visualizer capture listener that passes each waveform capture to the demo's visualizer view and
 * ignores FFT captures.
 */
package com.philips.cl.headset.activity;

import android.media.audiofx.Visualizer;

final class VisualizerDataListener implements Visualizer.OnDataCaptureListener {
	final AudioFxDemo demo;

	VisualizerDataListener(final AudioFxDemo audioFxDemo) {
		demo = audioFxDemo;
	}

	@Override
	public final void onFftDataCapture(Visualizer visualizer, byte[] bytes,
			int samplingRate) {
	}

	@Override
	public final void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
			int samplingRate) {
		// setWaveData stores this array and calls invalidate, so the actual drawing happens in a
		// later onDraw on the UI thread.
		demo.visualizerView.setWaveData(bytes);
	}
}
