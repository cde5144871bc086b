package com.philips.cl.headset.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.philips.cl.headset.R;
import com.philips.cl.headset.display.ComputeTool;

/**
 * A dialog whose size can be reset
 */
public class ResizableDialog extends Dialog {	
	public ResizableDialog(Context context) {
		super(context, R.style.dialog); // customized style dialog
	}

	/**
	 * Forcefully resize the dialog to the width of the screen
	 */
	public final void fitWidthWrapHeight() {
		// Must run after setContentView, since getWindow attributes only take effect on a created
		// window.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ComputeTool.getScreenWidth(getContext());
		// Width is forced to the screen width; height still follows the content.
		params.height=android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}
	
	/**
	 * Forcefully resize the dialog to the screen size
	 */
	public final void fitScreen() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ComputeTool.getScreenWidth(getContext());
		params.height=ComputeTool.getScreenHeight(getContext());
		getWindow().setAttributes(params);
	}
}
