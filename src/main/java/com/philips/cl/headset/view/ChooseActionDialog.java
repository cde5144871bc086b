/*
 * Builds the dialog where the user picks which press pattern triggers one headset control. The
 * constructor chosen decides the conflict data: none, one set of action values already taken, or a
 * list of such sets. ActionAdapter reads that data to dim taken rows, and ActionClickListener
 * updates it and stores the choice. onCreate fills the header from actionType, then builds the
 * actions list before attaching the adapter and click listener, so the list exists before the
 * ListView asks for its count.
 */
package com.philips.cl.headset.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.philips.cl.headset.R;
import com.philips.cl.headset.actionmap.ActionMappingStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Actions list, including single/double/triple/click and hold
 */
public final class ChooseActionDialog extends ResizableDialog {
	Context context;
	/**
	 * Action values already used by other controls; it is read only when multiValueSets is null,
	 * because the adapter and listener check the list first.
	 */
	Set singleValueSet;
	/**
	 * Sets of action values that are already taken. When it is non-null it takes precedence over
	 * singleValueSet, and every set in it is updated when the choice changes.
	 */
	List multiValueSets;	
	int actionType;
	/**
	 * Value mapped when the dialog opened; a row with this value is never dimmed, even if it
	 * appears in a taken set.
	 */
	int originalAction;
	/**
	 * Starts equal to originalAction, so the current mapping shows as checked until the user
	 * clicks another row.
	 */
	int selectedAction;
	
	/**
	 * Created in onCreate, so it is null until the dialog has been shown.
	 */
	ActionMappingStore actionStore;
	
	// Data source objects
	List actions;

	// Android UI Component
	private ImageView iconView;
	private TextView nameView;
	private ListView actionList;
	private ActionAdapter adapter;

	private Drawable actionIcon;
	private String actionName;

	/**
	 * With neither set given, no row is dimmed and every row stays enabled.
	 */
	public ChooseActionDialog(Context context, int action, int originalAction) {
		super(context);
		this.actionType = action;
		this.originalAction = originalAction;
		this.selectedAction = originalAction;
		this.context=context;
	}
		
	public ChooseActionDialog(Context context, int action, int originalAction,List values) {
		super(context);
		this.actionType = action;
		this.originalAction = originalAction;
		this.selectedAction = originalAction;
		this.context=context;
		this.multiValueSets=values;
	}

	public ChooseActionDialog(Context context, int action, int originalAction,Set values) {
		super(context);
		this.actionType = action;
		this.originalAction = originalAction;
		this.selectedAction = originalAction;
		this.context=context;
		this.singleValueSet=values;
	}
	
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_action_dialog);
		fitWidthWrapHeight();
		
		actionStore=new ActionMappingStore(context);

		// get resource object for use
		iconView = (ImageView) findViewById(R.id.iv_control_icon);
		nameView = (TextView) findViewById(R.id.tv_control_name);
		actionList = (ListView) findViewById(R.id.lv_actionList);

		Resources res = getContext().getResources();
		// actionType 1 to 7 picks the header icon and name. Any other value leaves actionIcon and
		// actionName null, so the header image is cleared and the name text is empty.
		if (actionType == 1) {
			actionIcon = res.getDrawable(R.drawable.play_pause);
			actionName = res.getString(R.string.PlayOrPause);

		} else if (actionType == 2) {
			actionIcon = res.getDrawable(R.drawable.next);
			actionName = res.getString(R.string.Next);

		} else if (actionType == 3) {
			actionIcon = res.getDrawable(R.drawable.previous);
			actionName = res.getString(R.string.Previous);

		} else if (actionType == 4) {
			actionIcon = new BitmapDrawable(BitmapFactory.decodeResource(res,
					R.drawable.answer_end_call));
			actionName = res.getString(R.string.AnswerOrEndcall);

		} else if (actionType == 5) {
			actionIcon = res.getDrawable(R.drawable.rejectcall);
			actionName = res.getString(R.string.Rejectcall);

		} else if (actionType == 6) {
			actionIcon = res.getDrawable(R.drawable.volumeup);
			actionName = res.getString(R.string.VolumeUp);

		} else if (actionType == 7) {
			actionIcon = res.getDrawable(R.drawable.volumedown);
			actionName = res.getString(R.string.VolumeDown);
		}

		iconView.setImageDrawable(actionIcon);
		nameView.setText(actionName);

		// Initialize data source
		actions = new ArrayList();
		actions.add(new ActionItem(this, res.getDrawable(R.drawable.singleclick), res
				.getString(R.string.SingleClick), 286326785));
		actions.add(new ActionItem(this, res.getDrawable(R.drawable.doubleclick), res
				.getString(R.string.DoubleClick), 286326786));
		actions.add(new ActionItem(this, res.getDrawable(R.drawable.tripleclick), res
				.getString(R.string.TripleClick), 286326787));
		// Long press and click-and-hold rows are offered only below API level 11 (Honeycomb); on
		// newer systems the list has four rows: single, double, triple and None.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			actions.add(new ActionItem(this, res.getDrawable(R.drawable.longpress),
					res.getString(R.string.LongPress), 286326788));
			actions.add(new ActionItem(this, res.getDrawable(R.drawable.clickandhold),
					res.getString(R.string.ClickAndHold), 286326789));
		}
		// The None row has no icon. ActionClickListener never adds its value to a taken set, so
		// picking it frees the old action without reserving a new one.
		actions.add(new ActionItem(this, null, res.getString(R.string.None), 286326784));

		// Wrap the data source and displaying component (listView)
		adapter = new ActionAdapter(this);
		// Compose list and data source
		actionList.setAdapter(adapter);
		// Set up click monitoring of each list item in orde to follow up with
		// action
		actionList.setOnItemClickListener(new ActionClickListener(this));
	}
}
