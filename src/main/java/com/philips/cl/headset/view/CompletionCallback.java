package com.philips.cl.headset.view;

/**
 * Called once an operation has finished.
 */
public interface CompletionCallback {
	/**
	 * Action after finished
	 */
	public void onComplete();
}
