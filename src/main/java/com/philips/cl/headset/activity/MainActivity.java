/*
 * Presents the home screen: rows that open the controls and sound pages, a switch mirroring the
 * application's custom band setting, and the app's version name. The player dialog opens when the
 * activity receives the select_player action. onCreate checks the starting intent, and onNewIntent
 * checks an intent delivered to a running instance. onResume reloads the switch state on every
 * return, so a change made on another screen shows here.
 */
package com.philips.cl.headset.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.R;
import com.philips.cl.headset.view.MainItemView;
import com.philips.cl.headset.view.MediaPlayerDialog;
import com.philips.cl.headset.view.SwitchView;

public class MainActivity extends BaseActivity {	
	
	private MainItemView controlsItem;
	private MainItemView soundItem;
	SwitchView switchView;
  private Context context = this;
  private TextView versionText = null;
  MediaPlayerDialog dialog = null;

  static void promptPlayerSelection(MainActivity activity) {
    activity.showPlayerDialog(false);
  }
  
  /**
   * The dialog is created only while the dialog field is null, so repeated select_player intents
   * do not stack dialogs. fromSelectPlayer is passed for both of the constructor's flags.
   */
  final void showPlayerDialog(boolean fromSelectPlayer) {
    if (dialog == null) {
      dialog = new MediaPlayerDialog(this, this.getApplication(), fromSelectPlayer, fromSelectPlayer);
	    dialog.setOnCancelListener(new MainDialogCancelListener(this));
	    dialog.show();
      }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_view);

		controlsItem = (MainItemView) findViewById(R.id.miv_main_controls);
		soundItem = (MainItemView) findViewById(R.id.miv_main_sound);	
		switchView = (SwitchView) findViewById(R.id.sv);
		
		versionText=(TextView)findViewById(R.id.version_name);
		try{
			// Only versionName is read here.
			PackageInfo info =getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
		    // If the lookup throws, the exception is logged and the text keeps its layout value.
		    versionText.setText(info.versionName);
		    }
		catch(Exception e){

			 e.printStackTrace();
		    }
		
		// 判断选择播放器
    if ((getIntent().getAction() != null) && (getIntent().getAction().equals("select_player"))) {
      showPlayerDialog(true);
      }
      
		versionText.setOnClickListener(new MainEmptyClickListener(this));
		controlsItem.setOnClickListener(new ControlPageClickListener(this));
		soundItem.setOnClickListener(new SoundOpenClickListener(this));
	  switchView.setOnClickListener(new HeadsetToggleClickListener(this));
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish(); 
    		}
    return super.onKeyUp(keyCode, event);
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
	  // The action is read from the new intent itself, since getIntent still returns the one that
	  // started the activity unless setIntent is called.
	  if ((intent.getAction() != null) && (intent.getAction().equals("select_player"))) {
	    showPlayerDialog(true);
      }
	  super.onNewIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		boolean isUseCustomBand = getHeadsetApplication().isUseCustomBand();
		switchView.setIsOpen(isUseCustomBand);
	}
}
