/*
 * Handler that makes one of ControlListActivity's mode layouts clickable again when a message
 * arrives: what 50 targets the default layout and 51 the customize layout.
 */
package com.philips.cl.headset.activity;

import android.os.Handler;
import android.os.Message;

final class ControlListHandler extends Handler {
	final ControlListActivity activity;

	ControlListHandler(ControlListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what)
		{
			case 50:
				activity.defaultModeLayout.setClickable(true);
				break;
				
			// Messages with any other what value are ignored.
			case 51:
				activity.customizeModeLayout.setClickable(true);
		}
	}
	
}
