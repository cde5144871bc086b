/*
 * Stops the cursor view's animation and then records it as inactive, the mirror of
 * CursorStartRunnable.
 */
package com.philips.cl.headset.view;

final class CursorStopRunnable implements Runnable {
	final CursorView cursorView;

	CursorStopRunnable(CursorView cursorView) {
		this.cursorView = cursorView;
	}

	public final void run() {
		// Notification
		cursorView.stopAnimation();
		// Label status
		cursorView.animationActive = false;
	}
}
