/*
 * Robolectric tests of the Sound screen and the headset chooser. Dragging the cursor pad previews
 * bands by starting the service with its equalizer action. Save stores the offsets and cursor
 * position and turns custom bands on. Leaving without saving resends the stored bands. A tap in
 * the chooser saves and counts a headset and opens the next screen. Bands are read back from the
 * service intents that Robolectric records, and lastBands always returns the most recent one.
 */
package com.philips.cl.headset.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.Players;
import com.philips.cl.headset.R;
import com.philips.cl.headset.pojo.HeadsetInfo;
import com.philips.cl.headset.view.CursorView;
import com.philips.cl.headset.view.HeadsetItemView;
import com.philips.cl.headset.view.SoundInformationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	private final HeadsetApplication app = (HeadsetApplication) RuntimeEnvironment.getApplication();

	/**
	 * Moves the paused main looper clock ahead by millis so that delayed work posted by the
	 * screens runs.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The bands of the last service_equalizer intent started. */
	private short[] lastBands() {
		// Stays null when no equalizer intent was started. Later matches overwrite earlier ones,
		// so the last one wins.
		short[] bands = null;
		for (Intent intent : shadowOf(app).getAllStartedServices())
			if ("com.philips.cl.headset.service.service_equalizer".equals(intent.getAction()))
				bands = intent.getShortArrayExtra("bands");
		return bands;
	}

	/**
	 * Adds element by element and casts back to short. The result has a's length, so b must be at
	 * least as long as a.
	 */
	private static short[] sum(short[] a, short[] b) {
		short[] sum = new short[a.length];
		for (int i = 0; i < a.length; i++)
			sum[i] = (short) (a[i] + b[i]);
		return sum;
	}

	/** The cursor previews bands; Save stores the offsets and cursor and turns custom bands on. */
	@Test
	public void draggingPreviewsAndSaveStoresTheCustomBands() {
		// Headset and custom-band flag are set before the screen opens, since it reads them when
		// it starts.
		app.saveSelectedHeadset("On-ear");
		app.setUseCustomBand(false);
		SoundActivity sound = Robolectric.buildActivity(SoundActivity.class).setup().get();
		idle(0);
		assertEquals("On-ear", ((TextView) sound.findViewById(R.id.tv_selected_headset)).getText().toString());
		CursorView cursor = (CursorView) sound.findViewById(R.id.sound_cursor_view);
		// Touch down near the top left at (60, 60), then release near the right edge at y 70.
		cursor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 60, 0));
		cursor.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, cursor.getWidth() - 60, 70, 0));
		// A touch past the pad's bottom right corner stops at its bound, the end of the range; a
		// later layout pass leaves the cursor there.
		cursor.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, cursor.getWidth(), cursor.getHeight(), 0));
		View image = cursor.getChildAt(0);
		// The image position is noted before a new layout pass, so the check below shows the
		// relayout does not move the cursor.
		int left = image.getLeft(), top = image.getTop();
		cursor.requestLayout();
		idle(0);
		// The bottom right corner maps to x = 1 and y = -1, so the normalized y falls as the touch
		// moves down.
		assertArrayEquals(new float[] { 1, -1 }, cursor.getNormalizedPos(), 0);
		assertEquals(left, image.getLeft());
		assertEquals(top, image.getTop());
		short[] preview = lastBands();
		short[] base = app.getHeadsetRepository().findHeadset("On-ear").getBands();
		// The preview sent to the service is the cursor's offsets added to the headset's base
		// bands.
		assertArrayEquals(preview, sum(cursor.getBands(), base));

		sound.findViewById(R.id.btn_save).performClick();
		idle(100);
		HeadsetInfo saved = app.getHeadsetRepository().findHeadset("On-ear");
		assertArrayEquals(cursor.getBands(), saved.getCustomBands());
		// The saved cursorX is the normalized x shown above, 1 for this drag.
		assertEquals(cursor.getNormalizedPos()[0], saved.getCursorX(), 0);
		assertTrue(app.isUseCustomBand());
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Resending after the save gives the preview again, so the stored custom bands plus the
		// base equal what was previewed.
		com.philips.cl.headset.service.BaseService.sendEqualizerBands(app);
		assertArrayEquals(preview, lastBands());
	}

	/**
	 * The information dialog names the Change headset action. Change headset opens the chooser.
	 * Stopping the screen without a save resends the stored bands. No headset is saved in this
	 * test, so the bands expected are those of the headset named by that string resource.
	 */
	@Test
	public void informationChangeHeadsetAndLeavingUnsavedResendsTheStoredBands() {
		ActivityController<SoundActivity> controller = Robolectric.buildActivity(SoundActivity.class).setup();
		SoundActivity sound = controller.get();
		sound.findViewById(R.id.sound_information).performClick();
		SoundInformationDialog info = (SoundInformationDialog) ShadowDialog.getLatestDialog();
		assertTrue(((TextView) info.findViewById(R.id.sound_information_text)).getText().toString().contains("Change headset picks another headset"));
		info.findViewById(R.id.btn_done).performClick();

		sound.findViewById(R.id.btn_change_headset).performClick();
		assertEquals(ChooseHeadsetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Recorded services are cleared so that lastBands sees only what the stop sends.
		shadowOf(app).clearStartedServices();
		controller.pause().stop();
		HeadsetInfo other = app.getHeadsetRepository().findHeadset(app.getString(R.string.non_Philips_headset));
		assertArrayEquals(sum(other.getCustomBands(), other.getBands()), lastBands());
	}

	/** Opens the headset screen with auto launch on, as the service does, taps On-ear and returns the next screen. */
	private Intent tapOnEarWithAutoLaunch() {
		// The auto_launch_player extra makes the screen act as it does when the service opens it.
		ChooseHeadsetActivity screen = Robolectric.buildActivity(ChooseHeadsetActivity.class,
				new Intent().putExtra("auto_launch_player", true)).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.gv_headset);
		idle(0);
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		idle(100);
		return shadowOf(app).getNextStartedActivity();
	}

	/** A tap saves and counts the headset, sends its bands and moves on. */
	@Test
	public void headsetScreenSavesCountsAndMovesOn() {
		ChooseHeadsetActivity screen = Robolectric.buildActivity(ChooseHeadsetActivity.class).setup().get();
		// 2500 ms of looper time lets startup work run. Key code 4 is Android's back key, which
		// here only shows a tip toast.
		idle(2500);
		long now = android.os.SystemClock.uptimeMillis();
		screen.onKeyUp(4, new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_UP, 4, 0));
		assertEquals(app.getString(R.string.tip_choose_headset), ShadowToast.getTextOfLatestToast());

		GridView grid = (GridView) screen.findViewById(R.id.gv_headset);
		idle(0);
		assertEquals(5, grid.getCount());
		assertEquals("On-ear", ((HeadsetItemView) grid.getChildAt(1)).getName());
		assertEquals("On-ear", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_headset_name)).getText().toString());
		// Asking for position 2 with position 1's view as the recycled view must rebind the name
		// to Over-ear.
		View recycled = grid.getAdapter().getView(2, grid.getAdapter().getView(1, null, grid), grid);
		assertEquals("Over-ear", ((TextView) recycled.findViewById(R.id.tv_headset_name)).getText().toString());
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		idle(100);
		assertEquals("On-ear", HeadsetApplication.getSelectedHeadsetName(app));
		assertNotNull(lastBands());
		assertEquals(SoundActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		assertEquals("select_player", tapOnEarWithAutoLaunch().getAction());
		android.database.sqlite.SQLiteDatabase db = com.philips.cl.headset.db.DatabaseHelper.getInstance(app).getReadableDatabase();
		// choiceTime is 2: the plain tap above plus the tap inside tapOnEarWithAutoLaunch.
		assertEquals(2, android.database.DatabaseUtils.longForQuery(db,
				"select choiceTime from tbl_headset_usage where headsetName=?", new String[] { "On-ear" }));
		db.close();

		// Even with a saved player that is not installed, auto launch still moves on to
		// select_player.
		app.saveSelectedPackage(Players.receiver("org.example.gone"));
		assertEquals("select_player", tapOnEarWithAutoLaunch().getAction());
	}
}
