/*
 * Maps Bluetooth ACL link broadcasts onto the service's connected flag. A connect sets it true; a
 * disconnect or a disconnect request sets it false. Any other action leaves it unchanged.
 */
package com.philips.cl.headset.service;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A Bluetooth headset's link coming up connects the service; the link going down disconnects it.
 */
final class BluetoothReceiver extends BroadcastReceiver {

	/**
	 * The service whose connection flag this receiver drives, fixed in the constructor.
	 */
	final BaseService service;

	BluetoothReceiver(BaseService baseService) {
		this.service = baseService;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			service.setConnected(true);
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)
				|| BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
			service.setConnected(false);
		}
	}
}
