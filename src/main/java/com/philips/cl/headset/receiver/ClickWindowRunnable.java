package com.philips.cl.headset.receiver;

/**
 * Posted by MediaButtonReceiver for the end of each click window.
 */
final class ClickWindowRunnable implements Runnable {

	@Override
	public final void run() {
		// Runs on the main looper, where MediaButtonReceiver posts it.
		MediaButtonReceiver.endClickWindow();
	}
}
