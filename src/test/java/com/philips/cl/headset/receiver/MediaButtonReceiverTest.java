/*
 * Robolectric tests of how the media button receiver groups key events into click gestures. Each
 * press starts or extends a click window. When the window ends, the receiver starts the
 * key-handling service with a gesture code, the click count and a release flag. The tests feed
 * play/pause events directly to onReceive, move the main looper past CLICK_WINDOW, and read the
 * started service intents in order.
 */
package com.philips.cl.headset.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MediaButtonReceiverTest {

	/**
	 * One receiver instance is used for all calls, because it keeps the pending click between
	 * onReceive calls.
	 */
	private final MediaButtonReceiver receiver = new MediaButtonReceiver();

	/**
	 * Sends a play/pause KeyEvent with the given action and repeat count straight to onReceive,
	 * with no broadcast.
	 */
	private void key(int action, int repeat) {
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(0, 0, action, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, repeat)));
	}

	private void windowEnds() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MediaButtonReceiver.CLICK_WINDOW));
	}

	/** Asserts the next service_keyhandle intent: its key, click count and release flag. */
	private void sent(int key, int count, boolean up) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.philips.cl.headset.service.service_keyhandle", intent.getAction());
		assertEquals(key, intent.getIntExtra("action_key", 0));
		assertEquals(count, intent.getIntExtra("click_count", 0));
		// The default is the opposite of up, so a missing extra fails the check.
		assertEquals(up, intent.getBooleanExtra("click_up", !up));
	}

	@Test
	public void pressesWithinOneWindowCountAsOneClick() {
		// Nothing is sent inside the window. Once it ends, 1, 2 and 3 clicks give 286326785,
		// 286326786 and 286326787, while 4 clicks give 286326784 with a count of 4.
		for (int clicks = 1; clicks <= 4; clicks++) {
			for (int i = 0; i < clicks; i++) {
				key(KeyEvent.ACTION_DOWN, 0);
				key(KeyEvent.ACTION_UP, 0);
			}
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
			windowEnds();
			sent(clicks < 4 ? 286326784 + clicks : 286326784, clicks, true);
		}
	}

	@Test
	public void aHeldPressIsALongPressOrClickAndHoldUntilReleased() {
		// A press still held when the window ends is sent at once with 286326788 and click_up
		// false. A repeat press sends the same again, and the release sends it with click_up true.
		key(KeyEvent.ACTION_DOWN, 0);
		windowEnds();
		sent(286326788, 1, false);
		key(KeyEvent.ACTION_DOWN, 1);
		sent(286326788, 1, false);
		key(KeyEvent.ACTION_UP, 0);
		sent(286326788, 1, true);

		// A click followed by a held press gives 286326789 with a count of 2, first held and then
		// released.
		key(KeyEvent.ACTION_DOWN, 0);
		key(KeyEvent.ACTION_UP, 0);
		key(KeyEvent.ACTION_DOWN, 0);
		windowEnds();
		sent(286326789, 2, false);
		key(KeyEvent.ACTION_UP, 0);
		sent(286326789, 2, true);
	}

	@Test
	public void unplugDropsThePendingClickAndOtherKeysAreLeft() {
		key(KeyEvent.ACTION_DOWN, 0);
		key(KeyEvent.ACTION_UP, 0);
		// The plug-out action drops the pending click, so no intent follows the window. A
		// next-track key is ignored as well.
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("headset.plug.out.action"));
		windowEnds();
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
		windowEnds();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
	}
}
