/*
 * Robolectric tests of HeadsetAppService and the receivers around it: plug and Bluetooth connects,
 * equalizer bands, headset-button clicks mapped to actions, and the screen-on and play-state
 * broadcasts. Android's start step is replaced by deliver, which idles the main looper so
 * broadcasts reach the receivers and then passes every recorded service intent to onStartCommand.
 * Button presses go through the application's broadcast path, so the receiver, its click window
 * and the service all take part. The equalizer is replaced by a shadow with fixed defaults, whose
 * range and boost count the plug test reads back.
 */
package com.philips.cl.headset.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.philips.cl.headset.AudioState;
import com.philips.cl.headset.DeviceShadows;
import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.Players;
import com.philips.cl.headset.R;
import com.philips.cl.headset.actionmap.ActionMappingStore;
import com.philips.cl.headset.activity.ChooseHeadsetActivity;
import com.philips.cl.headset.db.DatabaseHelper;
import com.philips.cl.headset.model.IntegerPair;
import com.philips.cl.headset.receiver.MediaButtonReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadows.EqualizerWithDefaults.class)
public class ServiceTest {

	private HeadsetApplication app;
	private HeadsetAppService service;

	@Before
	public void setUp() {
		app = (HeadsetApplication) RuntimeEnvironment.getApplication();
		// The service is created but never started. Intents reach it only through deliver or
		// direct onStartCommand calls.
		service = Robolectric.buildService(HeadsetAppService.class).create().get();
	}

	/** Hands the intents started so far to the service, as Android would. */
	private void deliver() {
		// The loop reads the next started intent after each call, so intents started while
		// handling one are delivered too.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null)
			service.onStartCommand(intent, 0, 0);
	}

	private Equalizer equalizer() {
		// Reads the private equalizer field, which is set while connected and null after a
		// disconnect.
		return ReflectionHelpers.getField(service, "equalizer");
	}

	/** A plugged headset connects the service, an unplug disconnects it. */
	@Test
	public void plugConnectsAndUnplugDisconnects() {
		connectWithPlayer();
		// State is set to false after connectWithPlayer, so the plug broadcast has a connect to
		// perform.
		app.saveState(false);
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		deliver();
		assertTrue(app.getState());
		assertEquals(R.string.app_name, shadowOf(service).getLastForegroundNotificationId());
		assertArrayEquals(new short[] { -1500, 1500 }, app.getEqBandRange());
		assertEquals(3, app.getVoicesBoostNum());
		assertNotNull(equalizer());
		// The headset chooser is started first, then the saved player's package.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(ChooseHeadsetActivity.class.getName(), chooser.getComponent().getClassName());
		assertEquals("org.example.player", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		deliver();
		assertFalse(app.getState());
		assertTrue(shadowOf(service).isForegroundStopped());
		assertNull(equalizer());
		assertEquals(new ComponentName(app, MediaButtonReceiver.class), lastBroadcast().getComponent());
		assertEquals("headset.plug.out.action", lastBroadcast().getAction());
	}

	@Test
	public void connectingWithAnUninstalledPlayerStillOpensTheHeadsetChooser() {
		app.saveSelectedPackage(Players.receiver("org.example.gone"));
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		deliver();
		assertEquals(ChooseHeadsetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		deliver();
	}

	/** Bluetooth links connect and disconnect the same way. */
	@Test
	public void bluetoothLinkConnectsAndDisconnects() {
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
		deliver();
		assertTrue(app.getState());
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED));
		deliver();
		assertFalse(app.getState());
	}

	/** The first call sets the equalizer up, later bands are clamped to the saved range. */
	@Test
	public void equalizerBandsAreClampedToTheSavedRange() {
		app.saveState(true);
		// markRangeSaved makes the service use the saved range of -300 to 300 rather than the
		// equalizer's own.
		app.saveEqBandRange(new short[] { -300, 300 });
		app.markRangeSaved();
		Intent bands = new Intent(app, HeadsetAppService.class).setAction("com.philips.cl.headset.service.service_equalizer");
		service.onStartCommand(bands.putExtra("bands", new short[] { 0, 0, 0, 0, 0 }), 0, 0);
		assertNotNull(equalizer());
		short[] levels = { -1000, 0, 100, 400, 2000 };
		// Bands are clamped in the passed array itself: -1000 becomes -300, and 400 and 2000
		// become 300. The equalizer then gets the clamped values.
		service.onStartCommand(bands.putExtra("bands", levels), 0, 0);
		assertArrayEquals(new short[] { -300, 0, 100, 300, 300 }, levels);
		for (short band = 0; band < 5; band++)
			assertEquals(levels[band], equalizer().getBandLevel(band));
	}

	/**
	 * Broadcasts a headset-hook key event as Android would, then idles so the app's receiver
	 * handles it.
	 */
	private void button(int action, int repeat) {
		// Robolectric also hands the players' ordered key broadcasts to this app's receiver and
		// leaves their finished result on it; Android would not, so that result is dropped.
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers())
			wrapper.getBroadcastReceiver().setPendingResult(null);
		KeyEvent event = new KeyEvent(0, 0, action, KeyEvent.KEYCODE_HEADSETHOOK, repeat);
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the headset button, waits out the click window and hands the result to the service. */
	private void click(int times) {
		for (int i = 0; i < times; i++) {
			button(KeyEvent.ACTION_DOWN, 0);
			button(KeyEvent.ACTION_UP, 0);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		deliver();
	}

	private int musicVolume() {
		return ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	private Intent lastBroadcast() {
		// Returns the latest recorded broadcast; at least one must have been sent.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	private void connectWithPlayer() {
		app.saveState(true);
		Players.install(app, "org.example.player", "1.0");
		app.saveSelectedPackage(Players.receiver("org.example.player"));
	}

	/** One, two and three clicks run the default mapping's actions, each click type counted. */
	@Test
	public void clicksRunTheDefaultMappingsActions() {
		connectWithPlayer();
		// One click sends play/pause to the player's receiver component and shows a toast naming
		// the action.
		click(1);
		Intent up = lastBroadcast();
		assertEquals(new ComponentName("org.example.player", Players.receiverOf("org.example.player")), up.getComponent());
		assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, ((KeyEvent) up.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
		assertEquals("1 click: Play/Pause", ShadowToast.getTextOfLatestToast());

		int volume = musicVolume();
		// In default mode, two clicks raise the music volume by one step and three clicks lower it
		// back.
		click(2);
		assertEquals(volume + 1, musicVolume());
		click(3);
		assertEquals(volume, musicVolume());

		SQLiteDatabase db = DatabaseHelper.getInstance(app).getReadableDatabase();
		// One row per click type used: single, double and triple.
		assertEquals(3, DatabaseUtils.queryNumEntries(db, "tbl_keyaction_info"));
		db.close();
	}

	@Test
	public void customizedClicksSkipTracksAndRingingClicksAnswerOrReject() {
		connectWithPlayer();
		// In customized mode, two clicks send next track and three send previous track.
		app.setDefaultFlag(false);
		click(2);
		assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, ((KeyEvent) lastBroadcast().getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
		click(3);
		assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, ((KeyEvent) lastBroadcast().getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());

		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING);
		// While ringing, one click sends a broadcast to the phone package, and two clicks reject
		// the call.
		click(1);
		assertEquals("com.android.phone", lastBroadcast().getPackage());
		assertEquals("1 click: Answer/End call", ShadowToast.getTextOfLatestToast());
		click(2);
		assertEquals("2 click: Reject call", ShadowToast.getTextOfLatestToast());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The second to last broadcast carries the long-press key event that rejecting sends.
		KeyEvent press = sent.get(sent.size() - 2).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		assertTrue(press.isLongPress());
	}

	/** A held press repeats its volume action; its release is counted and runs nothing more. */
	@Test
	public void heldPressRepeatsVolumeUntilRelease() {
		connectWithPlayer();
		app.setDefaultFlag(false);
		// Mapping key 6 is set to 286326788 before the press, so the held press raises the volume.
		new ActionMappingStore(app).setActionKey(6, 286326788);
		int volume = musicVolume();
		// Each delivered held event raises the volume by one: first after the window, then on the
		// repeat press. The release changes nothing but is counted once.
		button(KeyEvent.ACTION_DOWN, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		deliver();
		assertEquals(volume + 1, musicVolume());
		button(KeyEvent.ACTION_DOWN, 1);
		deliver();
		assertEquals(volume + 2, musicVolume());
		button(KeyEvent.ACTION_UP, 0);
		deliver();
		assertEquals(volume + 2, musicVolume());
		SQLiteDatabase db = DatabaseHelper.getInstance(app).getReadableDatabase();
		assertEquals(1, DatabaseUtils.longForQuery(db,
				"select key_time from tbl_keyaction_info where key_name=?", new String[] { "LONG_CLICK" }));
		db.close();
	}

	@Test
	public void keyActionsDependOnTheCallAndMusicState() {
		// The array has 8 slots so that the index matches actions 1 to 7; slot 0 is left null.
		IntegerPair[] pairs = new IntegerPair[8];
		for (int action = 1; action <= 7; action++)
			pairs[action] = new IntegerPair(action, 286326785);
		// The same pair gives different actions by state. Pair 4 does nothing in stand-by but
		// answers or ends the call when off hook.
		assertEquals(KeyAction.NEXT_MUSIC, KeyAction.resolve(AudioState.PLAYING_MUSIC, pairs[2]));
		assertEquals(KeyAction.NONE, KeyAction.resolve(AudioState.STAND_BY, pairs[4]));
		assertEquals(KeyAction.REJECT_CALL, KeyAction.resolve(AudioState.RINGING, pairs[5]));
		assertEquals(KeyAction.NONE, KeyAction.resolve(AudioState.RINGING, pairs[1]));
		assertEquals(KeyAction.ANSWER_END_CALL, KeyAction.resolve(AudioState.OFFHOOK, pairs[4]));
		assertEquals(KeyAction.VOLUME_DECREASE, KeyAction.resolve(AudioState.OFFHOOK, pairs[7]));
		assertEquals(KeyAction.NONE, KeyAction.resolve(AudioState.OFFHOOK, pairs[5]));
		// Pairs with the value 286326784 resolve to NONE.
		assertEquals(KeyAction.NONE, KeyAction.resolve(AudioState.STAND_BY,
				new IntegerPair(1, 286326784)));
		// toString of a KeyAction is a string resource id in decimal, which is why it is parsed
		// and looked up.
		assertEquals("Volume up", app.getString(Integer.parseInt(KeyAction.VOLUME_INCREASE.toString())));
	}

	/** Screen on claims the media buttons again while connected. Songbird's play state is kept. */
	@Test
	public void screenOnReclaimsButtonsAndPlayStateIsKept() {
		// FLAG_NO_CREATE returns null unless a matching PendingIntent for the app's receiver
		// already exists, so the checks show whether screen-on registered the buttons.
		Intent buttons = new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(app, MediaButtonReceiver.class));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(PendingIntent.getBroadcast(app, 0, buttons,
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
		app.saveState(true);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(PendingIntent.getBroadcast(app, 0, buttons,
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));

		// The playing extra of this package's play-state broadcast is stored in the application.
		app.sendBroadcast(new Intent("com.songbirdnest.mediaplayer.playstatechanged").putExtra("playing", true));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.isSongBirdPlaying());
	}
}
