/*
 * Drives a headset companion: it reacts to connect and disconnect events, runs the equalizer, and
 * turns headset key intents into player, call and volume commands. setConnected(true) starts a
 * PollThread that calls registerMediaButton every pollInterval milliseconds and moves the service
 * to the foreground. It also builds an Equalizer on audio session 0 and sends the selected
 * headset's band levels as an intent to HeadsetAppService, which ends in applyBandLevels.
 * setConnected(false) broadcasts a plug-out action and reverses those steps. handleKeyIntent
 * resolves each ActionMappingStore binding for a key against the player state and dispatches it,
 * and longPressed carries state from one key intent to the next.
 */
package com.philips.cl.headset.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.philips.cl.headset.AudioState;
import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.R;
import com.philips.cl.headset.model.IntegerPair;
import com.philips.cl.headset.model.PlayerInfo;
import com.philips.cl.headset.actionmap.ActionMappingStore;
import com.philips.cl.headset.db.KeyActionUsageStatsDao;
import com.philips.cl.headset.pojo.HeadsetInfo;
import com.philips.cl.headset.receiver.HeadSetDetectionReceiver;
import com.philips.cl.headset.receiver.MediaButtonReceiver;
import com.philips.cl.headset.receiver.ScreenStatusReceiver;

import java.util.ArrayList;
import java.util.List;

public class BaseService extends Service {

    private static final String TAG = "BaseService";

    private ActionMappingStore actionMapper;
    private KeyActionUsageStatsDao clickDatabase;

    private PollThread pollThread;

    private HeadSetDetectionReceiver headsetDetectionReceiver;

    private Equalizer equalizer;

    private Object lock = null;

    private int clickCount = 0;

    /**
     * Holds the IntegerPair bindings of the most recent key, replaced on each handled key intent.
     */
    private List keyBindings = new ArrayList();

    private boolean clickUp = false;
    private boolean longPressed = false;
    /**
     * Sleep in milliseconds between PollThread's registerMediaButton calls. It is package-private
     * so PollThread can read it.
     */
    long pollInterval = 900L;
    /**
     * With custom bands enabled, each level sent is custom plus base, so custom 200 on base -100
     * sends 100. The second putExtra replaces the five-zero array under the same key.
     */
    public static void sendEqualizerBands(HeadsetApplication app) {
		Log.i("BaseService", "sendCurrentStautsEqBands");
		Intent intent = new Intent(app.getApplicationContext(),
				HeadsetAppService.class);
		intent.setAction("com.philips.cl.headset.service.service_equalizer");
		short[] sendBands = new short[5];
		intent.putExtra("bands", sendBands);
		HeadsetInfo headset = HeadsetApplication.getSelectedHeadset(app);
		short[] bands;
		if (app.isUseCustomBand()) {
			bands = headset.getCustomBands();
			short[] baseBands = headset.getBands();
			// baseBands must be at least as long as bands, or the loop throws before the service
			// is started.
			for (int i = 0; i < bands.length; i++) {
				bands[i] = (short) (bands[i] + baseBands[i]);
			}
		} else {
			bands = headset.getBands();
		}
		intent.putExtra("bands", bands);
		app.startService(intent);
	}

    /**
     * Acts only on GINGERBREAD or later and while getState() is true. It broadcasts a
     * close-session for the saved player package and an open-session for this package on session
     * 0, then creates and enables the Equalizer. On the first run, before isRangeSaved, it also
     * stores the band level range and the band holding 2.7 kHz as the voices-boost number.
     */
    private void initEqualizer() {
        HeadsetApplication ha = getHeadsetApplication();
        PlayerInfo info = ha.loadSavedPackage();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD && ha.getState()) {
            short voicesBoostFreqID =2;

			// Releasing first keeps one Equalizer on session 0. After this block the field is
			// always null, so the next check always passes.
			if (equalizer != null) {
				equalizer.setEnabled(false);
				equalizer.release();
				equalizer = null;
			}
			if (equalizer == null) {
				// The close broadcast is sent only when a player package was saved.
				if (info != null) {
					Intent intent = new Intent();
					intent.setAction(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
					intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME,
							info.getPackageName());
					intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0);
					sendBroadcast(intent);
				}
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                    Intent intent = new Intent();
					intent.setAction(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
					intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME,
							"com.philips.cl.headset");
					intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0);
                    sendBroadcast(intent);
				}
				equalizer = new Equalizer(0, 0);
				equalizer.setEnabled(true);
                Log.v(TAG, "descriptor>>" + equalizer.getDescriptor());
                Log.v(TAG, "hasControl>>" + equalizer.hasControl());
                Log.v(TAG, "getId>>" + equalizer.getId());


                if (!ha.isRangeSaved()) {
					// The fallback of 2 is saved if either getBand call throws.
					short boostBand = 2;
                    Log.i(TAG, "be for voicesBoostFreqID:" + voicesBoostFreqID);
                    ha.saveEqBandRange(equalizer.getBandLevelRange());
					try {
						// bands containing 1 kHz and 2.7 kHz (frequencies in milliHertz)
						final short kilohertzBand = equalizer
								.getBand(1000000);
						// Only boostBand is saved; kilohertzBand is only logged.
						boostBand = equalizer
								.getBand(2700000);
						Log.i(TAG, "after voicesBoostFreqID:" + boostBand + " i:" + kilohertzBand);
                    } catch (Exception e) {
                        e.printStackTrace();
					}
					voicesBoostFreqID = boostBand;
					ha.saveVoicesBoostNum(voicesBoostFreqID);
					// Marking the range saved makes later calls skip the range and band lookup.
					ha.markRangeSaved();
				}

			}

		}
	}

    /**
     * Nulling the field makes the next applyBandLevels call rebuild the equalizer through
     * initEqualizer.
     */
    private void releaseEqualizer() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			if (equalizer != null) {
				equalizer.release();
				equalizer = null;
			}
		}
	}

    /**
     * The thread finishes its current sleep and exits without another registerMediaButton call.
     * Nulling the field lets setConnected start a fresh thread.
     */
    private void stopPollThread() {
		if (pollThread != null) {
			pollThread.requestStop();
			pollThread.interrupt();
			pollThread = null;
		}
	}

    private boolean muted = false;
    protected final HeadsetApplication getHeadsetApplication() {
		return (HeadsetApplication) getApplication();
	}

    private ScreenStatusReceiver screenStatusReceiver;

    /**
     * On a release (click_up) it cancels vibration and records usage for keys that ClickType
     * recognises. It returns early if a long press was in progress. More than three clicks are
     * ignored.
     */
    protected final void handleKeyIntent(Intent intent) {
        if (!muted) {
			if (intent == null
					|| !getHeadsetApplication().getState())
				return;
			// The default code matches no ClickType case, so an intent without action_key records
			// no statistic.
			int key = intent.getIntExtra("action_key", 286326784);
			clickCount = intent.getIntExtra("click_count", 0);
			clickUp = intent.getBooleanExtra("click_up", false);
			if (clickUp) {
				getHeadsetApplication().getHeadsetService()
						.cancelVibration();
				// The flag is copied before the reset: the next press needs it cleared, but this
				// release still needs it for the early return.
				boolean isLongClickAction = longPressed;
				longPressed = false;
				ClickType clickType = ClickType.fromAction(key);
				if (clickType != null) {
					if (clickDatabase == null) {
						clickDatabase = new KeyActionUsageStatsDao(
								getApplicationContext());
					}
					clickDatabase.recordKeyAction(clickType.name());
				}
				// the release of a held key has already been handled
				if (isLongClickAction)
					return;
			}

			if (clickCount > 3)
				return;
			// The store and the DAO are created on first use and reused for the service's
			// lifetime.
			if (actionMapper == null) {
				actionMapper = new ActionMappingStore(getApplicationContext());
			}
			keyBindings = actionMapper.getActionsForKey(key);

			AudioState state = getHeadsetApplication()
					.getPlayerState();
			final int handleSize = keyBindings.size();
			Log.i(TAG, "count:" + clickCount + " status:" + state.name()
					+ " handleSize:" + handleSize);
			for (int i = 0; i < handleSize; i++) {
				KeyAction action = KeyAction.resolve(state,
						(IntegerPair) keyBindings.get(i));
				if (action.equals(KeyAction.NONE))
					continue;
				if (!longPressed
						&& !action.equals(KeyAction.VOLUME_DECREASE)
						&& !action.equals(KeyAction.VOLUME_INCREASE)) {
					// action.toString() is parsed as a string resource id, so each KeyAction's
					// text must be numeric or a NumberFormatException escapes. No toast appears
					// for volume actions or once longPressed is set.
					final String msg = getString(
							R.string.tip_headset_action, clickCount + "", getString(Integer.parseInt(action.toString())));
					Toast.makeText(getApplicationContext(), msg,
							Toast.LENGTH_SHORT).show();
				}
				if (action.equals(KeyAction.NONE))
					continue;
				else if (action.equals(KeyAction.PLAY_PAUSE_MUSIC)
						&& !longPressed) {
					getHeadsetApplication().getHeadsetService()
							.playPause();
				} else if (action.equals(KeyAction.NEXT_MUSIC) && !longPressed) {
					getHeadsetApplication().getHeadsetService()
							.nextTrack();
				} else if (action.equals(KeyAction.PREVIOUS_MUSIC)
						&& !longPressed) {
					getHeadsetApplication().getHeadsetService()
							.previousTrack();
				} else if (action.equals(KeyAction.ANSWER_END_CALL)
						&& !longPressed) {
					getHeadsetApplication().getHeadsetService()
							.answerCall();
				} else if (action.equals(KeyAction.REJECT_CALL) && !longPressed) {
					getHeadsetApplication().getHeadsetService()
							.rejectCall();
				} else if (action.equals(KeyAction.VOLUME_INCREASE)) {
					getHeadsetApplication().getHeadsetService()
							.syncVolume(getHeadsetApplication());
				} else if (action.equals(KeyAction.VOLUME_DECREASE)) {
					getHeadsetApplication().getHeadsetService()
							.volumeDown(getHeadsetApplication());
				}

				// These two codes are the LONG_CLICK and CLICK_HOLD cases. After the first
				// binding, the rest of this loop runs only volume actions, and so do later intents
				// until a release clears the flag.
				if (key == 286326788
						|| key == 286326789) {
					longPressed = true;
				}
			}
		} else {
			// While muted, every call only toggles the microphone mute, whatever the intent holds,
			// even null.
			final String msg = "mute test";
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
					.show();
			getHeadsetApplication().getHeadsetService()
					.toggleMicrophoneMute();
		}
	}

    /**
     * Created with the service itself so the receiver can reach the application. Registered in
     * onCreate.
     */
    private BroadcastReceiver playStateReceiver = new PlayStateReceiver(this);

    private BroadcastReceiver bluetoothReceiver = new BluetoothReceiver(this);

    /**
     * The state is saved before anything else. An exception at any step is logged and skips the
     * remaining steps.
     */
    public final void setConnected(boolean connect) {
        HeadsetApplication app = getHeadsetApplication();

        app.saveState(connect);
        try {
            if (connect) {
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
					// A thread that has already terminated is simply replaced. A live one is
					// stopped first so that only one thread polls.
					if (pollThread != null
                            && pollThread.getState() != Thread.State.TERMINATED) {
						pollThread.requestStop();
						pollThread.interrupt();
                        pollThread = null;
					}
					pollThread = new PollThread(BaseService.this);
					pollThread.start();
				}
				// The string resource id doubles as the notification id, which startForeground
				// requires to be non-zero.
				startForeground(R.string.app_name, app.buildNotification());
				initEqualizer();

				if (!muted) {
					app.getHeadsetService().launchPlayerApp();
				}

                // The intent is handled later in onStartCommand, after initEqualizer above has
                // run.
                sendEqualizerBands(getHeadsetApplication());
				if (!app.isHeadsetSelected()) {
					Log.i(TAG, "have not select headset!");
                    Intent intent = new Intent();
					intent.setComponent(new ComponentName(
							"com.philips.cl.headset",
							"com.philips.cl.headset.activity.ChooseHeadsetActivity"));
					// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service
					// context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
					intent.putExtra("auto_launch_player",
							app.isAutoLaunch());
					startActivity(intent);
				}
			} else {
                Intent intent = new Intent(getApplicationContext(),
						MediaButtonReceiver.class);
				intent.setAction("headset.plug.out.action");

				app.sendBroadcast(intent);

				releaseEqualizer();
				stopForeground(true);
				stopPollThread();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Clamps each level in place into the saved [min, max] range, then sets band i. With a range
     * of [-1500, 1500], 2000 becomes 1500 and -1800 becomes -1500. Without an equalizer it only
     * initializes one, and these levels are not applied. Any exception releases the equalizer, so
     * the next call rebuilds it.
     */
    public final void applyBandLevels(short[] newBands) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD
				&& getHeadsetApplication().getState()) {
			try {
				if (equalizer != null) {
					final short[] bandRange = getHeadsetApplication()
							.getEqBandRange();
					for (int i = 0; i < newBands.length; i++) {
						if (newBands[i] > bandRange[1]) {
							newBands[i] = bandRange[1];
						}
						if (newBands[i] < bandRange[0]) {
							newBands[i] = bandRange[0];
						}

					}
					Log.i(TAG, "---->start bands levels");
					for (int i = 0; i < newBands.length; i++) {
						equalizer.setBandLevel((short) i, newBands[i]);
						Log.i(TAG, "set bands:" + i + " " + newBands[i]);
					}
					Log.i(TAG, "---->end bands levels");
				} else {
					initEqualizer();
				}
			} catch (Exception e) {
				releaseEqualizer();
				e.printStackTrace();
			}
		}
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start intents.
        return null;
    }

    /**
     * Registers the headset-plug, screen, Bluetooth ACL and play-state receivers.
     */
    @Override
    public void onCreate() {
        headsetDetectionReceiver = new HeadSetDetectionReceiver();
        IntentFilter audioIntentFilter = new IntentFilter();
        audioIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetDetectionReceiver, audioIntentFilter);

		screenStatusReceiver = new ScreenStatusReceiver();
		IntentFilter screenStatusFilter = new IntentFilter();
		screenStatusFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenStatusFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenStatusFilter.addAction("iop.screen.on");
		registerReceiver(screenStatusReceiver, screenStatusFilter);

		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        registerReceiver(bluetoothReceiver, filter);

        IntentFilter playStateFilter = new IntentFilter();
		playStateFilter.addAction("com.songbirdnest.mediaplayer.playstatechanged");
		playStateFilter.addAction("com.songbirdnest.philipsplayer.playstatechanged");
		registerReceiver(playStateReceiver, playStateFilter);

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// If the screen is already on, iop.screen.on is sent straight to ScreenStatusReceiver so
		// it starts from the current screen state.
		if (pm.isScreenOn()) {
            Intent intent = new Intent();
			intent.setAction("iop.screen.on");
			intent.setClass(this, ScreenStatusReceiver.class);
			sendOrderedBroadcast(intent, null);
		}
		super.onCreate();
    }

    @Override
    public void onDestroy() {
		unregisterReceiver(playStateReceiver);
		stopPollThread();
		unregisterReceiver(headsetDetectionReceiver);
		unregisterReceiver(screenStatusReceiver);
		unregisterReceiver(bluetoothReceiver);
		// Ends the whole app process after the receivers are unregistered and polling is stopped.
		Process.killProcess(Process.myPid());
		super.onDestroy();
	}

}
