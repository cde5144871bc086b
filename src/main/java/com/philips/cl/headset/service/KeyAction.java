package com.philips.cl.headset.service;

import com.philips.cl.headset.AudioState;
import com.philips.cl.headset.R;
import com.philips.cl.headset.model.IntegerPair;

/**
 * What a headset click does, resolved from one (action name, key) binding and the call and music
 * state. toString gives the id of the string that names the action.
 */
public enum KeyAction {
	NONE(R.string.None),
	PLAY_PAUSE_MUSIC(R.string.PlayOrPause),
	NEXT_MUSIC(R.string.Next),
	PREVIOUS_MUSIC(R.string.Previous),
	ANSWER_END_CALL(R.string.AnswerOrEndcall),
	REJECT_CALL(R.string.Rejectcall),
	VOLUME_INCREASE(R.string.VolumeUp),
	VOLUME_DECREASE(R.string.VolumeDown);

	private final int nameId;

	KeyAction(int nameId) {
		this.nameId = nameId;
	}

	/**
	 * Action names 1 to 7 are play/pause, next, previous, answer/end call, reject call, volume up
	 * and volume down; a key of 286326784 is no key at all.
	 */
	public static KeyAction resolve(AudioState state, IntegerPair binding) {
		// Checked before the state, so an unbound action is NONE in every state.
		if (binding.getSecond().intValue() == 286326784)
			return NONE;
		int actionName = binding.getFirst().intValue();
		// Each state allows only its own actions; for example, action 4 while playing music, or 1
		// while ringing, gives NONE.
		switch (state) {
		case STAND_BY:
		case PLAYING_MUSIC:
			switch (actionName) {
			case 1:
				return PLAY_PAUSE_MUSIC;
			case 2:
				return NEXT_MUSIC;
			case 3:
				return PREVIOUS_MUSIC;
			case 6:
				return VOLUME_INCREASE;
			case 7:
				return VOLUME_DECREASE;
			}
			break;
		case RINGING:
			if (actionName == 4)
				return ANSWER_END_CALL;
			if (actionName == 5)
				return REJECT_CALL;
			break;
		// During a call, play/pause and track skips give NONE; only answer/end and volume apply.
		case OFFHOOK:
			if (actionName == 4)
				return ANSWER_END_CALL;
			if (actionName == 6)
				return VOLUME_INCREASE;
			if (actionName == 7)
				return VOLUME_DECREASE;
			break;
		}
		return NONE;
	}

	@Override
	public String toString() {
		// The string id as decimal text, not the constant's name; it must be parsed back to an int
		// for a lookup.
		return String.valueOf(nameId);
	}
}
