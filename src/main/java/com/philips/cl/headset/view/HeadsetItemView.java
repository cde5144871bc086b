/*
 * Builds a headset row from the headset_item layout: initViews hands the two icon ids to the
 * select button and rebuilds it so they take effect, then writes the name into the label.
 */
package com.philips.cl.headset.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.philips.cl.headset.R;

/**
 * Headset row whose select button shows the two icon ids given to the constructor, with the
 * headset's name below it.
 */
public class HeadsetItemView extends LinearLayout {

	private SelectButtonView selectButton;

	private String name = "";

	private int iconId;
	private int selectedIconId;

	/**
	 * With this constructor both icon ids are 0 and the name is empty.
	 */
	public HeadsetItemView(Context context) {
		super(context);
		initViews();
	}

	public HeadsetItemView(Context context, int iconId, int selectedIconId,
			String name) {
		super(context);
		this.name = name;
		this.iconId = iconId;
		this.selectedIconId = selectedIconId;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.headset_item, this);
		selectButton = (SelectButtonView) view
				.findViewById(R.id.sbv_headset);
		selectButton.setIcon_id(this.iconId);
		selectButton.setIcon_id_selected(this.selectedIconId);
		// Needed because the button built its child views with its own ids when inflated; the
		// setters above change only its fields.
		selectButton.rebuildViews();
		((TextView) view.findViewById(R.id.tv_headset_name)).setText(name);
	}

	public final String getName() {
		return name;
	}

	public void setIsSelected(boolean isSelected) {
		selectButton.setSelected(isSelected);
	}

	/**
	 * Changes only the stored name; the label keeps the text set in initViews.
	 */
	public void setName(String name) {
		this.name = name;
	}
}
