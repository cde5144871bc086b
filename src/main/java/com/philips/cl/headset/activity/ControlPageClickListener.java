/*
 * Click handler on MainActivity that opens ControlListActivity only when a saved media player
 * exists and its package is still installed. If there is no saved player, or PackageManager cannot
 * find its package, it asks the user to choose a player instead. The lookup failure is caught and
 * printed, never thrown.
 */
package com.philips.cl.headset.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.model.PlayerInfo;

final class ControlPageClickListener implements View.OnClickListener {
	final MainActivity activity;

	ControlPageClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		PlayerInfo savedPlayer =  activity.getHeadsetApplication().loadSavedPackage();
		
		if(savedPlayer==null)
		{
		MainActivity.promptPlayerSelection(activity);
		}
		else{
			PackageManager packageManager = activity.getPackageManager();
			PackageInfo pi=null;
			try {
				// NameNotFoundException leaves pi null, and the check below then sends the user to
				// the player prompt.
				pi = packageManager.getPackageInfo(savedPlayer.getPackageName(), PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// the saved player may have been uninstalled
			if(pi==null){
				MainActivity.promptPlayerSelection(activity);
				}
			else
			{
				Intent intent = new Intent(activity, ControlListActivity.class);
				activity.startActivity(intent);	
			}
		}
		
		
	}
}
