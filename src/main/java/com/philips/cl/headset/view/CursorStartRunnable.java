/*
 * Starts the cursor view's animation and then records it as active, run as a posted task.
 */
package com.philips.cl.headset.view;

final class CursorStartRunnable implements Runnable {
	final CursorView cursorView;

	CursorStartRunnable(CursorView cursorView) {
		this.cursorView = cursorView;
	}

	public final void run() {
		// Notification
		cursorView.startAnimation();
		// Label status
		cursorView.animationActive = true;
	}
}
