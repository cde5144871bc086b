/*
 * Serves as the common parent of the app's screens. On create it pins the font scale to 1.0 and
 * sets a full-screen, title-less window with an RGBX_8888 pixel format. On every resume it pins
 * the font scale again, and it starts the headset service with its init action when the process
 * named for that service is not running.
 */
package com.philips.cl.headset.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.service.HeadsetAppService;

public class BaseActivity extends Activity {
	/**
	 * Writes fontScale 1.0 into the resources configuration and applies it, so the system font
	 * size setting does not enlarge the app's text.
	 */
	private static void resetFontScale(Context context) {
    Resources resources = context.getResources();
    Configuration configuration = resources
	                                   .getConfiguration();
    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    configuration.fontScale = 1.0F;
    resources.updateConfiguration(configuration, displayMetrics);
	}
	
	public HeadsetApplication getHeadsetApplication() {
    return (HeadsetApplication)getApplication();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
    return super.dispatchKeyEvent(event);
	}

	@Override
	public void onAttachedToWindow() {
    super.onAttachedToWindow();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    resetFontScale(this);
    // The feature must be requested before any content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setFormat(PixelFormat.RGBX_8888);
	}

	@Override
	protected void onPause() {
    super.onPause();
	}
		
	@Override
	protected void onResume() {  
    // Repeated here because the user can change the font size while the activity is paused.
    resetFontScale(this);
    if (!getHeadsetApplication()
    .isProcessRunning("com.philips.cl.headset:HeadsetAppService")) {
   	 Intent intent = new Intent(this, HeadsetAppService.class);
     intent.setAction("com.philips.cl.headset.service.service_init");
     startService(intent);
    }
	super.onResume();
	}
}
