/*
 * Completion listener tied to an AudioFxDemo; it keeps a reference to the demo but does nothing
 * when playback completes.
 */
package com.philips.cl.headset.activity;

import android.media.MediaPlayer;

final class AudioFxCompletionListener implements MediaPlayer.OnCompletionListener {
final AudioFxDemo demo;

AudioFxCompletionListener(final AudioFxDemo audioFxDemo) {
	demo = audioFxDemo;
}

@Override
public final void onCompletion(final MediaPlayer mediaPlayer) {
}
}
