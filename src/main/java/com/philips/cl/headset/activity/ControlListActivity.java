/*
 * Shows and edits which action each headset button performs, in a default mode or a customized
 * mode. actionMap maps button keys 1 to 7 to action codes and comes from ActionMappingStore's
 * default or custom mappings. onCreate builds one ControlListItemView per key in the music, call
 * and volume groups, plus a volume limit row with key 8. switchControlMode swaps actionMap, calls
 * updateModeViews to restyle the rows and reload their codes, and posts a delayed handler message.
 * onResume checks that a saved, installed player exists and otherwise opens the player selection
 * dialog.
 */
package com.philips.cl.headset.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.R;
import com.philips.cl.headset.model.PlayerInfo;
import com.philips.cl.headset.actionmap.ActionMappingStore;
import com.philips.cl.headset.view.ControlListItemView;
import com.philips.cl.headset.view.MediaPlayerDialog;
import com.philips.cl.headset.view.SelectButtonView;
import com.philips.cl.headset.view.ShowSelectedPlayerView;
import com.philips.cl.headset.view.VolumeLimitDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ControlListActivity extends BaseActivity {
	/**
	 * Appends a full-width, stretched separator image; the view passed in must be a LinearLayout,
	 * or the cast fails.
	 */
	private static void addSeparatorLine(View layout) {
		  ImageView separator = new ImageView(layout.getContext());
		  separator.setImageResource(R.drawable.separator_line);
		  separator.setScaleType(ImageView.ScaleType.FIT_XY);
		  ((LinearLayout)layout).addView(separator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	
	/**
	 * Changes clickability and appearance together, so a disabled row both looks and acts
	 * inactive.
	 */
	private static void setItemEnabled(ControlListItemView item, boolean enabled) {
		  item.setClickable(enabled);
		  item.setEnabledStyle(enabled);
		}
	  HeadsetApplication app;
	  Context context = this;
	   /**
	    * Raw map from button key Integer to action code Integer. Keys 1 through 7 must each be
	    * present, since every lookup is unboxed without a null check.
	    */
	   Map actionMap;
	   ActionMappingStore settingsStore;
	   RelativeLayout defaultModeLayout;
	   private SelectButtonView defaultSelectButton;
	   RelativeLayout customizeModeLayout;
	   private SelectButtonView customizeSelectButton;
    SelectButtonView autoLaunchButton;
  private TextView musicControlBar;
  private TextView callControlBar;
  private ControlListItemView musicPlayItem;
  private ControlListItemView musicNextItem;
  private ControlListItemView musicPrevItem;
  private ControlListItemView callAnswerItem;
  private ControlListItemView callEndItem;
  private ControlListItemView volumeUpItem;
  private ControlListItemView volumeDownItem;
	private View autoAppLaunchRow;
	/**
	 * True on Jelly Bean and later; there the call rows stay disabled in both modes and the call
	 * bar keeps the fixed colour.
	 */
	private boolean supportsNewUi = false;

	/**
	 * Created at field initialisation with this activity, before onCreate runs; switchControlMode
	 * posts messages 50 and 51 to it.
	 */
	Handler updateHandler = new ControlListHandler(this);
	/**
	 * Registered in onCreate for the update-all-control broadcast and unregistered in onDestroy,
	 * so the two calls must stay paired.
	 */
	private BroadcastReceiver updateReceiver = new HeadsetStateReceiver(this);

  private ControlListItemView volumeLimitItem;
  ShowSelectedPlayerView selectedPlayerView;
	MediaPlayerDialog playerDialog;
	VolumeLimitDialog volumeLimitDialog;

	// Switches between the default and the customized button mapping.
	static void switchControlMode(ControlListActivity activity, boolean defaultMode) {
		if (defaultMode) {
			activity.customizeModeLayout.setClickable(false);
			// actionMap is replaced before updateModeViews, because that method ends by reloading
			// every row's code from actionMap.
			activity.actionMap = activity.settingsStore.getDefaultMappings();
			activity.updateModeViews(defaultMode);
			activity.app.setDefaultFlag(true);
			activity.updateHandler.sendEmptyMessageDelayed(51, 100L);
		} else {
			activity.defaultModeLayout.setClickable(false);
			activity.actionMap = activity.settingsStore.getCustomMappings();
			activity.updateModeViews(defaultMode);
			activity.app.setDefaultFlag(false);
			// Only the custom branch rebuilds the action sets. Each branch then posts a message
			// after 100 ms: 51 for default, 50 for custom.
			activity.applyActionSets();
			activity.updateHandler.sendEmptyMessageDelayed(50, 100L);
		}
	}
	
		 /**
		  * Collects the action codes currently assigned to each group into sets and hands them to
		  * the rows: music from keys 1, 2, 3, 6 and 7, call from 4, 5, 6 and 7, volume from 6 and
		  * 7. Duplicates collapse, so if keys 1 and 6 share a code the music set holds it once.
		  * The volume rows receive the list of all three sets, while the other rows receive only
		  * their own group's set.
		  */
		 final void applyActionSets() {
	  Set musicActions = new HashSet<>();
	  musicActions.add(((Integer) actionMap.get(1)).intValue());
	  musicActions.add(((Integer) actionMap.get(2)).intValue());
	  musicActions.add(((Integer) actionMap.get(3)).intValue());
	  musicActions.add(((Integer) actionMap.get(6)).intValue());
	  musicActions.add(((Integer) actionMap.get(7)).intValue());
	  // The value 286326784 is taken out of every set, so a key holding it adds nothing to a
	  // selected set. Set.remove boxes the literal to an Integer, which matches the stored values.
	  musicActions.remove(286326784);
	  
	  musicPlayItem.setSelectedActionSet(musicActions);
	  musicNextItem.setSelectedActionSet(musicActions);
	  musicPrevItem.setSelectedActionSet(musicActions);
	  Set callActions = new HashSet<>();
	  callActions.add(((Integer) actionMap.get(4)).intValue());
	  callActions.add(((Integer) actionMap.get(5)).intValue());
	  callActions.add(((Integer) actionMap.get(6)).intValue());
	  callActions.add(((Integer) actionMap.get(7)).intValue());
	  callActions.remove(286326784);
	  
	  callAnswerItem.setSelectedActionSet(callActions);
	  callEndItem.setSelectedActionSet(callActions);
	  Set volumeActions = new HashSet<>();
	  volumeActions.add(((Integer) actionMap.get(6)).intValue());
	  volumeActions.add(((Integer) actionMap.get(7)).intValue());
	  volumeActions.remove(286326784);
	  
	  List actionSetList = new ArrayList<>();
	  actionSetList.add(musicActions);
	  actionSetList.add(callActions);
	  actionSetList.add(volumeActions);
	  volumeUpItem.setSelectedActionSetList(actionSetList);
	  volumeDownItem.setSelectedActionSetList(actionSetList);
	}
	
	  /**
	   * While playerDialog is set, further calls do nothing, so no second dialog opens until
	   * clearPlayerDialog resets the field. onResume passes the flag as true and
	   * promptPlayerSelection passes it as false.
	   */
	  final void showPlayerSelectDialog(boolean flag) {
    if (playerDialog == null) {
      playerDialog = new MediaPlayerDialog(this, getApplication());
	    playerDialog.setOnCancelListener(new DialogCancelListener(this));
	    playerDialog.setChoicePending(flag);
	    playerDialog.show();
    }
	  }
	
	 /**
	  * Pushes the code for each of keys 1 to 7 into its row; the volume limit row is left
	  * untouched.
	  */
	 final void applyActionValues() {
    musicPlayItem.setActionCode(((Integer)actionMap
    .get(1)).intValue());
    musicNextItem.setActionCode(((Integer)actionMap
    .get(2)).intValue());
	 musicPrevItem.setActionCode(((Integer)actionMap
	 .get(3)).intValue());
  	callAnswerItem.setActionCode(((Integer)actionMap
  	.get(4)).intValue());
		callEndItem.setActionCode(((Integer)actionMap
		.get(5)).intValue());
		volumeUpItem.setActionCode(((Integer)actionMap
		.get(6)).intValue());
    volumeDownItem.setActionCode(((Integer)actionMap
    .get(7)).intValue());
	 }

	static void promptPlayerSelection(ControlListActivity activity) {
		activity.showPlayerSelectDialog(false);
	}

	/**
	 * Resets the field that guards showPlayerSelectDialog, so the next call can create a new
	 * dialog.
	 */
	static void clearPlayerDialog(ControlListActivity activity) {
		activity.playerDialog = null;
	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.controllist);
    supportsNewUi = false;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      supportsNewUi = true;
    }
    this.app = getHeadsetApplication();
    settingsStore = new ActionMappingStore(this);
    // The starting mapping follows the saved mode; updateModeViews later uses the same check to
    // style the rows.
    if (HeadsetApplication.isDefaultHeadset(this)) {
      actionMap = settingsStore.getDefaultMappings();
    } else {
      actionMap = settingsStore.getCustomMappings();
    }
    defaultModeLayout = ((RelativeLayout)findViewById(R.id.rl_default));
    defaultSelectButton = ((SelectButtonView)findViewById(R.id.sbv_default));
    customizeModeLayout = ((RelativeLayout)findViewById(R.id.rl_customize));
    customizeSelectButton = ((SelectButtonView)findViewById(R.id.sbv_customize));
    autoLaunchButton = ((SelectButtonView)findViewById(R.id.sbv_auto_launch));
    autoAppLaunchRow = findViewById(R.id.rl_auto_app_launch);
    musicControlBar = ((TextView)findViewById(R.id.ll_music_control_bar));
    callControlBar = ((TextView)findViewById(R.id.ll_call_control_bar));
    ModeClickListener listener = new ModeClickListener(this);
    defaultModeLayout.setOnClickListener(listener);
    customizeModeLayout.setOnClickListener(listener);
	  Integer playAction = (Integer) actionMap.get(1);
	  // Each row is built with its button key and the action code currently mapped to it.
	  musicPlayItem = new ControlListItemView(context, 1, playAction.intValue());
	  Integer nextAction = (Integer) actionMap.get(2);
	  musicNextItem = new ControlListItemView(context, 2, nextAction.intValue());
	  Integer prevAction = (Integer)actionMap.get(3);
	  musicPrevItem = new ControlListItemView(context, 3, prevAction.intValue());
	  Integer answerAction = (Integer)actionMap.get(4);
	  callAnswerItem = new ControlListItemView(context, 4, answerAction.intValue());
	  Integer endAction = (Integer)actionMap.get(5);
	  callEndItem = new ControlListItemView(context, 5, endAction.intValue());
	  Integer volumeUpAction = (Integer)actionMap.get(6);
	  volumeUpItem = new ControlListItemView(context, 6, volumeUpAction.intValue());
	  Integer volumeDownAction = (Integer)actionMap.get(7);
	  volumeDownItem = new ControlListItemView(context, 7, volumeDownAction.intValue());
	  // The volume limit row has key 8 and action 0, and applyActionValues never refreshes it; it
	  // opens a dialog when clicked instead.
	  volumeLimitItem = new ControlListItemView(context, 8, 0);
	  LinearLayout mediaPlayerLayout = ((LinearLayout)findViewById(R.id.ll_media_player));
	  LinearLayout musicControlLayout = ((LinearLayout)findViewById(R.id.ll_music_control));
	  LinearLayout callControlLayout = ((LinearLayout)findViewById(R.id.ll_call_control));
	  LinearLayout volumeControlLayout = ((LinearLayout)findViewById(R.id.ll_volume_control));
	  selectedPlayerView = new ShowSelectedPlayerView(this, app);
	  selectedPlayerView.setOnClickListener(new SelectedPlayerClickListener(this));
	  mediaPlayerLayout.addView(selectedPlayerView);
	  musicControlLayout.addView(musicPlayItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	  // Separators sit only between rows, so the music and call groups end without one, while the
	  // volume group has one before its limit row.
	  addSeparatorLine(musicControlLayout);
	  musicControlLayout.addView(musicNextItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	  addSeparatorLine(musicControlLayout);
	  musicControlLayout.addView(musicPrevItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	  callControlLayout.addView(callAnswerItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	  callAnswerItem.setShowDependentOS(supportsNewUi);
	  addSeparatorLine(callControlLayout);
	  callControlLayout.addView(callEndItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	  callEndItem.setShowDependentOS(supportsNewUi);
	  volumeControlLayout.addView(volumeUpItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	  addSeparatorLine(volumeControlLayout);
	  volumeControlLayout.addView(volumeDownItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	  addSeparatorLine(volumeControlLayout);
	  volumeControlLayout.addView(volumeLimitItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	  volumeLimitItem.setOnClickListener(new ShowDialogClickListener(this));
	  updateModeViews(HeadsetApplication.isDefaultHeadset(context));
	  autoLaunchButton.setSelected(app.isAutoLaunch());
	  autoAppLaunchRow.setOnClickListener(new AutoToggleClickListener(this));
	  // Runs after every row exists, since it writes into all seven action rows.
	  applyActionSets();
	  IntentFilter filter = new IntentFilter();
	  filter.addAction("com.intent.update.all.control");
	  registerReceiver(updateReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
		}
		
		private void updateModeViews(boolean defaultMode) {
	    // mode is the inverse of defaultMode and says whether the mapping rows are editable. In
	    // default mode both bars get the fixed colour and every row is disabled. In custom mode
	    // the music bar turns green and the music and volume rows are enabled, while the call bar
	    // turns green and the call rows are enabled only below Jelly Bean.
	    boolean mode = true;
	    boolean mappingFlag = !defaultMode;
	    defaultSelectButton.setSelected(defaultMode);
	 	  customizeSelectButton.setSelected(mappingFlag);
	    if(defaultMode == true) {
	      mode = false;
	    }
	    if(mode == false) {
	      musicControlBar.setBackgroundColor(-6710887);
	      callControlBar.setBackgroundColor(-6710887);
	    } else {
	      musicControlBar.setBackgroundColor(getResources()
	      .getColor(R.color.green));
	      if (supportsNewUi) {
	        callControlBar.setBackgroundColor(-6710887);
	      } else {
	        callControlBar.setBackgroundColor(getResources()
	        .getColor(R.color.green));
	      }
	    }
	    setItemEnabled(musicPlayItem, mode);
	    setItemEnabled(musicNextItem, mode);
	  	setItemEnabled(musicPrevItem, mode);
	    // mappingFlag is reused here as the enabled state of the answer row, after it has already
	    // set the customize button.
	    if(!supportsNewUi) {
	      mappingFlag = mode;
	    } else {
	      mappingFlag = false;
	    }
	    setItemEnabled(callAnswerItem, mappingFlag);
	    boolean isenabled = false;
	    if(!supportsNewUi) {
	      isenabled = mode;
	    }
	    setItemEnabled(callEndItem, isenabled);
	    setItemEnabled(volumeUpItem, mode);
	    setItemEnabled(volumeDownItem, mode);
	    applyActionValues();
		}
		
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
	    // Back returns to the main screen, clearing activities above it, and closes this screen.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	      Intent intent = new Intent(this, MainActivity.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		    startActivity(intent);
		    finish();
	    }
	 	  return super.onKeyUp(keyCode, event);
		}			
								
		  @Override
		  protected void onResume() {
        super.onResume();
        PlayerInfo selectedPlayer = app.loadSavedPackage();
        // With no saved player, or a saved package that is no longer installed, the selection
        // dialog opens with the flag true; otherwise the selected player view is refreshed.
        if (selectedPlayer == null) {
          showPlayerSelectDialog(true);
	    } else {
	      String packageName = selectedPlayer.getPackageName();
	      PackageInfo selectedPlayerInfo = null;
	      PackageManager packageManager = this.getPackageManager();
	        try {
	          // Only whether the lookup succeeds is used; a NameNotFoundException leaves
	          // selectedPlayerInfo null.
	          selectedPlayerInfo = packageManager
		        .getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	        } catch (PackageManager.NameNotFoundException exception) {
	          exception
		      .printStackTrace();
	        }
        if (null == selectedPlayerInfo) {
          showPlayerSelectDialog(true);
	      } else {
	          selectedPlayerView.updateDisplay();
	      }
	    }
 }
}
