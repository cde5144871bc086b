/*
 * Robolectric tests of the volume, microphone and stop calls on the FunctionService held by the
 * application. Stream volumes are set through the real AudioManager service, and the results are
 * read back from its shadow. The call state is set on the shadow TelephonyManager, and the
 * broadcasts sent to the saved player are read back from the recording application shadow.
 */
package com.philips.cl.headset.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.Players;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FunctionServiceTest {

	private final HeadsetApplication app = (HeadsetApplication) RuntimeEnvironment.getApplication();
	private final FunctionService functions = app.getHeadsetService();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

	private int volume(int stream) {
		return audio.getStreamVolume(stream);
	}

	/** The public calls nothing in the app makes. */
	@Test
	public void volumeStepsByTwoMuteTogglesAndStopReachesThePlayer() {
		// Up from 14 ends at 15. Down from 3 ends at 1, and a second down leaves it at 1.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 14, 0);
		functions.increaseVolume();
		assertEquals(15, volume(AudioManager.STREAM_MUSIC));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		functions.decreaseVolume();
		assertEquals(1, volume(AudioManager.STREAM_MUSIC));
		functions.decreaseVolume();
		assertEquals(1, volume(AudioManager.STREAM_MUSIC));

		boolean muted = audio.isMicrophoneMute();
		functions.toggleMicrophoneMute();
		assertEquals(!muted, audio.isMicrophoneMute());

		app.saveSelectedPackage(Players.receiver("org.example.player"));
		// Stop sends two broadcasts to the saved player, and the second holds KEYCODE_MEDIA_STOP.
		functions.stopPlayback();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(2, sent.size());
		assertEquals(KeyEvent.KEYCODE_MEDIA_STOP, ((KeyEvent) sent.get(1).getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
		app.saveSelectedPackage(Players.receiver("com.songbirdnest.mediaplayer"));
		// For this saved package, stop sends nothing more, so the count stays at 2.
		functions.stopPlayback();
		assertEquals(2, shadowOf(app).getBroadcastIntents().size());
	}

	@Test
	public void volumeUpStopsAtTheLimitAndDropsToZeroWithoutAVolumeDownKey() {
		// With level 50 saved, one sync moves 7 to 8 and vibrates. A second sync leaves 8, so 8 is
		// the limit here.
		app.saveVolumeLevel(50);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		functions.syncVolume(app);
		assertEquals(8, volume(AudioManager.STREAM_MUSIC));
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		functions.syncVolume(app);
		assertEquals(8, volume(AudioManager.STREAM_MUSIC));

		// After leaving default mode, the same sync sets the music volume to 0.
		app.setDefaultFlag(false);
		functions.syncVolume(app);
		assertEquals(0, volume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void volumeDownStopsAtZeroAndUsesTheCallStreamDuringACall() {
		// From 1, two downs end at 0 and stay there.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		functions.volumeDown(app);
		functions.volumeDown(app);
		assertEquals(0, volume(AudioManager.STREAM_MUSIC));

		// During a call, down acts on the voice-call stream: 4 becomes 3.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 4, 0);
		functions.volumeDown(app);
		assertEquals(3, volume(AudioManager.STREAM_VOICE_CALL));
	}
}
