package com.philips.cl.headset.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Set;

/**
 * Action list item clicked monitor class
 * <p>
 * For a single choice mode of operation
 */
final class ActionClickListener implements AdapterView.OnItemClickListener {
	final ChooseActionDialog dialog;

	ActionClickListener(ChooseActionDialog dialog) {
		this.dialog = dialog;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Deregistered monitor
		parent.setOnItemClickListener(null);
		ActionDialogItemView itemView = (ActionDialogItemView) view;

		// Acquisition device act of user choice
		dialog.selectedAction = itemView.getActionValue();
		// Operating self
		itemView.setChecked(true);
		// Traverse the other selected items, the other can not be selected
		for (int index = 0; index < parent.getChildCount(); index++) {
			ActionDialogItemView item = (ActionDialogItemView) parent.getChildAt(index);
			// Find out the other operations of this player
			if (itemView != item) {
				item.setChecked(false);
			}
		}
		// Activities before and after the conversion, indicating that user
		// selected different behaviors
		if (dialog.originalAction != dialog.selectedAction) {
			dialog.actionStore.setActionKey(dialog.actionType,dialog.selectedAction);
			
			if (dialog.multiValueSets!=null) {
				for (int i = 0; i < dialog.multiValueSets.size(); i++) {
					Set set=(Set) dialog.multiValueSets.get(i);
					// 286326784 is the "None" action
					if (dialog.selectedAction != 286326784) {
						set.add(dialog.selectedAction);
					}
					// Frees the old action for other controls; it is boxed so remove(Object) runs,
					// not remove(int index).
					set.remove(new Integer(dialog.originalAction));
				}
			}else if(dialog.singleValueSet!=null){
				if (dialog.selectedAction != 286326784) {
					dialog.singleValueSet.add(dialog.selectedAction);
				}
				dialog.singleValueSet.remove(new Integer(dialog.originalAction));
			}
			
			// Once again refresh the control list, avoid overlapping operation
			Intent intent = new Intent("com.intent.update.all.control");
			// Other control rows rebuild their sets from this broadcast, so overlaps cannot
			// appear.
			dialog.context.sendBroadcast(intent);
		}
		// Visual effect was finished, closing the dialog box
		parent.postDelayed(new DismissRunnable(this), 800l);
	}
}
