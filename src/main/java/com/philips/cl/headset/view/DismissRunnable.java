/*
 * Closes the action chooser; ActionClickListener posts it 800 ms after a click so the check mark
 * shows first.
 */
package com.philips.cl.headset.view;

final class DismissRunnable implements Runnable {
	final ActionClickListener actionClickListener;

	DismissRunnable(ActionClickListener actionClickListener) {
		this.actionClickListener = actionClickListener;
	}

	public final void run() {
		actionClickListener.dialog.dismiss();
	}
}
