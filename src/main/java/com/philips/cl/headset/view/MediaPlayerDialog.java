package com.philips.cl.headset.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.R;
import com.philips.cl.headset.model.PlayerInfo;
import com.philips.cl.headset.activity.SoundActivity;
import com.philips.cl.headset.pojo.ApplicationInfo;

import java.util.LinkedList;
import java.util.List;

public final class MediaPlayerDialog extends ResizableDialog {
	// Data source objects
	List playerInfos;

	// Define the application
	Context context;

	// Package name of the selected player
	String selectedPackage = "";

	// Player currently running application information
	private PlayerInfo activePlayer;

	// Select player information
	ApplicationInfo selectedPlayer;

	// Is selection a pending chioce
	boolean choicePending = false;

	/**
	 * Once the cancel dialog box, whether to start Activity Sound
	 */
	private boolean launchSoundOnCancel = false;

	// Whether to automatically return to ControlList page
	boolean autoClose = false;

	// Android UI Component
	private ListView playerList;
	private MediaPlayerAdapter adapter;
	HeadsetApplication app;

	public MediaPlayerDialog(Context context, Application app) {
		super(context);
		this.context = context;
		this.app = (HeadsetApplication) app;
		autoClose = true;
	}
	
	public MediaPlayerDialog(Context context, Application app, boolean autoClose, boolean launchSoundOnCancel) {		
		super(context);
		this.context = context;
		this.app = (HeadsetApplication) app;
		this.autoClose = autoClose;
		this.launchSoundOnCancel = launchSoundOnCancel;
	}	
	// Filter to remove duplicate <resolveInfo>
	private static void removeDuplicatePackages(List infoList) {
		if (null != infoList) {
			for (int i = 0; i < infoList.size(); ++i) {
				// Fixed packageName info (i) of all the rest
				// If the same packagename then delete (j) information
				ApplicationInfo info = (ApplicationInfo) infoList.get(i);
				for (int j = i + 1; j < infoList.size(); ++j) {
					ApplicationInfo tempInfo = (ApplicationInfo) infoList.get(j);
					boolean equal = null != info.getKeyAppPackageName()
							&& null != tempInfo.getKeyAppPackageName()
							&& info.getKeyAppPackageName().equals(tempInfo.getKeyAppPackageName());
					if (equal) {
						infoList.remove(j);
						j--;
					}
				}
			}
		}
	}

	/**
	 * External calls to modify the chioce pending setting
	 * 
	 * @param pending
	 */
	public final void setChoicePending(boolean pending) {
		this.choicePending = pending;
	}

	// dialog box were cancelled, back to SoundActivity
	public final void cancel() {
		// Is selection a pending chioce
		if (choicePending) {
			Toast.makeText(context, "must choose a media player", Toast.LENGTH_SHORT).show();
		}
		// isn't a pending chioce
		else {
			if (launchSoundOnCancel) {
				Intent i = new Intent(context, SoundActivity.class);
				context.startActivity(i);
			}
			super.cancel();
		}
	}

	// dialog box were dismissed
	public final void dismiss() {
		if (choicePending) {
			Toast.makeText(context, "must choose a media player", Toast.LENGTH_SHORT).show();
		} else {
			super.dismiss();
		}
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_meidaplayer);
		fitScreen();

		activePlayer = app.loadSavedPackage();
		if (activePlayer != null) {
			selectedPackage = activePlayer.getPackageName();
		}

		// phone installed those have "mediabuttonreceiver"
		List resolveInfoList = HeadsetApplication.getMediaButtonReceivers(context);
		// Write this information to the database
		HeadsetApplication.getDatabase(context).saveResolveInfos(resolveInfoList, null);
		// Get the information apps
		playerInfos = HeadsetApplication.getDatabase(context).getAllApplicationInfos();
		// Copied into a LinkedList so the removals below work, whatever list the database returns.
		playerInfos = new LinkedList(playerInfos);
		// Remove the stored apps that are not among the installed
		// "mediabuttonreceiver" apps
		for (int i = 0; i < playerInfos.size(); i++) {
			ApplicationInfo info = (ApplicationInfo) playerInfos.get(i);
			Log.i("filter", "app info :" + info.getKeyAppPackageName());

			boolean found = false;
			for (int j = 0; j < resolveInfoList.size(); j++) {
				ResolveInfo tempInfo = (ResolveInfo) resolveInfoList.get(j);
				Log.i("filter", "resovle info size:" + resolveInfoList.size()
						+ " name:" + tempInfo.activityInfo.packageName);
				if (tempInfo.activityInfo.packageName.equals(info
						.getKeyAppPackageName())) {
					found = true;
					break;
				}
			}

			if (!found) {
				Log.i("filter", "remove:" + info.getKeyAppPackageName());
				// i is stepped back so the element that shifts into slot i is still checked.
				playerInfos.remove(i);
				i--;
			}
		}

		Log.i("filter",
				"resolveInfoList after rank size:" + playerInfos.size());

		// get UI component
		playerList = (ListView) findViewById(R.id.lv_mediaplayer);

		// Remove duplicate packagename <resolveInfo>
		removeDuplicatePackages(playerInfos);

		// Wrap the data source and displaying component(lisetView)
		adapter = new MediaPlayerAdapter(this);

		// Compose listeView and data source
		playerList.setAdapter(adapter);

		// Set up click listeners on each listItem
		playerList.setOnItemClickListener(new MediaPlayerClickListener(this));
	}
}
