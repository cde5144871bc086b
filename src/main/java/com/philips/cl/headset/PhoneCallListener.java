/*
 * Keeps HeadsetApplication's callState current by copying each reported telephony call state into
 * it, which getPlayerState then maps to an AudioState.
 */
package com.philips.cl.headset;

import android.telephony.PhoneStateListener;
import android.util.Log;

final class PhoneCallListener extends PhoneStateListener {
	
	final HeadsetApplication app;
	
	PhoneCallListener(HeadsetApplication app) {
		this.app = app;
	} 
	 
	@Override
    public final void onCallStateChanged(int state, String incomingNumber) {
    	Log.i("HeadsetApplication","  onCallStateChanged  >>>  state >>> "+state +" , incomingNumber >>>  "+incomingNumber);
    	
    	// Written unsynchronized; getPlayerState reads it when choosing the audio state.
    	app.callState = state;
    	
        super.onCallStateChanged(state, incomingNumber);
    }
}
