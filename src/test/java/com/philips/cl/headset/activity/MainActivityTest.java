/*
 * Robolectric tests of the main screen: its entries and version label, the custom-sound switch
 * that starts and stops repeated equalizer sends, and the player dialog it opens for a
 * select_player intent. They count the service intents that Robolectric records for every
 * startService call, and they read the player ranking that the dialog keeps in the database. A
 * last test shows that the choice dialog on the Controls screen cannot be cancelled while no
 * player is saved.
 */
package com.philips.cl.headset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.Players;
import com.philips.cl.headset.R;
import com.philips.cl.headset.pojo.ApplicationInfo;
import com.philips.cl.headset.view.MediaPlayerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final HeadsetApplication app = (HeadsetApplication) RuntimeEnvironment.getApplication();

	private static CharSequence text(android.view.View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText();
	}

	/**
	 * Counts every recorded service start with the equalizer action. Each send adds one, so
	 * comparing counts over time shows whether sending goes on.
	 */
	private int equalizerStarts() {
		int count = 0;
		for (Intent intent : shadowOf(app).getAllStartedServices())
			if ("com.philips.cl.headset.service.service_equalizer".equals(intent.getAction()))
				count++;
		return count;
	}

	/** The two entries, the version, and the custom-sound switch with its EQ polling. */
	@Test
	public void mainScreenShowsItsEntriesAndTheSwitchDrivesPolling() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Controls", text(main.findViewById(R.id.miv_main_controls), R.id.tv_main_item_title));
		assertEquals("Sound", text(main.findViewById(R.id.miv_main_sound), R.id.tv_main_item_title));
		assertEquals(app.getString(R.string.sound_summary), text(main.findViewById(R.id.miv_main_sound), R.id.tv_main_item_summary));
		assertEquals("1.0", text(main.getWindow().getDecorView(), R.id.version_name));
		assertTrue(main.switchView.getOpen());

		// The connected state is set before the tap, and the repeated sends checked below happen
		// with it set.
		app.saveState(true);
		main.switchView.performClick();
		assertFalse(app.isUseCustomBand());
		assertEquals(1, equalizerStarts());
		// Real sleeps are used here, not looper idling. The extra starts arrive without the main
		// looper being run, so the repeated sends happen off that looper.
		Thread.sleep(1300);
		assertTrue(equalizerStarts() >= 2);
		main.switchView.performClick();
		assertTrue(app.isUseCustomBand());
		// The 100 ms wait lets any send already under way finish before the count is taken. The
		// count then staying the same for 1.3 s shows that switching custom bands back on stopped
		// the sends.
		Thread.sleep(100);
		int sent = equalizerStarts();
		Thread.sleep(1300);
		assertEquals(sent, equalizerStarts());
	}

	/** The player dialog lists the media-button receivers, saves the tapped one and counts it. */
	@Test
	public void playerDialogSavesAndCountsTheChosenPlayer() {
		Players.install(app, "org.example.alpha", "1.0");
		Players.install(app, "org.example.beta", "1.0");
		// Three packages are installed, but the dialog lists only two of them.
		Players.install(app, "tunein.player", "1.0");
		app.saveSelectedPackage(Players.receiver("org.example.alpha"));
		// Round 2 requires beta at the top. Beta's count rose to 1 in round 1, and the list is
		// ordered by that count.
		for (int round = 1; round <= 2; round++) {
			Robolectric.buildActivity(MainActivity.class, new Intent("select_player")).setup();
			MediaPlayerDialog dialog = (MediaPlayerDialog) ShadowDialog.getLatestDialog();
			ListView list = (ListView) dialog.findViewById(R.id.lv_mediaplayer);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2, list.getCount());
			// Picks beta's row by its label, so the round 1 check does not depend on the row
			// order.
			int beta = "org.example.beta".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_mediaplayer_name))
					.getText().toString()) ? 0 : 1;
			if (round == 2)
				assertEquals(0, beta);
			list.performItemClick(list.getChildAt(beta), beta, 0);
			// The dialog closes after a delay, and 800 ms of looper time covers it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
			assertFalse(dialog.isShowing());
		}
		assertEquals("org.example.beta", app.loadSavedPackage().getPackageName());
		// Choosing a player gives up audio focus with the application as listener.
		assertEquals(app, shadowOf((android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE))
				.getLastAbandonedAudioFocusListener());
		ApplicationInfo first = (ApplicationInfo) HeadsetApplication.getDatabase(app).getAllApplicationInfos().get(0);
		assertEquals("org.example.beta", first.getKeyAppPackageName());
		// The count is 2 because beta was chosen once in each round.
		assertEquals(2, first.getKeyCount());
		assertEquals(SoundActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Opening Controls with no saved player shows a choice dialog. Cancelling it keeps it open and
	 * shows a toast.
	 */
	@Test
	public void aPendingChoiceCannotBeCancelled() {
		ControlListActivity controls = Robolectric.buildActivity(ControlListActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.cancel();
		assertTrue(dialog.isShowing());
		assertEquals("must choose a media player", ShadowToast.getTextOfLatestToast());
	}
}
