/*
 * Screen where the user drags a cursor to shape equalizer bands for the selected headset. It wires
 * the save, change-headset and information controls and the cursor's first-touch callback. It
 * shows the selected headset's name on each resume and stops the cursor animation while paused.
 * SoundTouchListener sets the changed flag and SaveSettingsTask sets saved; onStop reads both to
 * decide whether to restart polling and whether to send bands again.
 */
package com.philips.cl.headset.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.R;
import com.philips.cl.headset.service.BaseService;
import com.philips.cl.headset.view.CompletionCallback;
import com.philips.cl.headset.view.CursorView;

public class SoundActivity extends BaseActivity {

	/**
	 * Package-visible so that SaveSettingsTask can read the bands and position from it.
	 */
	CursorView cursorView;
	private TextView selectedHeadsetText;
	private Button saveButton;
	private Button changeHeadsetButton;
	private Context context = this;
	private ImageView informationImage;
	/**
	 * Starts true, so the first onResume keeps the cursor in place; onPause clears it, so each
	 * later resume resets the cursor.
	 */
	private boolean isForeground = true;
	/**
	 * Set by SoundTouchListener when a first touch stopped the headset service's polling.
	 */
	boolean changed = false;
	/**
	 * Set by SaveSettingsTask before it leaves; while false, onStop sends the equalizer bands
	 * again.
	 */
	boolean saved = false;
	
	private View.OnClickListener changeHeadsetListener= new ChooseHeadsetClickListener(this);
	private View.OnClickListener saveListener = new SaveClickListener(this);
	private CompletionCallback touchListener = new SoundTouchListener(this);

	
	
	final void openMainActivity() {
		Intent mainIntent = new Intent(this, MainActivity.class);
		// REORDER_TO_FRONT brings an existing MainActivity forward instead of adding another one;
		// this screen then finishes.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(mainIntent);
		finish();
	}
	
	@Override
	public final HeadsetApplication getHeadsetApplication() {
		return (HeadsetApplication) getApplication();
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound);
		// Reset on each creation so a new instance starts with no recorded change.
		changed = false;

		cursorView = (CursorView) findViewById(R.id.sound_cursor_view);
		
		DisplayMetrics dm = new DisplayMetrics();
		   getWindowManager().getDefaultDisplay().getMetrics(dm);
		   // Density is compared exactly, so only densities 1.0 and 2.0 set an offset here; for
		   // example, 1.5 or 3.0 sets none.
		   if (dm.density == 2){
			   cursorView.setCursorDifference(62);
		   }else if (dm.density == 1){
			   cursorView.setCursorDifference(32);
		   }   
		
		   selectedHeadsetText = (TextView) findViewById(R.id.tv_selected_headset);
		   saveButton = (Button) findViewById(R.id.btn_save);
		   saveButton.setOnClickListener(saveListener);
		   changeHeadsetButton = (Button) findViewById(R.id.btn_change_headset);
		   informationImage = (ImageView) findViewById(R.id.sound_information);
		   changeHeadsetButton.setOnClickListener(changeHeadsetListener);
		   informationImage.setOnClickListener(new InformationClickListener(this));
		   cursorView.setOnTouchFirstListener(touchListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    // Back leaves through openMainActivity, and the key event is still passed to the
	    // superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
			openMainActivity();			
	    }
	    	return super.onKeyUp(keyCode, event);

		}
	
	
	
	
	@Override
	protected void onPause() {
		isForeground = false;
		cursorView.setAnimating(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		
		String text = HeadsetApplication.getSelectedHeadsetName(this);
		selectedHeadsetText.setText(text);
		
		// The cursor is reset only on a resume that follows a pause; the first resume after
		// creation skips the reset.
		if (!isForeground)
			cursorView.resetCursorPosition();
		
		cursorView.setAnimating(true);
		
		super.onResume();
		
	}
	
	
	@Override
	protected void onStop() {
		// resume polling when the cursor was moved but not saved
		if (changed && !saved) {
			getHeadsetApplication().getHeadsetService().startPollThread();
		}
		// This also runs when another screen covers this one, such as the headset chooser, so
		// leaving by any route without saving sends the bands again.
		if (!saved){
			BaseService.sendEqualizerBands(getHeadsetApplication());

		}
			super.onStop();

	}
	
}
