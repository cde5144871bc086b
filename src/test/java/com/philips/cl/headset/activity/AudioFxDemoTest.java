/*
 * Robolectric tests of the AudioFxDemo screen and the HeadsetGallery view. They run with
 * DeviceShadows so that the Equalizer reports a level range, levels and bands and the Visualizer
 * reports capture sizes. The first test drives the sliders, the play and stop buttons, a
 * visualizer capture and a rotation. The second taps a gallery item and reads which drawable each
 * item's ll_select background was made from. collect walks a view tree to find views of a given
 * type.
 */
package com.philips.cl.headset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.philips.cl.headset.DeviceShadows;
import com.philips.cl.headset.R;
import com.philips.cl.headset.view.HeadsetGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { DeviceShadows.VisualizerWithSizes.class, DeviceShadows.EqualizerWithDefaults.class })
public class AudioFxDemoTest {

	// Depth first in child order, so the list follows layout order; the tests pick the first and
	// second slider and button by that order.
	private static void collect(View view, Class<?> type, List<View> found) {
		if (type.isInstance(view))
			found.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), type, found);
	}

	/** A slider per band, the waveform fed by the Visualizer, play and stop of the sample. */
	@Test
	public void slidersSetBandsAndTheSamplePlaysAndStops() {
		// Every data source reports a 1000 ms duration and no preparation delay, so the sample can
		// prepare and play under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<AudioFxDemo> controller = Robolectric.buildActivity(AudioFxDemo.class).setup();
		AudioFxDemo demo = controller.get();
		View root = demo.getWindow().getDecorView();
		List<View> sliders = new ArrayList<View>();
		collect(root, SeekBar.class, sliders);
		assertEquals(demo.equalizer.getNumberOfBands(), sliders.size());
		short min = demo.equalizer.getBandLevelRange()[0];
		// Slider progress is the band level minus the range's minimum. With the shadow's minimum
		// of -1500, progress 300 sets the band level to -1200.
		assertEquals(demo.equalizer.getBandLevel((short) 1) - min, ((SeekBar) sliders.get(1)).getProgress());
		((SeekBar) sliders.get(1)).setProgress(300);
		assertEquals(min + 300, demo.equalizer.getBandLevel((short) 1));

		List<View> buttons = new ArrayList<View>();
		collect(root, Button.class, buttons);
		// The first button found starts the sample and the second stops it, and the status text
		// changes with each.
		buttons.get(0).performClick();
		assertTrue(demo.mediaPlayer.isPlaying());
		assertEquals("Playing audio...", demo.statusText.getText().toString());
		buttons.get(1).performClick();
		assertFalse(demo.mediaPlayer.isPlaying());
		assertEquals("stop audio...", demo.statusText.getText().toString());

		Visualizer visualizer = ReflectionHelpers.getField(demo, "visualizer");
		((ShadowVisualizer) org.robolectric.shadow.api.Shadow.extract(visualizer)).triggerDataCapture();
		assertNotNull(ReflectionHelpers.getField(demo.visualizerView, "waveData"));

		// The shadow is taken before the change because demo.mediaPlayer belongs to the activity
		// instance that was running before the rotation.
		ShadowMediaPlayer player = shadowOf(demo.mediaPlayer);
		Configuration rotated = new Configuration(demo.getResources().getConfiguration());
		rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(rotated);
		// END is the state a MediaPlayer reaches after release(), so the rotation releases the
		// player.
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	/** Ten headset pictures, the tapped one marked. */
	@Test
	public void galleryMarksTheTappedHeadset() {
		android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		HeadsetGallery gallery = new HeadsetGallery(host, null);
		host.setContentView(gallery);
		// Idling the main looper runs the posted layout work, so the Gallery has its items and
		// children.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.widget.Gallery pictures = (android.widget.Gallery) gallery.findViewById(R.id.headset_gallery);
		assertEquals(10, pictures.getCount());
		// Before any tap, position 3 carries the blue frame.
		assertEquals(R.drawable.circle_blue_bg, selectFrame(pictures, 3));
		View fifth = pictures.getChildAt(5 - pictures.getFirstVisiblePosition());
		// Tapping position 5 moves the blue frame there and gives position 3 the plain frame
		// again.
		pictures.performItemClick(fifth, 5, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(R.drawable.circle_blue_bg, selectFrame(pictures, 5));
		assertEquals(R.drawable.circle_bg, selectFrame(pictures, 3));
	}

	private static int selectFrame(android.widget.Gallery pictures, int position) {
		// Children are indexed from the first visible position, so the adapter position is offset
		// by it.
		View item = pictures.getChildAt(position - pictures.getFirstVisiblePosition());
		return shadowOf(((LinearLayout) item.findViewById(R.id.ll_select)).getBackground()).getCreatedFromResId();
	}
}
