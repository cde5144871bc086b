package com.philips.cl.headset.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.philips.cl.headset.service.HeadsetAppService;

/**
 * Turns the headset button's key events into service_keyhandle intents: presses within one click
 * window make a single, double or triple click; a press still held when the window ends is a long
 * press (first press) or click and hold (second press), sent again on each key repeat and once
 * more on release. The count and the pending window live across broadcasts.
 */
public class MediaButtonReceiver extends BroadcastReceiver {

	/** How long after a press another press still belongs to the same click, in ms. */
	static final long CLICK_WINDOW = 500L;

	/** Keys by click count: none, single, double, triple click. */
	private static final int[] CLICK_KEYS = { 286326784, 286326785, 286326786, 286326787 };
	/** Keys by held press: none, long press, click and hold. */
	private static final int[] HOLD_KEYS = { 286326784, 286326788, 286326789 };

	/**
	 * Main looper, so the window end runs on the thread onReceive normally uses and the static
	 * state is not shared across threads.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Runnable windowEnd = new ClickWindowRunnable();
	/**
	 * Kept from the last broadcast, because the window end fires after onReceive has returned.
	 */
	private static Context context;
	private static int clickCount = 0;
	private static boolean keyDown = false;
	/** The key being held after its window ended, 0 while none is. */
	private static int heldKey = 0;

	static void endClickWindow() {
		if (keyDown) {
			// Held after one press gives long press and after two gives click and hold. Three or
			// more give index 0, which is nonzero, so repeats and the release still send it.
			heldKey = clickCount < HOLD_KEYS.length ? HOLD_KEYS[clickCount] : HOLD_KEYS[0];
			sendKey(heldKey, false);
		} else {
			// Example: three quick releases give the triple click key, and four or more give the
			// none key.
			sendKey(clickCount < CLICK_KEYS.length ? CLICK_KEYS[clickCount] : CLICK_KEYS[0], true);
			// Reset only here and on release, so a held press keeps its count until ACTION_UP.
			clickCount = 0;
		}
	}

	private static void sendKey(int key, boolean up) {
		Intent intent = new Intent(context, HeadsetAppService.class);
		intent.setAction("com.philips.cl.headset.service.service_keyhandle");
		intent.putExtra("action_key", key);
		// The count goes along as it stood before any reset.
		intent.putExtra("click_count", clickCount);
		intent.putExtra("click_up", up);
		context.startService(intent);
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// The receiver's own context is only good during onReceive; the delayed window end needs
		// one that lasts.
		context = ctx.getApplicationContext();
		if ("headset.plug.out.action".equals(intent.getAction())) {
			// Unplugging drops a half-counted click, so it cannot merge into the next press.
			handler.removeCallbacks(windowEnd);
			clickCount = 0;
			keyDown = false;
			heldKey = 0;
			return;
		}
		// Every other intent or key returns here before the abort, so other receivers still get
		// it.
		KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// KEY_NO_NEED_HANDLE marks the key events that FunctionService itself sends to players
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) || event == null
				|| intent.getBooleanExtra("KEY_NO_NEED_HANDLE", false)
				|| (event.getKeyCode() != KeyEvent.KEYCODE_HEADSETHOOK
						&& event.getKeyCode() != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
			return;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Key repeats carry a repeat count above 0 and must not count as new presses.
			if (event.getRepeatCount() == 0) {
				keyDown = true;
				clickCount++;
				// Restarting the window makes it end 500 ms after the last press, not the first.
				handler.removeCallbacks(windowEnd);
				handler.postDelayed(windowEnd, CLICK_WINDOW);
			} else if (heldKey != 0) {
				sendKey(heldKey, false);
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			// A release inside the window lets the window end send a click instead of a hold.
			keyDown = false;
			if (heldKey != 0) {
				sendKey(heldKey, true);
				heldKey = 0;
				clickCount = 0;
			}
		}
		// Stops lower-priority receivers getting the same key; only an ordered broadcast can be
		// aborted.
		if (isOrderedBroadcast())
			abortBroadcast();
	}
}
