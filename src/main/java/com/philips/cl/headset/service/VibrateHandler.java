/*
 * Turns each message it receives, whatever its content, into one short FunctionService vibration.
 */
package com.philips.cl.headset.service;

import android.os.Handler;
import android.os.Message;

final class VibrateHandler extends Handler {

	final FunctionService controller;

	VibrateHandler(FunctionService controller) {
		this.controller = controller;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		controller.vibrate();
		super.handleMessage(msg);
	}
}
