/*
 * Click handler that closes the sound information dialog it was built with whenever its view is
 * clicked.
 */
package com.philips.cl.headset.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final SoundInformationDialog	dialog;
	
	DismissClickListener(final SoundInformationDialog diag) {
		this.dialog = diag;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}	
}
