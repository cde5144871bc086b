/*
 * Robolectric tests of HeadsetApplication as the runner starts it. They check what startup leaves
 * behind: mapping entries, preference flags, the headset list and the saved density. They check
 * how getPlayerState and onAudioFocusChange follow the telephony and audio shadows. They also
 * cover the Songbird version checks and the packages left out of the media-button receivers.
 * Players.install adds the fake packages these tests need.
 */
package com.philips.cl.headset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.philips.cl.headset.actionmap.ActionMappingStore;
import com.philips.cl.headset.model.PlayerInfo;
import com.philips.cl.headset.pojo.HeadsetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeadsetApplicationTest {

	private final HeadsetApplication app = (HeadsetApplication) RuntimeEnvironment.getApplication();

	/** The start copies the mapping, writes the headset file, saves density and listens to calls. */
	@Test
	public void startPreparesMappingHeadsetsDensityAndCallState() {
		ActionMappingStore store = new ActionMappingStore(app);
		// A newly built store reads the mapping file right after start: by default action 1 is
		// bound to 286326785, and in the custom map action 2 is bound to 286326786.
		assertEquals(Integer.valueOf(286326785), store.getDefaultMappings().get(1));
		assertEquals(Integer.valueOf(286326786), store.getCustomMappings().get(2));
		assertTrue(app.getSharedPreferences("IOP", Context.MODE_PRIVATE).getBoolean("save_keyaction_table", false));
		SharedPreferences updates = app.getSharedPreferences("philips_headset_app.sp", Context.MODE_PRIVATE);
		// Each flag is read with the opposite value as its default, so the asserts pass only if
		// start actually wrote true and false, not if the keys are simply absent.
		assertFalse(updates.getBoolean("key_store_ics_long_key_disable_update", true));

		List<String> names = new ArrayList<String>();
		for (HeadsetInfo headset : app.getHeadsetRepository().loadHeadsets())
			names.add(headset.getHeadsetName());
		// The last two entries are SHE3595 and then the localized non-Philips name, so the default
		// headset sits second to last.
		assertEquals("SHE3595", names.get(names.size() - 2));
		assertEquals(app.getString(R.string.non_Philips_headset), names.get(names.size() - 1));

		assertEquals(app.getResources().getDisplayMetrics().density,
				app.getSharedPreferences("IOP", Context.MODE_PRIVATE).getFloat("screen_density", 0), 0);

		// The test changes only the shadow's call state and makes no call on the app, and
		// getPlayerState still reports RINGING.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(AudioState.RINGING, app.getPlayerState());
	}

	/** Call state and music activity feed getPlayerState; focus loss is kept only while ringing. */
	@Test
	public void playerStateAndFocusLossFollowTheCallState() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// With no call and no music the state is STAND_BY. Music activity turns it into
		// PLAYING_MUSIC, and an off-hook call takes precedence over playing music.
		assertEquals(AudioState.STAND_BY, app.getPlayerState());
		shadowOf(audio).setIsMusicActive(true);
		assertEquals(AudioState.PLAYING_MUSIC, app.getPlayerState());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals(AudioState.OFFHOOK, app.getPlayerState());

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// While the phone rings, a focus loss abandons nothing. Once the phone is idle, the same
		// loss abandons focus with the app itself as the listener.
		app.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertNull(shadowOf(audio).getLastAbandonedAudioFocusListener());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertEquals(app, shadowOf(audio).getLastAbandonedAudioFocusListener());
	}

	@Test
	public void songbirdBelowOnePointFiveIsNotLaunchedAndItsVersionPicksTheControl() {
		PlayerInfo songbird = new PlayerInfo();
		songbird.setPackageName("com.songbirdnest.mediaplayer");
		// With no Songbird installed, the check already answers that it can be controlled.
		assertTrue(HeadsetApplication.canControlSongBird(app.getPackageManager(), songbird));

		Players.install(app, "com.songbirdnest.mediaplayer", "1.4.9");
		// Version 1.4.9 gets no launch intent but can still be controlled.
		assertNull(HeadsetApplication.getSongBirdIntent(app.getPackageManager()));
		assertTrue(HeadsetApplication.canControlSongBird(app.getPackageManager(), songbird));

		Players.install(app, "com.songbirdnest.mediaplayer", "1.5.4");
		assertEquals("com.songbirdnest.mediaplayer",
				HeadsetApplication.getSongBirdIntent(app.getPackageManager()).getComponent().getPackageName());
		// 1.5.4 gets a launch intent and is the version refused control; 1.5.5 is allowed again,
		// and "1.54" is refused just as 1.5.4 is.
		assertFalse(HeadsetApplication.canControlSongBird(app.getPackageManager(), songbird));

		Players.install(app, "com.songbirdnest.mediaplayer", "1.5.5");
		assertTrue(HeadsetApplication.canControlSongBird(app.getPackageManager(), songbird));

		Players.install(app, "com.songbirdnest.mediaplayer", "1.54");
		assertFalse(HeadsetApplication.canControlSongBird(app.getPackageManager(), songbird));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void mediaButtonReceiversLeaveOutTheExcludedPackages() {
		Players.install(app, "org.example.player", "1.0");
		Players.install(app, "tunein.player", "1.0");
		List<ResolveInfo> receivers = HeadsetApplication.getMediaButtonReceivers(app);
		// Both packages register a media-button receiver, yet only org.example.player comes back,
		// because tunein.player is excluded.
		assertEquals(1, receivers.size());
		assertEquals("org.example.player", receivers.get(0).activityInfo.packageName);
	}
}
