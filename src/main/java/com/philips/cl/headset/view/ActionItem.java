/*
 * Holds one row of the action chooser: the icon and label shown, and the int value that
 * ActionAdapter and ActionClickListener compare.
 */
package com.philips.cl.headset.view;

import android.graphics.drawable.Drawable;

/**
 * Device action item button
 */
final class ActionItem {
	final ChooseActionDialog dialog;
	Drawable icon;
	String label;
	int actionValue;

	public ActionItem(ChooseActionDialog dialog, Drawable icon, String label, int actionValue) {
		this.dialog = dialog;
		this.icon = icon;
		this.label = label;
		this.actionValue = actionValue;
	}
}
