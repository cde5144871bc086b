/*
 * Opens the action chooser when a control row is tapped, passing the row's control type and
 * current action code. Which constructor is used depends on the conflict data the row holds: the
 * list of sets wins over the single set, and with neither the dialog dims nothing.
 */
package com.philips.cl.headset.view;

import android.view.View;

final class ControlListClickListener implements View.OnClickListener {
	final ControlListItemView view;

	ControlListClickListener(ControlListItemView view) {
		this.view = view;
	}

	public final void onClick(View view) {
		// A non-null actionDialog means a dialog is already open, so repeat taps are ignored.
		if (this.view.actionDialog == null) {
			if (this.view.selectedActionSetList == null) {
				if (this.view.selectedActionSet == null) {
					// Each branch registers the row's dismiss listener, which clears actionDialog
					// so the next tap can open a dialog again.
					this.view.actionDialog = new ChooseActionDialog(this.view.context, this.view.controlType, this.view.actionCode);
					this.view.actionDialog.setOnDismissListener(this.view.dismissListener);
					this.view.actionDialog.show();
				} else {
					this.view.actionDialog = new ChooseActionDialog(this.view.context, this.view.controlType, this.view.actionCode, this.view.selectedActionSet);
					this.view.actionDialog.setOnDismissListener(this.view.dismissListener);
					this.view.actionDialog.show();
				}
			} else {
				this.view.actionDialog = new ChooseActionDialog(this.view.context, this.view.controlType, this.view.actionCode, this.view.selectedActionSetList);
				this.view.actionDialog.setOnDismissListener(this.view.dismissListener);
				this.view.actionDialog.show();
			}
		}
	}
}
