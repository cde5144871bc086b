/*
 * A settings row for one headset control. The control type chosen at construction picks a fixed
 * icon and name, and the action code picks the action icon and summary text shown beside them.
 * updateActionState turns the action code, or the dependent-OS flag, into actionIcon and
 * controlSummary, and the constructor and setActionCode then copy those into the views. Clicks and
 * dialog dismissal go to ControlListClickListener and ControlListDismissListener, which both
 * receive this view. The selected action set and list are only stored here.
 */
package com.philips.cl.headset.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.philips.cl.headset.R;

import java.util.List;
import java.util.Set;

public class ControlListItemView extends LinearLayout {
	
	private ImageView iconView;
	private TextView titleView;
	private TextView actionView;
    private ImageView actionIconView;
	
	private Drawable controlIcon;
	private Drawable actionIcon;
	private String controlName;
	private String controlSummary;
	
	/**
	 * This class never assigns a dialog itself; the field stays null unless other code in the
	 * package sets it.
	 */
	ChooseActionDialog actionDialog = null;
	/**
	 * Built once per row, with this view passed to it.
	 */
	DialogInterface.OnDismissListener dismissListener = new ControlListDismissListener(this);
	
	Context context;
	
	/**
	 * Compared against the codes 286326784 to 286326789 in updateActionState; any other value
	 * leaves the previous icon and summary in place.
	 */
	int actionCode; // selected action
	
	int controlType; // control type of this item
	
	Set selectedActionSet;
	List selectedActionSetList;
	
	private boolean showDependentOS;
	
	public ControlListItemView(Context context) {
		super(context);
	}

	/**
	 * Types 1 to 8 pick the icon and name; any other type leaves controlIcon, controlName and
	 * controlSummary null, so the row shows no control icon and empty text.
	 */
	public ControlListItemView(Context context, int control_type, int control_action) {
		super(context);
		this.context = context;
        controlType = control_type;
        actionCode = control_action;
        
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.controllist_item, this);
        iconView = (ImageView) view.findViewById(R.id.iv_control_item_icon);
        titleView = (TextView) view.findViewById(R.id.tv_control_item_Name);
        actionView = (TextView) view.findViewById(R.id.tv_control_item_action);
        actionIconView = (ImageView) view.findViewById(R.id.iv_control_item_actionicon);
        
        Resources res = getResources();
        
        if (controlType == 1) {
        	controlIcon = res.getDrawable(R.drawable.play_pause);
        	controlName = res.getString(R.string.PlayOrPause);
        } else if (controlType == 2) {
        	controlIcon = res.getDrawable(R.drawable.next);
        	controlName = res.getString(R.string.Next);
        } else if (controlType == 3) {
        	controlIcon = res.getDrawable(R.drawable.previous);
        	controlName = res.getString(R.string.Previous);
        } else if (controlType == 4) {
        	controlIcon = new BitmapDrawable(BitmapFactory.decodeResource(res, R.drawable.answer_end_call));
        	controlName = res.getString(R.string.AnswerOrEndcall);
        } else if (controlType == 5) {
        	controlIcon = res.getDrawable(R.drawable.rejectcall);
        	controlName = res.getString(R.string.Rejectcall);
        } else if (controlType == 6) {
        	controlIcon = res.getDrawable(R.drawable.volumeup);
        	controlName = res.getString(R.string.VolumeUp);
        } else if (controlType == 7) {
        	controlIcon = res.getDrawable(R.drawable.volumedown);
        	controlName = res.getString(R.string.VolumeDown);
        } else if (controlType == 8) {
        	controlIcon = res.getDrawable(R.drawable.volumelimit);
        	controlName = res.getString(R.string.VolumeLimit);
        	// Type 8 alone gets a summary here; updateActionState, run next, keeps it only when
        	// the action code matches none of its cases.
        	controlSummary = res.getString(R.string.SetYourMaximumLevel);
        }
        
        // Runs before the views are filled so actionIcon and controlSummary already hold their
        // final values; showDependentOS is still false here, since its setter can only be called
        // after construction.
        updateActionState();
        
        iconView.setImageDrawable(controlIcon);
        titleView.setText(controlName);
        actionView.setText(controlSummary);
        actionIconView.setImageDrawable(actionIcon);
        // The whole row is clickable, and the listener gets this view to act on.
        setOnClickListener(new ControlListClickListener(this));
	}
	
	/**
	 * Only sets fields; callers must copy actionIcon and controlSummary into the views afterwards,
	 * as the constructor and setActionCode do. With showDependentOS set, the tip text wins over
	 * any action code. Example: code 286326786 gives the doubleclick icon and the DoubleClick
	 * string, while an unmatched code changes neither field.
	 */
	private void updateActionState() {
        Resources res = getResources();
		if (showDependentOS) {
        	actionIcon = null;
			controlSummary = res.getString(R.string.tip_dependent_os);
		} else {
	        switch (actionCode) {
	        	// This code shows no action icon and the tap_to_assign_click string.
	        	case 286326784:
	        		actionIcon = null;
	        		controlSummary = res.getString(R.string.tap_to_assign_click);
	        		break;
	        	case 286326785:
	        		actionIcon = res.getDrawable(R.drawable.singleclick);
	        		controlSummary = res.getString(R.string.SingleClick);
	        		break;
	        	case 286326786:
	        		actionIcon = res.getDrawable(R.drawable.doubleclick);
	        		controlSummary = res.getString(R.string.DoubleClick);
	        		break;
	        	case 286326787:
	        		actionIcon = res.getDrawable(R.drawable.tripleclick);
	        		controlSummary = res.getString(R.string.TripleClick);
	        		break;
	        	case 286326788:
	        		actionIcon = res.getDrawable(R.drawable.longpress);
	        		controlSummary = res.getString(R.string.LongPress);
	        		break;
	        	case 286326789:
	        		actionIcon = res.getDrawable(R.drawable.clickandhold);
	        		controlSummary = res.getString(R.string.ClickAndHold);
	        		break;
	        }
		}
	}
	
	/**
	 * Refreshes the summary and action icon at once; the control icon and title stay as set in the
	 * constructor.
	 */
	public final void setActionCode(int action_code) {
		actionCode = action_code;
        updateActionState();
        actionView.setText(controlSummary);
        actionIconView.setImageDrawable(actionIcon);
	}
	
	/**
	 * Alpha 90 out of 255 fades the control and action icons to about a third; 255 restores them
	 * fully. The summary text colour is left unchanged either way.
	 */
	public final void setEnabledStyle(boolean enabled) {
		if (enabled) {
			iconView.setAlpha(255);
			titleView.setTextColor(getResources().getColor(R.color.black));
			actionIconView.setAlpha(255);
		} else {
			iconView.setAlpha(90);
			titleView.setTextColor(getResources().getColor(R.color.lightgray));
			actionIconView.setAlpha(90);
		}
	}
	
	/**
	 * Keeps the caller's set itself, not a copy, so later changes to it are seen here.
	 */
	public void setSelectedActionSet(Set selectedActionSet) {
		this.selectedActionSet = selectedActionSet;
	}
	
	public void setSelectedActionSetList(List selectedActionSetList) {
		this.selectedActionSetList = selectedActionSetList;
	}
	
	/**
	 * Only stores the flag; it takes effect at the next setActionCode call, which reruns
	 * updateActionState.
	 */
	public void setShowDependentOS(boolean val) {
		showDependentOS = val;
	}
	
    
}
