/*
 * Shows the headsets in a grid and decides where to go once one is chosen. onCreate reads the
 * auto_launch_player extra. onResume reloads the headset list, rebuilds the adapter and refreshes
 * the selected name, so changes made elsewhere appear when the screen returns. goToNextScreen
 * sends the user to the sound screen, or, when auto launch was requested, to the saved music
 * player or to the main screen's player selection. The back key cannot leave until the application
 * reports a selected headset.
 */
package com.philips.cl.headset.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.Toast;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.R;
import com.philips.cl.headset.model.PlayerInfo;
import com.philips.cl.headset.db.HeadsetUsageStatsDao;
import com.philips.cl.headset.pojo.HeadsetInfo;

import java.util.List;

public class ChooseHeadsetActivity extends BaseActivity {
	 List<HeadsetInfo> headsets;
	 HeadsetApplication app;
	 HeadsetUsageStatsDao database;
	 Context context = this;
	 private HeadsetListAdapter adapter;
	 /**
	  * Set from the auto_launch_player extra; stays false when the intent has no extras.
	  */
	 private boolean autoLaunchPlayer = false;
	 String headsetName = ""; 
	 /**
	  * Event time of the last back press that showed the tip; -1 lets the first press after launch
	  * show it.
	  */
	 private long lastBackPressTime = -1;
	 private GridView headsetGrid;
	 
	 final void goToNextScreen() {
	   if (!autoLaunchPlayer) {
	     Intent soundIntent = new Intent(this, SoundActivity.class);
		   soundIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		   startActivity(soundIntent);
		   finish();
	   } else {
			 // When the app setting for auto launch is off, neither branch below runs and this
			 // screen stays open.
			 boolean autoLaunchFlag = app.isAutoLaunch();
			 PlayerInfo selectedPlayer = app.loadSavedPackage();
			 // A saved player that was uninstalled or has no launcher activity is treated like no
			 // player: the player selection opens.
			 Intent playerIntent = (autoLaunchFlag && selectedPlayer != null)
					 ? getPackageManager().getLaunchIntentForPackage(selectedPlayer.getPackageName()) : null;
			 if (playerIntent != null) {
			   
			   // For the stock music app, this targets its browser activity directly in a new task.
			   if (selectedPlayer.getPackageName().equals("com.android.music")) {
			     playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
					 playerIntent.setClassName(selectedPlayer.getPackageName(), 
					 "com.android.music.MusicBrowserActivity");
				 } 
					 Log.i("ChooseHeadsetActivity", "startActivity:" + selectedPlayer.getPackageName() + " " + playerIntent.getPackage());
					 startActivity(playerIntent);
					 finish();
			 } else if (autoLaunchFlag == true) {
				   Intent mainIntent = new Intent();
	         mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
	         mainIntent.setClass(this, MainActivity.class);
	         mainIntent.setAction("select_player");
	         startActivity(mainIntent);
	         finish();
			 }
	   }
	 }
	 
	 @Override
	 public final HeadsetApplication getHeadsetApplication() {
     return (HeadsetApplication)getApplication();
	 }

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		   Log.i("ChooseHeadsetActivity", "onCreate");
		   super.onCreate(savedInstanceState);
       setContentView(R.layout.choose_headset);
       if ((getIntent() != null) && (getIntent()
       .getExtras() != null)) {
         autoLaunchPlayer = getIntent().getExtras().getBoolean("auto_launch_player");
       }
       app = getHeadsetApplication();
       headsetGrid = ((GridView)findViewById(R.id.gv_headset));
		 	 headsetGrid.setOnItemClickListener(new HeadsetItemClickListener(this));
	}

	  @Override
	  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Back leaves this screen only once a headset is selected.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (app.isHeadsetSelected() == true)) {
      goToNextScreen();
    } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (app.isHeadsetSelected() == false)) {
	    // Shows the tip at most once every 2000 ms. Presses at 1000, 2500 and 3500 ms show it at
	    // 1000 and 3500, because the stored time is updated only when the tip is shown.
	    if (event.getEventTime() - lastBackPressTime > 2000L) {
	      Toast.makeText(this, 
	      getString(R.string.tip_choose_headset), 
	      Toast.LENGTH_SHORT).show();
	      lastBackPressTime = event.getEventTime();
    }
    // Returning false without calling super keeps the back key from closing the screen.
    return false;
    }
		 return super.onKeyUp(keyCode, event);
	 }

		@Override
		protected void onPause() {
    super.onPause();
	 }

		@Override
		protected void onResume() {
	 	 headsets = getHeadsetApplication().getHeadsetRepository().loadHeadsets();
	   adapter = new HeadsetListAdapter(this);
     headsetGrid.setAdapter(this.adapter);
     headsetName = HeadsetApplication.getSelectedHeadsetName(this);
     database = new HeadsetUsageStatsDao(this);
	 	 super.onResume();
  }    
}
