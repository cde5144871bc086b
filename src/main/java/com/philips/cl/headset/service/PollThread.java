package com.philips.cl.headset.service;

import android.os.SystemClock;

/**
 * Re-registers the media button receiver every pollInterval milliseconds, 900 by default, so this
 * app keeps button events.
 */
final class PollThread extends Thread {

	final BaseService service;
	private volatile boolean running = true;
	private long startTime = 0L;
	private int pollCount;

	public PollThread(BaseService baseService) {
		this.service = baseService;
		setPriority(MAX_PRIORITY);
		running = true;
		startTime = SystemClock.elapsedRealtime();
		pollCount = 0;
	}

	public final void requestStop() {
		// The stop flag is checked between sleeps; SystemClock.sleep is not cut short by an
		// interrupt, so the loop ends after the current sleep.
		running = false;
	}

	@Override
	public final void run() {
		super.run();
		while (running) {
			service.getHeadsetApplication().registerMediaButton();
			SystemClock.sleep(service.pollInterval);
		}
	}
}
