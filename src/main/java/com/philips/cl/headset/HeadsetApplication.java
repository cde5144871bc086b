package com.philips.cl.headset;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.philips.cl.headset.activity.MainActivity;
import com.philips.cl.headset.actionmap.ActionMappingStore;
import com.philips.cl.headset.actionmap.HeadsetPropertyStore;
import com.philips.cl.headset.model.PlayerInfo;
import com.philips.cl.headset.db.ApplicationInfoDao;
import com.philips.cl.headset.pojo.ApplicationInfo;
import com.philips.cl.headset.pojo.HeadsetInfo;
import com.philips.cl.headset.receiver.MediaButtonReceiver;
import com.philips.cl.headset.service.FunctionService;

import java.util.List;

/**
 * The Class HeadsetApplication.
 */
public class HeadsetApplication extends Application implements
		AudioManager.OnAudioFocusChangeListener {

	/** The notification. */
	private Notification notification;

	/** The headset service. */
	private FunctionService headsetService;

	/** The prefs. */
	private SharedPreferences prefs;

	/** The db helper. */
	private static ApplicationInfoDao dbHelper;

	/** The audio manager. */
	private AudioManager audioManager = null;

	/**
	 * Static flag shared by every user of the class; nothing in this class reads or writes it.
	 */
	public static boolean isEnabled = false;
	
	/** The current call state, updated by the phone state listener. */
	int callState = TelephonyManager.CALL_STATE_IDLE;
	
	/** The HeadsetPropertyStore. */
	public HeadsetPropertyStore headsetRepository;

	/**
	 * Gets the max volume.
	 * 
	 * @param audioManager
	 *            the audio manager
	 * @param streamType
	 *            the stream type
	 * @return the max volume
	 */
	public static int getMaxVolume(AudioManager audioManager, int streamType) {
		return audioManager.getStreamMaxVolume(streamType);
	}

	/**
	 * Gets the song bird intent.
	 * 
	 * @param pm
	 *            the pm
	 * @return the song bird intent
	 */
	public static Intent getSongBirdIntent(PackageManager pm) {
		// Stays null when neither known package is installed, so the caller gets null in that
		// case.
		Intent songBirdIntent = null;
		
		String songBirdPackageName = HeadsetApplication.getSongBirdPackageName(pm);
		
		if (songBirdPackageName != null) {
			songBirdIntent = pm.getLaunchIntentForPackage(songBirdPackageName);
		}

		//songBird versions below 1.5 are not supported
		if (songBirdIntent != null && "com.songbirdnest.mediaplayer".equals(songBirdPackageName)) {
				PackageInfo packageinfo = null;
				try {
					// Any failure here, including a missing package, a null or short versionName,
					// or an unparseable prefix, makes the method return null.
					packageinfo = pm.getPackageInfo(songBirdPackageName, PackageManager.GET_SIGNATURES);
					Log.i("HeadsetApplication"," getSongBirdIntent  packageInfo.versionName  >>>>  "  + packageinfo.versionName);
					// Only the first three characters are compared, so "1.4.9" gives 1.4 and is
					// rejected, while "1.5.0" gives 1.5 and is kept.
					Float versionFloat = Float.parseFloat(packageinfo.versionName.substring(0,3));
					if(versionFloat< 1.5){
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
		}
		
		return songBirdIntent;
	}

	/**
	 * Builds the resolve info.
	 * 
	 * @param pm
	 *            the pm
	 * @param selected
	 *            the selected
	 * @return the resolve info
	 */
	public static ResolveInfo buildResolveInfo(PackageManager pm,
			ApplicationInfo selected) {
		ResolveInfo info = new ResolveInfo();
		PackageInfo packageinfo = null;
		try {
			// If the package is not installed, the exception is logged and an empty ResolveInfo
			// with a null activityInfo is returned.
			packageinfo = pm.getPackageInfo(selected.getKeyAppPackageName(),
					PackageManager.GET_SIGNATURES);
			ActivityInfo activityinfo = new ActivityInfo();
			info.icon = packageinfo.applicationInfo.icon;
			activityinfo.applicationInfo = packageinfo.applicationInfo;
			// This writes into the applicationInfo object that the package manager returned, and
			// that object is shared with packageinfo.
			activityinfo.applicationInfo.packageName = packageinfo.packageName;
			info.activityInfo = activityinfo;
			info.activityInfo.name = selected.getKeyName();
			info.activityInfo.packageName = selected.getKeyAppPackageName();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}

	
	/**
	 * Get selected headset.
	 * @param app
	 * 			the app
	 * @return
	 * 			HeadsetInfo
	 */
	public static HeadsetInfo getSelectedHeadset(HeadsetApplication app){
		String selectedHeadset = getSelectedHeadsetName(app);
		Log.i("HeadsetApplication", "select headset name:" + selectedHeadset);
		// The stored name falls back to the non-Philips headset string, so the lookup is always
		// given a name, never null.
		HeadsetInfo headsetInfo = app.getHeadsetRepository().findHeadset(selectedHeadset);
		return headsetInfo;
	}
	
	/**
	 * Checks if default key key action.
	 *
	 * @param context the context
	 * @return true, if is default key action
	 */
	public static boolean isDefaultHeadset(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"IOP", Context.MODE_PRIVATE);
		// The key is spelled "isDefalut" here and in setDefaultFlag; renaming it in only one place
		// would lose the stored value.
		return settings.getBoolean("isDefalut", true);
	}

	/**
	 * Can control song bird.
	 * 
	 * @param pm
	 *            the pm
	 * @param selected
	 *            the selected
	 * @return true, if successful
	 */
	public static boolean canControlSongBird(PackageManager pm,
			PlayerInfo selected) {
		// The result is true unless a version state of 1 makes the selected player the Songbird
		// package. Version state 2 always forces true.
		boolean support = true;
		int versionState = getSongBirdVersionState(pm);
		// State 1 means version 1.54 exactly and state 2 means a newer version; -1 and 0 leave
		// support at true.
		boolean canControlSongBirdWithStandard = (versionState == 1 || versionState == 2);
		if (canControlSongBirdWithStandard
				&& selected.getPackageName().equals(
						getSongBirdPackageName(pm))) {
			support = false;
		} else if (selected.getPackageName().equals(
				getSongBirdPackageName(pm))) {
			support = true;
		}
		
		if(versionState == 2){
			support = true;
		}
		
		Log.i("HeadsetApplication","canControlSongBirdWithStandard:" + support);
		
		return support;
	}

	private static PackageInfo getSongBirdPackageInfo(PackageManager pm){
		String songBirdPackageName = getSongBirdPackageName(pm);
		if(null == songBirdPackageName) return null;
		
		PackageInfo packageinfo = null;
		try {
			packageinfo = pm.getPackageInfo(songBirdPackageName,
					PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return packageinfo; 
	}
	
	/**
	 * Gets the selected headset name.
	 * 
	 * @param context
	 *            the context
	 * @return the selected headset name
	 */
	public static String getSelectedHeadsetName(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"IOP", Context.MODE_PRIVATE);
		return settings.getString("headset_selected",
				context.getString(R.string.non_Philips_headset));
	}

	/**
	 * Gets the song bird version state.
	 * 
	 * @param pm
	 *            the pm
	 * @return the song bird version state
	 */
	private static int getSongBirdVersionState(PackageManager pm) {
		String songBirdPackageName = getSongBirdPackageName(pm);
		// The value is -1 when Songbird is absent or its package lookup fails, 0 when its version
		// is at or below 1.54 but not equal to it, 1 for exactly 1.54, and 2 for anything above.
		int versionState = -1;
		if (songBirdPackageName != null) {
			versionState = 0;
			try {
				PackageInfo packageinfo = pm.getPackageInfo(songBirdPackageName,PackageManager.GET_SIGNATURES);
				/* Turn a version such as 1.5.4 into 1.54 */
				String versionString = packageinfo.versionName;
				// A version such as "1.5.4" becomes "1.5" + "4" = "1.54". A version shorter than 5
				// characters, such as "1.5" or "1.54", is parsed as it stands.
				if(versionString.length() > 4){
					versionString = versionString.substring(0,3) + versionString.substring(4);
				}
				
				Log.i("HeadsetApplication","" + packageinfo.versionName+ " packageInfo.versionName  >>>>  "+ packageinfo.versionName);
				Float versionFloat = Float.parseFloat(versionString);

				// The float literal is compared with a parsed float, so "1.54" matches exactly.
				// Patch digits of two or more, such as "1.5.10", parse as 1.510, which is treated
				// as lower.
				if (versionFloat == 1.54f) {
					versionState = 1;
				}
				if (versionFloat > 1.54f) {
					versionState = 2;
				}
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				versionState = -1;
			}
		}

		return versionState;
	}
	
	/**Set action action mapping table is saved.
	 * 
	 * @param context current service or activity's context.
	 */
	public static void markKeyActionTableSaved(Context context){
		SharedPreferences settings = context.getSharedPreferences("IOP",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("save_keyaction_table", true);
		editor.commit();
	}

	/**
	 * Gets the song bird package name.
	 * 
	 * @param pm
	 *            the pm
	 * @return the song bird package name
	 */
	private static String getSongBirdPackageName(PackageManager pm) {
		String songBirdPackageName = null;
		final String mediaPlayerPackage = "com.songbirdnest.mediaplayer";
		// The mediaplayer package is checked before the philipsplayer one, so when both are
		// installed the mediaplayer package wins.
		if (pm.getLaunchIntentForPackage(mediaPlayerPackage) != null) {
			songBirdPackageName = mediaPlayerPackage;
		} else {
			final String philipsPlayerPackage = "com.songbirdnest.philipsplayer";
			if (pm.getLaunchIntentForPackage(philipsPlayerPackage) != null) {
				songBirdPackageName = philipsPlayerPackage;
			}
		}
		return songBirdPackageName;
	}

	/**
	 * Gets the media button receivers.
	 * 
	 * @param context
	 *            the context
	 * @return the media button receivers
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List getMediaButtonReceivers(Context context) {
		// Receivers from these packages are left out of the returned list. "com.motorola.Dlna" and
		// "com.sec.android.app.voicerecorder" appear twice, which has no effect on the result.
		String packages[] = { "com.philips.cl.headset",
				"com.sec.android.app.soundplayer", "com.tencent.mm",
				"com.sec.android.app.videoplayer", "com.sec.android.app.ve",
				"com.motorola.Dlna", "com.lge.soundrecorder",
				"com.android.lgecamera", "com.lge.fluidmedia",
				"tunein.player", "tvk.headvoltrial", "com.kober.headset",
				"se.jays.headsetcontrol", "com.motorola.Dlna",
				"jp.co.chobirich.tools.mediabutton",
				"com.outsidesource.klipschcontrol",
				"com.motorola.blurgallery",
				"com.sec.android.app.voicerecorder", "com.sec.android.app.fm",
				"com.motorola.motgallery", "com.zecter.droid.services",
				"com.motorola.motocit", "com.htc.fm", "com.sec.factory",
				"com.estrongs.android.pop", "com.sonyericsson.fmradio",
				"com.sonyericsson.solsplayer", "com.gtomato.ptt",
				"com.sec.android.app.voicerecorder", "flipboard.app" ,"com.google.android.youtube"};

		PackageManager pm = context.getPackageManager();

		List innerReceiver = pm.queryBroadcastReceivers(new Intent(
				Intent.ACTION_MEDIA_BUTTON), 0);

		ResolveInfo[] appReceiverInfos = new ResolveInfo[0];
		// For Songbird at exactly 1.54, a proxy receiver entry is added by hand so that it shows
		// up even though the query did not return it.
		if(HeadsetApplication.getSongBirdVersionState(pm) == 1){
			ResolveInfo resolveAppInfo = new ResolveInfo();
			PackageInfo songBirdPackageInfo = HeadsetApplication.getSongBirdPackageInfo(pm);
			ActivityInfo activityinfo = new ActivityInfo();
			resolveAppInfo.icon = songBirdPackageInfo.applicationInfo.icon;
			activityinfo.applicationInfo = songBirdPackageInfo.applicationInfo;
			activityinfo.applicationInfo.packageName = songBirdPackageInfo.packageName;
			resolveAppInfo.activityInfo = activityinfo;
			resolveAppInfo.activityInfo.name = "com.songbirdnest.mediaplayer.MediaButtonReceiverProxy";
			resolveAppInfo.activityInfo.packageName = HeadsetApplication.getSongBirdPackageName(pm);
			// This adds to the list returned by queryBroadcastReceivers; that list must accept add
			// and clear.
			innerReceiver.add(resolveAppInfo);
		}
		appReceiverInfos = (ResolveInfo[]) innerReceiver
				.toArray(appReceiverInfos);

		// The same list object is cleared and then refilled with only the entries that survive the
		// filter.
		innerReceiver.clear();

		int iSize = appReceiverInfos.length;
		int iPackageLength = packages.length;
		for (int i = 0; i < iSize; i++) {
			Log.i("HeadsetApplication",
					"package:" + appReceiverInfos[i].activityInfo.packageName);
			boolean bFound = false;
			for (int jj = 0; jj < iPackageLength; jj++) {
				if (appReceiverInfos[i].activityInfo.packageName
						.equals(packages[jj])) {
					bFound = true;
					break;
				}
			}

			if (!bFound) {
				Log.i("HeadsetApplication", "package:"
						+ appReceiverInfos[i].activityInfo.packageName);
				innerReceiver.add(appReceiverInfos[i]);
			}
		}

		return innerReceiver;
	}

	/**
	 * Gets the database.
	 * 
	 * @param context
	 *            the context
	 * @return the database
	 */
	public static ApplicationInfoDao getDatabase(Context context) {
		// Lazy creation without synchronization; the DAO keeps the first context it is given.
		if (dbHelper == null) {
			dbHelper = new ApplicationInfoDao(context);
		}
		return dbHelper;
	}

	/**
	 * Gets the audio manager.
	 * 
	 * @return the audio manager
	 */
	private AudioManager getAudioManager() {
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		return audioManager;
	}

	/**
	 * Builds the launcher intent.
	 * 
	 * @return the pending intent
	 */
	private PendingIntent buildLauncherIntent() {
		Intent newIntent = new Intent(Intent.ACTION_MAIN);
		newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		newIntent.setClass(this, MainActivity.class);
		newIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

		// The string resource id is used as the request code. FLAG_UPDATE_CURRENT makes repeated
		// calls reuse one PendingIntent and replace its extras.
		return PendingIntent.getActivity(this, R.string.app_name, newIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Gets the headset service.
	 * 
	 * @return the headset service
	 */
	public final FunctionService getHeadsetService() {
		if (headsetService == null) {
			headsetService = new FunctionService(this);
		}
		return headsetService;
	}

	/**
	 * Save volume level.
	 * 
	 * @param level
	 *            the level
	 */
	public final void saveVolumeLevel(int level) {
		SharedPreferences settings = getSharedPreferences("IOP",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The key is the string "8", and getVolumeLevel reads the same key with a default of 100.
		editor.putInt(String.valueOf(8), level);
		editor.commit();
	}

	/**
	 * Save selected package.
	 * 
	 * @param info
	 *            the info
	 */
	public final void saveSelectedPackage(ResolveInfo info) {
		String presskey_packagename = info.activityInfo.packageName;
		String presskey_name = info.activityInfo.name;
		SharedPreferences settings = getSharedPreferences("IOP",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("KEY_PACKAGENAME", presskey_packagename);
		editor.putString("KEY_NAME", presskey_name);
		editor.commit();
	}

	/**
	 * Save select headset.
	 * 
	 * @param headsetName
	 *            the headset name
	 */
	public final void saveSelectedHeadset(String headsetName) {
		SharedPreferences settings = getSharedPreferences("IOP",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("headset_selected", headsetName);
		editor.putBoolean("headset_have_selected", true);
		editor.commit();

	}

	/**
	 * Save state.
	 * 
	 * @param state
	 *            the state
	 */
	public final void saveState(boolean state) {
		SharedPreferences settings = getSharedPreferences("IOP",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("state", state);
		editor.commit();
	}

	/**
	 * Save eq band range.
	 * 
	 * @param array
	 *            the array
	 */
	public final void saveEqBandRange(short[] array) {
		SharedPreferences settings = getSharedPreferences("IOP",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The array must hold at least two elements; only indexes 0 and 1 are stored, as strings.
		editor.putString("range_0", String.valueOf(array[0]));
		editor.putString("range_1", String.valueOf(array[1]));
		Log.i("HeadsetApplication", "saveEqBandRange:" + array[0] + " "
				+ array[1]);

		editor.commit();

	}

	

	/**
	 * Gets player state.
	 *
	 * @return the player state
	 */
	public final AudioState getPlayerState() {
		AudioState audioState = AudioState.STAND_BY;
		// Music playing is reported only while no call is active.
		if(callState == TelephonyManager.CALL_STATE_IDLE){
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (audioManager.isMusicActive()){
				audioState = AudioState.PLAYING_MUSIC;
			}
		}else if(TelephonyManager.CALL_STATE_OFFHOOK == callState){
			audioState = AudioState.OFFHOOK;
		}else if(TelephonyManager.CALL_STATE_RINGING == callState){
			audioState = AudioState.RINGING;
		}
		
		return audioState;
	}

	/**
	 * Save voices boost num.
	 * 
	 * @param num
	 *            the num
	 */
	public final void saveVoicesBoostNum(int num) {
		Log.i("HeadsetApplication", "saveVoicesBoostNum:" + num);
		
		SharedPreferences settings = getSharedPreferences("IOP",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("VoicesBoostNum", num);
		editor.commit();
	}

	/**
	 * Sets the default flag.
	 * 
	 * @param isDefault
	 *            the new default flag
	 */
	public final void setDefaultFlag(boolean isDefault) {
		SharedPreferences settings = getSharedPreferences("IOP",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isDefalut", isDefault);
		editor.commit();

	}

	/**
	 * Checks if is process running.
	 * 
	 * @param processName
	 *            the process name
	 * @return true, if is process running
	 */
	public final boolean isProcessRunning(String processName) {
		System.out.println("need to check processes:" + processName);
		boolean isRunning = false;
		final ActivityManager activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
				.getRunningAppProcesses();
		// Returns false when no running process has exactly this name.
		for (int i = 0; i < procInfos.size(); i++) {
			if (procInfos.get(i).processName.equals(processName)) {
				System.out.println("processName:"
						+ procInfos.get(i).processName);
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * Load saved package.
	 * 
	 * @return the saved player info
	 */
	public final PlayerInfo loadSavedPackage() {
		SharedPreferences settings = getSharedPreferences("IOP",
				MODE_PRIVATE);
		String presskey_packagename = settings.getString("KEY_PACKAGENAME", null);
		String presskey_name = settings.getString("KEY_NAME", null);
		// The label may still be null when only the package name was saved.
		if (presskey_packagename != null) {
			PlayerInfo playerInfo = new PlayerInfo();
			playerInfo.setPackageName(presskey_packagename);
			playerInfo.setLabel(presskey_name);
			return playerInfo;
		}
		return null;
	}
	
	

	/**
	 * Sets the song bird playing.
	 * 
	 * @param bird
	 *            the new song bird playing
	 */
	public final void setSongBirdPlaying(boolean bird) {
		SharedPreferences settings = getSharedPreferences("IOP",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("songbird_playing", bird);
		editor.commit();
	}

	/**
	 * Sets the auto launch.
	 * 
	 * @param launch
	 *            the new auto launch
	 */
	public final void setAutoLaunch(boolean launch) {
		SharedPreferences settings = getSharedPreferences("IOP",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("auto_launch", launch);
		editor.commit();
	}

	/**
	 * Gets the state.
	 * 
	 * @return the state
	 */
	public final boolean getState() {
		SharedPreferences settings = getSharedPreferences("IOP",
				Context.MODE_PRIVATE);
		return settings.getBoolean("state", false);
	}

	/**
	 * Sets the use custom band.
	 * 
	 * @param band
	 *            the new use custom band
	 */
	public final void setUseCustomBand(boolean band) {
		SharedPreferences settings = getSharedPreferences("IOP",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("is_use_customband", band);
		editor.commit();
	}

	/**
	 * Checks if is song bird playing.
	 * 
	 * @return true, if is song bird playing
	 */
	public final boolean isSongBirdPlaying() {
		SharedPreferences settings = getSharedPreferences("IOP",
				Context.MODE_PRIVATE);
		return settings.getBoolean("songbird_playing", false);
	}

	/**
	 * Gets the volume level.
	 * 
	 * @return the volume level
	 */
	public final int getVolumeLevel() {
		SharedPreferences settings = getSharedPreferences("IOP",
				Context.MODE_PRIVATE);
		return settings.getInt(String.valueOf(8), 100);
	}

	/**
	 * Checks if is auto launch.
	 * 
	 * @return true, if is auto launch
	 */
	public final boolean isAutoLaunch() {
		SharedPreferences settings = getSharedPreferences("IOP",
				Context.MODE_PRIVATE);
		return settings.getBoolean("auto_launch", true);
	}

	/**
	 * Checks if is headset selected.
	 * 
	 * @return true, if is headset selected
	 */
	public final boolean isHeadsetSelected() {
		SharedPreferences settings = getSharedPreferences("IOP",
				Context.MODE_PRIVATE);
		return settings.getBoolean("headset_have_selected", false);
	}

	/**
	 * Equalizer range saved.
	 * 
	 * @return true, if successful
	 */
	public final boolean isRangeSaved() {

		SharedPreferences sharedPreferences = getSharedPreferences(
				"IOP", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("save_range", false);
	}

	/**
	 * Mark equalizer range saved.
	 */
	public final void markRangeSaved() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"IOP", Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean("save_range", true).commit();
	}

	/**
	 * Gets the voices boost num.
	 * 
	 * @return the voices boost num
	 */
	public final int getVoicesBoostNum() {
		SharedPreferences settings = getSharedPreferences("IOP",
				MODE_PRIVATE);
		return settings.getInt("VoicesBoostNum", 2);
	}

	/**
	 * Gets the eq band range.
	 * 
	 * @return the eq band range
	 */
	public final short[] getEqBandRange() {
		SharedPreferences settings = getSharedPreferences("IOP",
				Context.MODE_PRIVATE);
		String eq1 = settings.getString("range_0", "-1500");
		String eq2 = settings.getString("range_1", "1500");
		// Stored strings must parse as shorts; anything outside -32768..32767 throws
		// NumberFormatException.
		return new short[] { new Short(eq1), new Short(eq2) };
	}

	/**
	 * If use custom band.
	 * 
	 * @return true, if successful
	 */
	public final boolean isUseCustomBand() {
		SharedPreferences settings = getSharedPreferences("IOP",
				Context.MODE_PRIVATE);
		return settings.getBoolean("is_use_customband", true);
	}

	/**
	 * Start controller.
	 */
	public final void startMediaControl() {
		registerMediaButton();
		getAudioManager().requestAudioFocus(this,
				AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
	}

	/**
	 * Registers the media button receiver.
	 */
	public final void registerMediaButton() {
		ComponentName componentName = new ComponentName(getPackageName(),
				MediaButtonReceiver.class.getName());
		getAudioManager().registerMediaButtonEventReceiver(
				componentName);
	}



	/**
	 * On audio focus change.
	 * 
	 * @param focusChange
	 *            the focus change
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
		/* Let the system's call handle audio focus. */
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
			// Focus is kept on loss while a call is ringing, and released in every other state.
			if(!getPlayerState().equals(AudioState.RINGING)){
				getAudioManager().abandonAudioFocus(this);
			}
		}

		Log.i("HeadsetApplication",
				"requestAudioFocus-> onAudioFocusChange  >>>  " + focusChange);
	}

	/**
	 * On create.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		prefs = getSharedPreferences("philips_headset_app.sp", MODE_PRIVATE);
		boolean storeLongKey_UpdateNeeded = prefs.getBoolean(
				"key_store_ics_long_key_disable_update", true);
		boolean philipsHeadset_UpdateNeeded = prefs.getBoolean("key_phlilips_headset_update", true);

		ActionMappingStore actionMappingStore = new ActionMappingStore(this);

		final boolean saveDefaultAction = getSharedPreferences("IOP", Context.MODE_PRIVATE).getBoolean("save_keyaction_table", false);
		if (!saveDefaultAction) {
			// The default table is copied until markKeyActionTableSaved sets the flag.
			actionMappingStore.copyDefaultMappingToFile();
		}

		if (storeLongKey_UpdateNeeded 
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			actionMappingStore.migrateMappings();
			prefs.edit().putBoolean("key_store_ics_long_key_disable_update", false).commit();
		}

		headsetRepository = new HeadsetPropertyStore(this);
		
		boolean headSetFileExists = headsetRepository.propertyFileExists();
		if(!headSetFileExists){
			headsetRepository.copyDefaultPropertyFile();
		}
		if(philipsHeadset_UpdateNeeded){
			headsetRepository.addDefaultHeadset();
			prefs.edit().putBoolean("key_phlilips_headset_update", false).commit();
		}

		/*
		 * Save the screen density at launch, it picks the notification icon
		 */
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(outMetrics);

		SharedPreferences settings = getSharedPreferences("IOP",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("screen_density", outMetrics.density);
		editor.commit();
		
		
		/*Set the phoneStateListener*/
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// The listener writes callState, which getPlayerState reads.
		telephonyManager.listen(new PhoneCallListener(this), PhoneStateListener.LISTEN_CALL_STATE);

	}
	

	public final Notification buildNotification() {
		notification = new Notification();

		SharedPreferences settings = getSharedPreferences("IOP",
				Context.MODE_PRIVATE);
		// The density is truncated to int, so 1.5 becomes 1 and 3.0 becomes 3. Every value other
		// than 2 uses the normal icon.
		int density = (int) settings.getFloat("screen_density", 1);

		int idNotification = R.drawable.notification_icon_normal;
		/* only a density of 2 uses the large icon */
		if (density == 1) {
			idNotification = R.drawable.notification_icon_normal;
		} else if (density == 2) {
			idNotification = R.drawable.notification_icon;
		}

		notification.icon = idNotification;
		notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
		notification.tickerText = getString(R.string.philips_headset) + " "
				+ getString(R.string.headset_plug_in);
		notification.contentIntent = buildLauncherIntent();
		notification.setLatestEventInfo(this,getString(R.string.philips_headset),getString(R.string.headset_plug_in), 
				buildLauncherIntent());

		return notification;
	}

	/**
	 * Show save eq toast.
	 */
	public final void showSaveEqToast() {
		Toast.makeText(getApplicationContext(), R.string.save_eq,Toast.LENGTH_SHORT).show();
	}

	/**
	 * Gets the headset repository.
	 *
	 * @return the headset repository
	 */
	public final HeadsetPropertyStore getHeadsetRepository() {
		return this.headsetRepository;
	}

}
