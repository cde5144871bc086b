package com.philips.cl.headset.service;

import com.philips.cl.headset.HeadsetApplication;

/**
 * Sends the selected headset's bands to the service again every 900 ms, the service's poll
 * interval, until stopped.
 */
final class EqualizerPollThread extends Thread {

	final HeadsetApplication app;
	/**
	 * Volatile, so a requestStop from another thread is seen by the loop.
	 */
	private volatile boolean running = true;

	EqualizerPollThread(HeadsetApplication app) {
		this.app = app;
	}

	final void requestStop() {
		running = false;
	}

	@Override
	public final void run() {
		while (running) {
			try {
				Thread.sleep(900L);
			} catch (InterruptedException e) {
				// An interrupt ends the thread at once, without sending.
				return;
			}
			// Checked again after the sleep, so a stop during the 900 ms sends nothing more.
			if (running)
				BaseService.sendEqualizerBands(app);
		}
	}
}
