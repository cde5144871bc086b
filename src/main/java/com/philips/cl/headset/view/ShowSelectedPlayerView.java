/*
 * Shows the icon and name of the media player saved in HeadsetApplication. Construction inflates
 * the layout and finds the two child views. updateDisplay then reads the saved PlayerInfo and
 * fills those views from the PackageManager. updateDisplay reads app, which only the two-argument
 * constructor sets.
 */
package com.philips.cl.headset.view;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.R;
import com.philips.cl.headset.model.PlayerInfo;

public class ShowSelectedPlayerView extends LinearLayout{
	// Android UI Component
	private ImageView icon;
	private TextView nameView;

	private Context context;
	private HeadsetApplication app;

	public ShowSelectedPlayerView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public ShowSelectedPlayerView(Context context,Application app) {
		super(context);
		this.context = context;
		this.app=(HeadsetApplication)app;
		initViews();
	}

	// initialize UI components
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated into this LinearLayout itself, so the icon and name views become
		// its children and are found through v.
		View v = inflater.inflate(R.layout.show_selected_player, this);

		icon = (ImageView) v.findViewById(R.id.iv_mediaplayer_icon);
		nameView = (TextView) v.findViewById(R.id.tv_mediaplayer_name);
	}

	public final void updateDisplay() {
		PackageManager pm = context.getPackageManager();
		PlayerInfo info =app.loadSavedPackage();
		PackageInfo packageInfo=null;
		try {
			// GET_ACTIVITIES is requested, but only applicationInfo is read below. If the package
			// is gone, packageInfo stays null and the label is left as it was.
			packageInfo=pm.getPackageInfo(info.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The icon is looked up separately from the package info, so a missing package logs a
		// second failure here and the previous icon stays in place.
		try {
			icon.setImageDrawable(pm.getApplicationIcon(info.getPackageName()));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null)
			nameView.setText(pm.getApplicationLabel(packageInfo.applicationInfo)); 
	}
}
