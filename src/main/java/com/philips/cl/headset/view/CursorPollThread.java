package com.philips.cl.headset.view;

final class CursorPollThread extends Thread {
	final CursorView cursorView;
	
	// Whether the polling thread keeps running
	public volatile boolean running = true;

	CursorPollThread(CursorView cursorView) {
		this.cursorView = cursorView;
	}

	/**
	 * running is volatile, so a stop from another thread is seen at the next loop. An interrupt
	 * is only logged and the loop goes on.
	 */
	public final void run() {
		super.run();
		// Poll until stopped
		while (running) {
			try {
				// Post an animation update
				cursorView.postAnimationUpdate();
				// Breather
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
