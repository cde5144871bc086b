/*
 * Carries out headset actions on the phone: media transport, volume steps, microphone mute,
 * answering and rejecting calls, launching the player, and starting or stopping an equalizer poll
 * thread. playPause, previousTrack and nextTrack reach the saved player in one of three ways: a
 * winamp service command, a down and up pair of media-button broadcasts aimed at the player's
 * component, or a method-call broadcast to the package taken from the app's songbird intent.
 * volumeDown and syncVolume pick the voice-call stream during a call and the music stream
 * otherwise. At the end of the range they call scheduleVibration, whose messages VibrateHandler
 * turns into short vibrations until cancelVibration drops those still pending. Every operation
 * goes through the HeadsetApplication given at construction for system services, the saved player
 * and the audio state.
 */
package com.philips.cl.headset.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.philips.cl.headset.AudioState;
import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.R;
import com.philips.cl.headset.model.PlayerInfo;
import com.philips.cl.headset.actionmap.ActionMappingStore;
import com.philips.cl.headset.receiver.MediaButtonReceiver;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

public final class FunctionService {

	/**
	 * The tone player now playing; package-private so PlayerCompletionListener can release it and
	 * set it back to null.
	 */
	MediaPlayer player;
	/**
	 * Fetched lazily by vibrate() and also reassigned by volumeDown; cancelVibration checks it for
	 * null because neither may have run yet.
	 */
	private Vibrator vibrator;
	private HeadsetApplication app;
	private boolean enabled = true;
	/**
	 * Every message on this handler triggers one vibrate(). Created with no Looper argument, it
	 * runs on the Looper of the thread that constructs this service.
	 */
	private Handler handler = new VibrateHandler(this);
	/**
	 * The one tracked equalizer poll, or null when none runs; startPollThread stops any earlier
	 * one before replacing it.
	 */
	private EqualizerPollThread pollThread;

	public FunctionService(HeadsetApplication app) {
		this.app = app;
	}
	
	/**
	 * Each call creates a new MediaPlayer for the limit tone and overwrites the field; the
	 * completion listener later releases whatever the field then holds. Any exception while
	 * creating or starting is printed and ignored.
	 */
	private void playVolumeLimitTone() {
		try {
			player = MediaPlayer.create(app.getApplicationContext() , R.raw.volume_limit);
			player.start();
			player.setOnCompletionListener(new PlayerCompletionListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by the volume methods and VibrateHandler; each call is one fixed 50 ms buzz.
	 */
	final void vibrate() {
		if (vibrator == null) {
			vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		}
		Log.i("FunctionService", "vibrating ~~~" );
		vibrator.vibrate (50);
	}

	/** timer which raise the vibration **/
	private void scheduleVibration() {
		// With a vibration message still pending, one more is queued 2000 ms later; otherwise one
		// is sent at once.
		if (handler.hasMessages(0)) {
			handler.sendEmptyMessageDelayed(0, 2000);
		} else {
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Takes the package of the component in the app's songbird intent, or returns null when the
	 * app supplies no intent; pause and the songbird branches build their broadcast names from it.
	 */
	private String getMediaPackageName() {
		String mediaPackageName = null;
		Intent i = app.getSongBirdIntent(app.getPackageManager());
		if(i != null) {
			ComponentName componentName = i.getComponent();
			mediaPackageName = componentName.getPackageName();
		}
		return  mediaPackageName;
	}

	public final void pause() {
		Log.i("FunctionService", " pause >>>>>  METHOD.PAUSE " );
		String mediaPackageName = getMediaPackageName();
		// Songbird method call: the action is the package plus .METHOD, and the extras carry the
		// method name and a result entry point action.
		Intent i = new Intent(mediaPackageName + ".METHOD");
		i.putExtra(mediaPackageName + ".METHOD_NAME", mediaPackageName + ".METHOD.PAUSE");
		
		i.putExtra(mediaPackageName + ".PARAMS.RESULT_ENTRY_POINT", "com.philips.fidelio.BROADCAST_API.METHOD.RESULT_ENTRY_POINT" );
		
		app.sendBroadcast(i, null);
	}

	public final void playPause() {
		// A controllable player gets a winamp command or a media-button pair; any other saved
		// player is driven through the songbird API. With no saved player nothing is sent.
		PlayerInfo p = app.loadSavedPackage();
		if (p != null && app.canControlSongBird(app.getPackageManager(), p)) {
			Log.e("FunctionService", "Player Name:" + p.getLabel() + " package:" + p.getPackageName());
			if (p.getPackageName().contains("winamp")) {
				Log.i("FunctionService", "contral winamp>>" + p.getLabel());

				Intent i = new Intent();
				i.setAction("com.nullsoft.winamp.musicservicecommand");
				i.putExtra("command", "togglepause");
				// Winamp takes commands as a started service named after its package plus
				// .MediaPlaybackService, with the command in the command extra.
				i.setClassName(p.getPackageName(), p.getPackageName()+ ".MediaPlaybackService");
				
				app.startService(i);
			}else{
				// A full press is a down event followed by an up event, each in its own broadcast;
				// setClassName uses the stored label as the receiver class, so only that class
				// receives it.
				final KeyEvent ACTION_DOWN_EVENT = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
				Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				intent.putExtra(Intent.EXTRA_KEY_EVENT, ACTION_DOWN_EVENT);
				intent.putExtra("HBC_alreadyProcessed", true);
				intent.putExtra("KEY_NO_NEED_HANDLE", true);
				intent.setClassName(p.getPackageName(), p.getLabel());
				app.sendBroadcast(intent);
	
				final KeyEvent ACTION_UP_EVENT = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
				intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				intent.putExtra(Intent.EXTRA_KEY_EVENT, ACTION_UP_EVENT);
				intent.putExtra("HBC_alreadyProcessed", true);
				intent.putExtra("KEY_NO_NEED_HANDLE", true);
				intent.setClassName(p.getPackageName(), p.getLabel());
	
				app.sendBroadcast(intent);
			}
		} else if (p != null) { // means, songbird
			Log.i("FunctionService", "playOrPause songbird~~");
			// The app's tracked playing state picks between a PLAY call that asks to resume and
			// pause().
			if (!app.isSongBirdPlaying()) { // song bird is not in play state
				Log.i("FunctionService", " play >>>>>  METHOD.PLAY " );
				String mediaPackageName = getMediaPackageName();
				Intent i = new Intent(mediaPackageName + ".METHOD");
				i.putExtra(mediaPackageName + ".METHOD_NAME", mediaPackageName + ".METHOD.PLAY");
				i.putExtra(mediaPackageName + ".PARAMS.PLAY_SHOULD_RESUME",true);				
				i.putExtra(mediaPackageName + ".PARAMS.RESULT_ENTRY_POINT", "com.philips.fidelio.BROADCAST_API.METHOD.RESULT_ENTRY_POINT" );
				
				app.sendBroadcast(i, null);
			}else{
				pause();
			}
		}
	}

	/**
	 * Lowers the chosen stream by one step. Example: volume 1 becomes 0 and also vibrates; at 0
	 * the level stays 0 and a vibration is scheduled instead. The limit tone plays only in
	 * STAND_BY state.
	 */
	public final void volumeDown(HeadsetApplication app) {
		AudioManager amanager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		int streamType = AudioManager.STREAM_MUSIC;
		if (app.getPlayerState().equals(AudioState.OFFHOOK)) {
			streamType = AudioManager.STREAM_VOICE_CALL;
		}
		float volumeLevel = amanager.getStreamVolume(streamType);
		if (volumeLevel > 0.0F) {
			volumeLevel -= 1.0F;
			if(app.getPlayerState() == AudioState.STAND_BY && app.getPlayerState() != AudioState.OFFHOOK) {
				playVolumeLimitTone();
			}
			if (volumeLevel == 0.0F) {
				vibrate();
			}
		} else {
			scheduleVibration();
		}
		// FLAG_SHOW_UI shows the system volume panel with the new level.
		amanager.setStreamVolume(streamType, (int) volumeLevel,
				AudioManager.FLAG_SHOW_UI);
	}

	/**
	 * Same routes as playPause, using previous as the winamp command, KEYCODE_MEDIA_PREVIOUS as
	 * the key and PREVIOUS as the songbird method.
	 */
	public final void previousTrack() {
		PlayerInfo p = app.loadSavedPackage();
		if (p != null && app.canControlSongBird(app.getPackageManager(), p)) {
			if (p.getPackageName().contains("winamp")) {
				Log.i("FunctionService", "contral winamp>>" + p.getLabel());

				Intent i = new Intent();
				i.setAction("com.nullsoft.winamp.musicservicecommand");
				i.putExtra("command", "previous");	
				i.setClassName(p.getPackageName(), p.getPackageName()+ ".MediaPlaybackService");
				
				app.startService(i);
			}else{
				final KeyEvent ACTION_DOWN_EVENT = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
				Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				mediaIntent.putExtra(Intent.EXTRA_KEY_EVENT, ACTION_DOWN_EVENT);
				mediaIntent.putExtra("HBC_alreadyProcessed", true);
				mediaIntent.putExtra("KEY_NO_NEED_HANDLE", true);
				mediaIntent.setClassName(p.getPackageName(), p.getLabel());
				
				app.sendBroadcast(mediaIntent);
		    	
				final KeyEvent ACTION_UP_EVENT = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
				mediaIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				mediaIntent.putExtra(Intent.EXTRA_KEY_EVENT, ACTION_UP_EVENT);
				mediaIntent.putExtra("HBC_alreadyProcessed", true);
				mediaIntent.putExtra("KEY_NO_NEED_HANDLE", true);
				mediaIntent.setClassName(p.getPackageName(), p.getLabel());
				app.sendBroadcast(mediaIntent);
			}	
		} else if (p != null) { // means, songbird
			String mediaPackageName = getMediaPackageName();
			Intent i = new Intent(mediaPackageName + ".METHOD");
			i.putExtra(mediaPackageName + ".METHOD_NAME", mediaPackageName + ".METHOD.PREVIOUS");
			i.putExtra(mediaPackageName + ".PARAMS.RESULT_ENTRY_POINT", "com.philips.fidelio.BROADCAST_API.METHOD.RESULT_ENTRY_POINT");
			app.sendBroadcast(i, null);
		}
	}

	/**
	 * Steps the stream up toward a target taken from the app's volume level, read as hundredths of
	 * the stream maximum. Example: level 50 with maximum 15 gives 7.5, rounded to 8; from 5 the
	 * stream moves to 6, and a step that lands on 8 vibrates.
	 */
	public final void syncVolume(HeadsetApplication app) {
		AudioManager amanager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		int streamType = AudioManager.STREAM_MUSIC;
		if (app.getPlayerState().equals(AudioState.OFFHOOK)) {
			streamType = AudioManager.STREAM_VOICE_CALL;
		}
		int maxVolume = HeadsetApplication.getMaxVolume(amanager, streamType);
		float limitVolume = app.getVolumeLevel();
		limitVolume = limitVolume  / 100;
		limitVolume = limitVolume  * maxVolume;
		// Pattern 0 rounds to a whole number in DecimalFormat's default half-even mode, so 7.5
		// becomes 8 and 6.5 becomes 6.
		DecimalFormat dm = new DecimalFormat("0");
		Float newVolume = new Float(dm.format(limitVolume));
		float currentVolume = amanager.getStreamVolume(streamType);
		// Only one step per call, so reaching the target takes repeated calls.
		if (currentVolume < newVolume) {
			currentVolume += 1.0F;
			if (app.getPlayerState() == AudioState.STAND_BY && app.getPlayerState() != AudioState.OFFHOOK) {
				playVolumeLimitTone();
			}
			if (currentVolume == newVolume) {
				vibrate();
			}
		} else {
			// At or above the target a vibration is scheduled and the stream is set straight to
			// the target, or to 0 when the key mapped to action 7 equals the fixed code checked
			// below.
			scheduleVibration();
			ActionMappingStore actionMappingStore = new ActionMappingStore(app.getApplicationContext());
			Integer keyCode = actionMappingStore.getKeyForAction(Integer.valueOf(7));
			if(keyCode.intValue() == 286326784) {
				currentVolume = 0.0F;
			} else {
				currentVolume = newVolume;
			}
		}
		amanager.setStreamVolume(streamType, (int) currentVolume, AudioManager.FLAG_SHOW_UI);
	}

	/**
	 * Same routes as playPause with next, KEYCODE_MEDIA_NEXT and NEXT; unlike previousTrack, the
	 * media-button pair goes out as ordered broadcasts.
	 */
	public final void nextTrack() {	
		PlayerInfo p = app.loadSavedPackage();
		if (p != null && app.canControlSongBird(app.getPackageManager(), p)) {
			
			if (p.getPackageName().contains("winamp")) {
				Log.i("FunctionService", "contral winamp>>" + p.getLabel());
				Intent i = new Intent();
				i.setAction("com.nullsoft.winamp.musicservicecommand");
				i.putExtra("command", "next");
				i.setClassName(p.getPackageName(), p.getPackageName()+ ".MediaPlaybackService");
				
				app.startService(i);
			}else{
				final KeyEvent ACTION_DOWN_EVENT = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
				Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				mediaIntent.putExtra(Intent.EXTRA_KEY_EVENT, ACTION_DOWN_EVENT);
				mediaIntent.putExtra("HBC_alreadyProcessed", true);
				mediaIntent.putExtra("KEY_NO_NEED_HANDLE", true);
				mediaIntent.setClassName(p.getPackageName(), p.getLabel());
				app.sendOrderedBroadcast(mediaIntent, null);
		    	
				final KeyEvent ACTION_UP_EVENT = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
				mediaIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				mediaIntent.putExtra(Intent.EXTRA_KEY_EVENT, ACTION_UP_EVENT);
				mediaIntent.putExtra("HBC_alreadyProcessed", true);
				mediaIntent.putExtra("KEY_NO_NEED_HANDLE", true);
				mediaIntent.setClassName(p.getPackageName(), p.getLabel());
				app.sendOrderedBroadcast(mediaIntent, null);
			}		
		} else if (p != null) {// means, songbird
			String mediaPackageName = getMediaPackageName();
			Intent i = new Intent(mediaPackageName + ".METHOD");
			i.putExtra(mediaPackageName + ".METHOD_NAME", mediaPackageName + ".METHOD.NEXT");
			i.putExtra(mediaPackageName + ".PARAMS.RESULT_ENTRY_POINT", "com.philips.fidelio.BROADCAST_API.METHOD.RESULT_ENTRY_POINT");
			app.sendBroadcast(i, null);
		}
	}

	/**
	 * Raises music volume two steps, capped at the stream maximum: with maximum 15, 14 becomes 15
	 * and 10 becomes 12. Flag 0 shows no volume panel.
	 */
	public final void increaseVolume() {
		AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (volume + 2.0F > maxVolume) {
			volume = maxVolume;
		} else {
			volume += 2.0F;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
	}

	/**
	 * Lowers music volume two steps but never below 1: 5 becomes 3 and 3 becomes 1, while 2 or 1
	 * stays as it is.
	 */
	public final void decreaseVolume() {
		AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (volume - 2.0F >= 1.0F) {
			volume = volume - 2.0F;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
	}

	/**
	 * Flips the microphone mute state and applies the same new state to the ring stream and to
	 * CallManager. Any exception is logged and swallowed, so steps done before it stay applied.
	 */
	public final void toggleMicrophoneMute() {
		try {
			Log.i("FunctionService",	"  setMicrophoneMute >>>  >>> ");
			AudioManager audioManager = (AudioManager) app
					.getSystemService(Context.AUDIO_SERVICE);
			Boolean isMute = audioManager.isMicrophoneMute();
			audioManager.setStreamMute(AudioManager.STREAM_RING, !isMute);

			Log.i("FunctionService", "  setMicrophoneMute >>>  >>> isMute  " + isMute);
			audioManager.setMicrophoneMute(!isMute);
			Boolean test = audioManager.isMicrophoneMute();
			Log.i("FunctionService", "  setMicrophoneMute >>>  >>> 2222  " + test);
			// mute the call through the hidden telephony CallManager
			Class<?> callManagerClass = Class.forName("com.android.internal.telephony.CallManager");
			Object callManager = callManagerClass.getDeclaredMethod("getInstance").invoke(callManagerClass);
			callManagerClass.getDeclaredMethod("setMute", boolean.class).invoke(callManager, !isMute);
			Log.i("FunctionService", "setMicrophoneMute >>>." );


		} catch (Exception e) {
			Log.e("FunctionService", "", e);
		}
	}

	/**
	 * Sends a short headset-hook press, down then up, as ordered broadcasts limited by setPackage
	 * to the phone app package.
	 */
	public final void answerCall() {
		
		Log.i("FunctionService", "  answerCall >>>  using Media Button >>> ");
		
		final KeyEvent ACTION_DOWN_EVENT = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
		Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		mediaIntent.putExtra(Intent.EXTRA_KEY_EVENT, ACTION_DOWN_EVENT);
		mediaIntent.putExtra("KEY_NO_NEED_HANDLE", true);
		mediaIntent.setPackage("com.android.phone");
		app.sendOrderedBroadcast(mediaIntent, null);

		final KeyEvent ACTION_UP_EVENT = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
		mediaIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		mediaIntent.putExtra(Intent.EXTRA_KEY_EVENT, ACTION_UP_EVENT);
		mediaIntent.putExtra("KEY_NO_NEED_HANDLE", true);
		mediaIntent.setPackage("com.android.phone");
		app.sendOrderedBroadcast(mediaIntent, null);
	}

	public final void rejectCall() {
		Log.i("FunctionService", "rejectCall");

		// The first attempt ends the call through the telephony service by reflection. Any
		// exception falls back to a long headset-hook press sent to the phone app.
		boolean failed = false;

		try {
			TelephonyManager telePhonyManager = (TelephonyManager) app
					.getSystemService(Context.TELEPHONY_SERVICE); 
			// getDeclaredMethod also finds non-public methods, and setAccessible lets invoke call
			// getITelephony.
			Method m = telePhonyManager.getClass().getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			Object telephonyService = m.invoke(telePhonyManager); 
			
			m = telephonyService.getClass().getDeclaredMethod("endCall");
			m.invoke(telephonyService);
		
			Log.e("FunctionService", "reject call with system function:true");
		} catch (Exception e) {
			Log.e("FunctionService", "can't not reject call with system functiuon");
			e.printStackTrace();
			failed = true;
		}

		if (failed) {
			Log.e("FunctionService", "end key event rejectCall");

			// A long press of the hook rejects the ringing call, where answerCall's short press
			// answers it.
			final KeyEvent ACTION_DOWN_EVENT = new KeyEvent(0, 0,
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 1, 0, 0, 0, KeyEvent.FLAG_LONG_PRESS);
			Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			mediaIntent.putExtra(Intent.EXTRA_KEY_EVENT, ACTION_DOWN_EVENT);
			mediaIntent.putExtra("KEY_NO_NEED_HANDLE",
					true);
			mediaIntent.setPackage("com.android.phone");
			app.sendOrderedBroadcast(mediaIntent, null);

			final KeyEvent ACTION_UP_EVENT = new KeyEvent(
					KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
			mediaIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			mediaIntent.putExtra(Intent.EXTRA_KEY_EVENT, ACTION_UP_EVENT);
			mediaIntent.putExtra("KEY_NO_NEED_HANDLE",
					true);
			mediaIntent.setPackage("com.android.phone");
			app.sendOrderedBroadcast(mediaIntent, null);
		}
	}

	/**
	 * Removes every pending vibration message and stops a vibration in progress.
	 */
	public final void cancelVibration() {
		Log.i("FunctionService", "clearVebreateMsg~");
		handler.removeMessages( 0);
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	public final void launchPlayerApp() {
		PlayerInfo p = app.loadSavedPackage();
		// if auto launch is enabled, launch the saved player app
		if (app.isAutoLaunch() && p != null) {
			Intent it = app.getPackageManager().getLaunchIntentForPackage(
					p.getPackageName());
			// A player that was uninstalled or has no launcher activity is not started.
			if (it == null)
				return;

			// For the stock music app the launch intent is pointed at its browser activity.
			if (p.getPackageName().equals("com.android.music"))
				it.setClassName(p.getPackageName(),
						"com.android.music.MusicBrowserActivity");
			it.setAction(Intent.ACTION_MAIN);
			it.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK is needed because the activity is started from the application context
			// rather than from an activity.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			app.startActivity(it);
		}
	}

	/**
	 * Starts resending the selected headset's bands, replacing a poll already running.
	 */
	public final void startPollThread() {
		stopPollThread();
		pollThread = new EqualizerPollThread(app);
		pollThread.start();
	}

	/**
	 * requestStop asks the loop to end, and interrupt wakes the thread if it is blocked in a sleep
	 * or wait. Dropping the reference lets a later start create a fresh thread, and a call with no
	 * poll running does nothing.
	 */
	public final void stopPollThread() {
		if (pollThread != null) {
			pollThread.requestStop();
			pollThread.interrupt();
			pollThread = null;
		}
	}

	/**
	 * The reverse of HeadsetApplication.startMediaControl: gives up the media buttons and the
	 * audio focus.
	 */
	public final void stopListening() {
		AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audioManager.unregisterMediaButtonEventReceiver(new ComponentName(app.getPackageName(),
				MediaButtonReceiver.class.getName()));
		// abandonAudioFocus matches by listener, so this releases only focus that was requested
		// with the app as the listener.
		audioManager.abandonAudioFocus(app);
	}

	public final void stopPlayback() {
		
		PlayerInfo p = app.loadSavedPackage();
		// Both songbird packages are skipped; any other saved player gets a stop down and up pair
		// aimed at its labelled class, carrying only the already-processed extra.
		if(p!= null
				&& !p.getPackageName().equals("com.songbirdnest.mediaplayer")
				&& !p.getPackageName().equals("com.songbirdnest.philipsplayer"))
		{
			final KeyEvent ACTION_DOWN_EVENT = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP);
			Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			intent.putExtra(Intent.EXTRA_KEY_EVENT, ACTION_DOWN_EVENT);
			intent.putExtra("HBC_alreadyProcessed", true);
			intent.setClassName(p.getPackageName(), p.getLabel());

			app.sendBroadcast(intent);

			final KeyEvent ACTION_UP_EVENT = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP);
			intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			intent.putExtra(Intent.EXTRA_KEY_EVENT, ACTION_UP_EVENT);
			intent.putExtra("HBC_alreadyProcessed", true);
			intent.setClassName(p.getPackageName(), p.getLabel());

			app.sendBroadcast(intent);
		}
	}

}
