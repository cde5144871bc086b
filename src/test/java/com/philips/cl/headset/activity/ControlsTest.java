/*
 * Robolectric tests that drive the player-choice screen and the Controls screen by clicking their
 * views, then check what the app stored, the audio focus it asked for and the activity it started
 * next. Before each test two fake players are installed, so the choice list has more than one
 * entry. Work that the screens post with a delay runs only when idle moves the main looper clock
 * forward, so each step that depends on such work idles first.
 */
package com.philips.cl.headset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.Players;
import com.philips.cl.headset.R;
import com.philips.cl.headset.actionmap.ActionMappingStore;
import com.philips.cl.headset.view.ChooseActionDialog;
import com.philips.cl.headset.view.MediaPlayerDialog;
import com.philips.cl.headset.view.SelectButtonView;
import com.philips.cl.headset.view.VolumeLimitDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

	/**
	 * Robolectric gives each test its own application, so preferences and the database saved
	 * through it start empty in every test.
	 */
	private final HeadsetApplication app = (HeadsetApplication) RuntimeEnvironment.getApplication();

	@Before
	public void installPlayers() {
		Players.install(app, "org.example.alpha", "1.0");
		Players.install(app, "org.example.beta", "1.0");
	}

	/**
	 * Moves the paused main looper clock ahead by millis and runs every task due by then; idle(0)
	 * runs only the tasks already due.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A tap marks a receiver; Done saves it, takes the media buttons and opens Controls. */
	@Test
	public void playerScreenSavesTheMarkedReceiver() {
		ChooseMediaPlayerActivity screen = Robolectric.buildActivity(ChooseMediaPlayerActivity.class).setup().get();
		// Pressing Done before any receiver is marked only shows a toast and leaves the screen
		// open.
		screen.findViewById(R.id.ib_done).performClick();
		assertEquals("Please choose the application", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		ListView list = (ListView) screen.findViewById(R.id.lv_mediaplayer);
		// The receiver order is not assumed, so this loop searches for beta's index; if beta were
		// missing, the loop would run off the end of the list and throw.
		int beta = 0;
		while (!"org.example.beta".equals(screen.mediaButtonReceivers.get(beta).activityInfo.packageName))
			beta++;
		list.performItemClick(null, beta, 0);
		screen.findViewById(R.id.ib_done).performClick();
		assertEquals("org.example.beta", app.loadSavedPackage().getPackageName());
		// Done asks for audio focus with the application as listener, which the shadow records as
		// the last request.
		assertEquals(app, shadowOf((android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE))
				.getLastAudioFocusRequest().listener);
		assertEquals(ControlListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		// With changeFlag set, Done saves and finishes but starts no further screen.
		screen = Robolectric.buildActivity(ChooseMediaPlayerActivity.class, new Intent().putExtra("changeFlag", true)).setup().get();
		screen.findViewById(R.id.ib_done).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(screen.isFinishing());
	}

	/** Customized mode, a click chosen for a control, taken clicks dimmed, the screen refreshed. */
	@Test
	public void customizedControlsTakeTheChosenClick() {
		app.saveSelectedPackage(Players.receiver("org.example.alpha"));
		ControlListActivity controls = Robolectric.buildActivity(ControlListActivity.class).setup().get();
		assertTrue(((SelectButtonView) controls.findViewById(R.id.sbv_default)).isSelected());
		controls.findViewById(R.id.rl_customize).performClick();
		// The mode switch finishes in delayed work, so the assertions wait 100 ms first.
		idle(100);
		assertFalse(HeadsetApplication.isDefaultHeadset(app));
		assertTrue(((SelectButtonView) controls.findViewById(R.id.sbv_customize)).isSelected());

		View play = ((ViewGroup) controls.findViewById(R.id.ll_music_control)).getChildAt(0);
		assertTrue(play.isClickable());
		play.performClick();
		ChooseActionDialog dialog = (ChooseActionDialog) ShadowDialog.getLatestDialog();
		ListView actions = (ListView) dialog.findViewById(R.id.lv_actionList);
		// The dialog's list gets its rows only after a layout pass, which getCount and getChildAt
		// below need.
		idle(0);
		assertEquals(4, actions.getCount());
		// Row 0 can be chosen, but row 1 is shown as unavailable for this control.
		assertTrue(actions.getAdapter().isEnabled(0));
		assertFalse(actions.getAdapter().isEnabled(1));
		actions.performItemClick(actions.getChildAt(3), 3, 0);
		// The dialog closes after a delay, and 800 ms of looper time covers it.
		idle(800);
		assertFalse(dialog.isShowing());
		// Choosing row 3 for the play control stores 286326784 under mapping key 1.
		assertEquals(Integer.valueOf(286326784), new ActionMappingStore(app).getCustomMappings().get(1));
		assertEquals(app.getString(R.string.tap_to_assign_click), ((TextView) play.findViewById(R.id.tv_control_item_action)).getText());
	}

	/**
	 * The player row shows the saved package. Cancelling the player dialog after that package is
	 * removed clears playerDialog. One tap leaves auto launch off. Done in the limit dialog saves
	 * the seek bar value. Back opens the main screen.
	 */
	@Test
	public void playerRowAutoLaunchVolumeLimitAndBack() {
		app.saveSelectedPackage(Players.receiver("org.example.alpha"));
		ControlListActivity controls = Robolectric.buildActivity(ControlListActivity.class).setup().get();
		View playerRow = ((ViewGroup) controls.findViewById(R.id.ll_media_player)).getChildAt(0);
		assertEquals("org.example.alpha", ((TextView) playerRow.findViewById(R.id.tv_mediaplayer_name)).getText().toString());
		playerRow.performClick();
		MediaPlayerDialog players = (MediaPlayerDialog) ShadowDialog.getLatestDialog();
		// The saved player is uninstalled while its dialog is open; cancelling keeps the screen.
		shadowOf(app.getPackageManager()).deletePackage("org.example.alpha");
		players.cancel();
		idle(0);
		assertFalse(players.isShowing());
		assertNull(controls.playerDialog);

		controls.findViewById(R.id.rl_auto_app_launch).performClick();
		assertFalse(app.isAutoLaunch());

		ViewGroup volume = (ViewGroup) controls.findViewById(R.id.ll_volume_control);
		// The last child of the volume section opens the volume limit dialog.
		volume.getChildAt(volume.getChildCount() - 1).performClick();
		VolumeLimitDialog limit = (VolumeLimitDialog) ShadowDialog.getLatestDialog();
		((SeekBar) limit.findViewById(R.id.sb_volumelimit)).setProgress(40);
		limit.findViewById(R.id.btn_done).performClick();
		// Done stores the seek bar progress as it is: 40 set gives a saved level of 40.
		assertEquals(40, app.getVolumeLevel());

		controls.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
