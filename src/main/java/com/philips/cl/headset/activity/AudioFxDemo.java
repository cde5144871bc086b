/*
 * Builds a screen entirely in code that plays a bundled raw audio clip through a MediaPlayer,
 * draws its waveform and lets the user shape it with an equalizer. onCreate creates the player
 * first, because setupEqualizerUi attaches the Equalizer to the player's audio session id. The
 * Visualizer is enabled only after the whole layout exists. The play and stop buttons reach the
 * static startPlayback and stopPlayback helpers through listener objects that receive this
 * activity, and those helpers share the mediaPlayer and statusText fields. onPause releases all
 * three audio objects together.
 */
package com.philips.cl.headset.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.philips.cl.headset.R;

public class AudioFxDemo
extends Activity {
MediaPlayer mediaPlayer;
Equalizer equalizer;
WaveformView visualizerView;
private Visualizer visualizer;
TextView statusText;
private LinearLayout rootLayout;

private void setupEqualizerUi() {
 // Priority 100 is passed along with the player's session id, so mediaPlayer must already exist
 // when this runs.
 equalizer = new Equalizer(100, mediaPlayer.getAudioSessionId());
 equalizer.setEnabled(true);
 TextView title = new TextView(this);
 title.setText("Equalizer:");
 rootLayout.addView(title);
 short numberBands = equalizer.getNumberOfBands();
 // Band levels are in millibels, so dividing by 100 below gives whole decibels truncated toward
 // zero; for example -1500 mB shows as -15 dB.
 short minEqualizer = equalizer.getBandLevelRange()[0];
 short maxEqualizer = equalizer.getBandLevelRange()[1];
 int band = 0;
 while (band < numberBands) {
	TextView equalizerIndicator = new TextView(this);
  	equalizerIndicator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  	equalizerIndicator.setGravity(Gravity.CENTER_HORIZONTAL);
 	// getCenterFreq returns milliHertz, so dividing by 1000 yields Hz; for example 60000 becomes
 	// 60 Hz.
 	equalizerIndicator.setText(equalizer.getCenterFreq((short)band) / 1000 + " Hz");
 	rootLayout.addView(equalizerIndicator);
 	LinearLayout bandLayout = new LinearLayout(this);
 	bandLayout.setOrientation(LinearLayout.HORIZONTAL);
 	TextView minText = new TextView(this);
 	minText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
 	minText.setText(minEqualizer / 100 + " dB");
 	TextView maxText = new TextView(this);
 	maxText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
 	maxText.setText(maxEqualizer / 100 + " dB");
 	LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
 	layoutParameters.weight = 1.0f;
 	SeekBar equalizerSeekbar = new SeekBar(this);
 	equalizerSeekbar.setLayoutParams(layoutParameters);
 	// SeekBar has no negative range, so the bar runs from 0 to max minus min. With a range of
 	// -1500 to 1500 the bar spans 0 to 3000, and a current level of 0 sits at progress 1500. The
 	// listener is handed the band index and the same minimum offset used here.
 	equalizerSeekbar.setMax(maxEqualizer - minEqualizer);
 	equalizerSeekbar.setProgress(equalizer.getBandLevel((short)band) - minEqualizer);
 	equalizerSeekbar.setOnSeekBarChangeListener(new BandSeekBarListener(this, (short)band, minEqualizer));
 	bandLayout.addView(minText);
 	bandLayout.addView(equalizerSeekbar);
 	bandLayout.addView(maxText);
 	rootLayout.addView(bandLayout);
 	++band;
 }
 Button playButton = new Button(this);
 playButton.setText("play");
 playButton.setOnClickListener(new AudioFxPlayClickListener(this));
 Button stopButton = new Button(this);
 stopButton.setText("stop");
 stopButton.setOnClickListener(new AudioFxStopClickListener(this));
 rootLayout.addView(playButton);
 rootLayout.addView(stopButton);
}

// Starts playback unless it is already running.
static void startPlayback(AudioFxDemo demo) {
 // If playback is already running, nothing changes, including the status text.
 if (!demo.mediaPlayer.isPlaying()) {
	 demo.mediaPlayer.start();
	 demo.statusText.setText("Playing audio...");
 }
}

// Stops playback and rewinds to the beginning.
static void stopPlayback(AudioFxDemo demo) {
 if (demo.mediaPlayer.isPlaying()) {
	 demo.mediaPlayer.pause();
	 // Pausing and seeking to 0 keeps the player prepared, so a later start plays again from the
	 // beginning without another prepare.
	 demo.mediaPlayer.seekTo(0);
	 demo.statusText.setText("stop audio...");
 }
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The hardware volume keys adjust music volume.
	this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
 this.statusText = new TextView(this);
 this.rootLayout = new LinearLayout(this);
 this.rootLayout.setOrientation(LinearLayout.VERTICAL);
 this.rootLayout.addView(this.statusText);
 this.setContentView(this.rootLayout);
 this.mediaPlayer = MediaPlayer.create(this, R.raw.test_cbr);
 this.mediaPlayer.setOnCompletionListener(new AudioFxCompletionListener(this));
 Log.d("AudioFxDemo", "MediaPlayer audio session ID: " + this.mediaPlayer.getAudioSessionId());
 this.visualizerView = new WaveformView(this);
 // Full width and 50 dp tall, converted to pixels with the screen density; at density 2.0 that is
 // 100 px.
 this.visualizerView.setLayoutParams(new ViewGroup.LayoutParams(-1, (int)(50.0f * this.getResources().getDisplayMetrics().density)));
 this.rootLayout.addView(this.visualizerView);
 // Session 0 attaches the visualizer to the global output mix rather than to the player's own
 // session.
 this.visualizer = new Visualizer(0);
 this.visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
 // Captures use the smallest supported size at half the maximum rate, and ask for waveform data
 // only, with no FFT data.
 this.visualizer.setDataCaptureListener(new VisualizerDataListener(this), Visualizer.getMaxCaptureRate() / 2, true, false);
 this.setupEqualizerUi();
 this.visualizer.setEnabled(true);
}

@Override
protected void onPause() {
 super.onPause();
 // Resources are released when the activity is finishing or is being destroyed for a
 // configuration change, such as a rotation. The null check stops a second release, since
 // mediaPlayer is cleared afterwards.
 if ((this.isFinishing() || this.getChangingConfigurations() != 0) && this.mediaPlayer != null) {
	 	this.visualizer.release();
  	this.equalizer.release();
  	this.mediaPlayer.release();
  	this.mediaPlayer = null;
 }
}
}
