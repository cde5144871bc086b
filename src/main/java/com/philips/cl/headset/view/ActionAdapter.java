package com.philips.cl.headset.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Iterator;
import java.util.Set;

/**
 * Action list adapter
 * 
 * @see ChooseActionDialog
 * @see ActionItem
 * @see ActionDialogItemView
 */
final class ActionAdapter extends BaseAdapter {
	final ChooseActionDialog dialog;

	ActionAdapter(ChooseActionDialog dialog) {
		this.dialog = dialog;
	}

	public final int getCount() {
		return dialog.actions.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0l;
	}

	/**
	 * Builds a fresh view every time and ignores convertView, so the checked and dimmed state
	 * never carries over from a recycled row.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Get data source from data
		ActionItem actionItem = (ActionItem) dialog.actions.get(position);
		// Setting data source
		ActionDialogItemView v = new ActionDialogItemView(dialog.getContext(), actionItem.icon,
				actionItem.label, actionItem.actionValue);
		// Ghosting inactive items
		// Compare against list of other actions assigned to the device
		// Actions that already have the same device act are disabled
		if (dialog.multiValueSets!=null) {
			for (int i = 0; i < dialog.multiValueSets.size(); i++) {
				// In the multi-set branch, the break only leaves the current set; other sets are
				// still scanned.
				Set set=(Set) dialog.multiValueSets.get(i);
				for(Iterator iter=set.iterator();iter.hasNext();){
					Integer action=(Integer)iter.next();
					// Integer is unboxed for ==, so values compare by number, not by reference.
					if (action==actionItem.actionValue) {
						if (actionItem.actionValue != dialog.originalAction) {
							v.setDimmed();
							break;
						} 
					} 
				}
			}
		}else if(dialog.singleValueSet!=null){
			for(Iterator iter=dialog.singleValueSet.iterator();iter.hasNext();){
				Integer action=(Integer)iter.next();
				if (action==actionItem.actionValue) {
					// The dialog's own current action stays usable even though it is in the set.
					if(actionItem.actionValue != dialog.originalAction){
						v.setDimmed();
					}
					break;
				} 
			}
		}
		
		if (dialog.selectedAction == v.getActionValue()) {
			v.setChecked(true);
		} else {
			v.setChecked(false);
		}

		return v;
	}
	
	/**
	 * Must agree with the dimming in getView, or dimmed rows stay clickable. It returns on the
	 * first match in any set.
	 */
	public final boolean isEnabled(int position) {
		// Get the data corresponding to the source list position
		ActionItem actionItem = (ActionItem) dialog.actions.get(position);
		// Ghosting inactive items
		// Compare against list of other actions assigned to the device
		// Actions that already have the same device act are disabled
		if(dialog.multiValueSets!=null){
			for (int i = 0; i < dialog.multiValueSets.size(); i++) {
				Set set=(Set) dialog.multiValueSets.get(i);
				for(Iterator iter=set.iterator();iter.hasNext();){
					Integer action=(Integer)iter.next();
					if (action==actionItem.actionValue) {
						if (actionItem.actionValue != dialog.originalAction) {
							return false;
						}else
							return true;
					}
				}
			}
		}else if (dialog.singleValueSet != null) {
			for(Iterator iter=dialog.singleValueSet.iterator();iter.hasNext();){
				Integer action=(Integer)iter.next();
				if (action==actionItem.actionValue) {
					if (actionItem.actionValue != dialog.originalAction) {
						return false;
					}else
						return true;
				}
			}
		}
		return true;
	}
}
