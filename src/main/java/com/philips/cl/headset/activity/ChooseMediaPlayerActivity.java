/*
 * Lists the installed apps that register a receiver for ACTION_MEDIA_BUTTON, so the user can pick
 * the player the headset buttons control. The saved player's package is copied into
 * selectedPackage. The list adapter and the item click and done listeners share these
 * package-visible fields through this activity.
 */
package com.philips.cl.headset.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.R;
import com.philips.cl.headset.model.PlayerInfo;

import java.util.List;

public class ChooseMediaPlayerActivity extends BaseActivity {
	ResolveInfo selectedReceiver;
	private ImageButton doneButton;
	private PlayerInfo selectedPlayer;
	boolean changeFlag;
  MediaPlayerListAdapter adapter;
  List<ResolveInfo> mediaButtonReceivers;
  private ListView playerList;
  String selectedPackage = "";
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_meidaplayer);
    selectedPlayer = getHeadsetApplication()
    .loadSavedPackage();
    // When no player is saved, selectedPackage keeps its initial value.
    if (selectedPlayer != null) {
      selectedPackage = selectedPlayer.getPackageName();
    }
    mediaButtonReceivers = getPackageManager().queryBroadcastReceivers(
    new Intent(Intent.ACTION_MEDIA_BUTTON), 0);
    // Defaults to false when the starting intent lacks the changeFlag extra.
    changeFlag = getIntent().getBooleanExtra("changeFlag", false);
    playerList = (ListView)findViewById(R.id.lv_mediaplayer);
    doneButton = ((ImageButton)findViewById(R.id.ib_done));
    adapter = new MediaPlayerListAdapter(this);
	  playerList.setAdapter(adapter);
    playerList.setOnItemClickListener(new MediaPlayerItemClickListener(this));
    doneButton.setOnClickListener(new MediaPlayerConfirmListener(this));
	}
}
