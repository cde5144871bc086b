package com.philips.cl.headset;

/**
 * Player or call status that getPlayerState derives from the call state and from music activity.
 */
public enum AudioState {
	
	
	STAND_BY		//The status is in stand-by mode
	,PLAYING_MUSIC  //The status is in playing music mode
	,OFFHOOK		//At least one call exists that is in a dialing, active, or on-hold state, and no calls are ringing or waiting.
	,RINGING		//A new call arrived and is ringing or waiting. In the latter case, another call is already active
}
