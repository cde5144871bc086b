/*
 * Dialog that lets the user set a volume limit on a slider from 0 to 100. The slider starts at the
 * level the application object reports. Pressing done hands the save to a listener.
 */
package com.philips.cl.headset.view;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.SeekBar;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.R;

public final class VolumeLimitDialog extends ResizableDialog {
	SeekBar volumeSeekBar;
	private Button doneButton;
	Application application;
	private int volumeLimit;

	public VolumeLimitDialog(Context context, Application application) {
		super(context);
		this.application = application;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volumelimit_dialog);

		fitWidthWrapHeight();
		
		// Without an application object, the slider starts at 0, the default value of the int
		// field.
		if (application != null) {
			volumeLimit = ((HeadsetApplication) application).getVolumeLevel();
		}

		volumeSeekBar = (SeekBar) this.findViewById(R.id.sb_volumelimit);
		volumeSeekBar.setMax(100);
		volumeSeekBar.setProgress(volumeLimit);
		
		doneButton = (Button) this.findViewById(R.id.btn_done);
		// The listener reads the volumeSeekBar and application fields directly, so both stay
		// package-visible.
		doneButton.setOnClickListener(new VolumeLimitSaveListener(this));
	}
}
