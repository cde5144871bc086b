/*
 * A two-state button holding two plain views, one with the normal icon and one with the selected
 * icon, and switching between them with fade-in and fade-out animations. With only two children,
 * each showNext call toggles the visible one, so the selected flag and the shown child stay in
 * step only if showNext runs exactly when the flag changes. Icon ids come from a constructor or
 * XML attributes, or from the setters followed by rebuildViews.
 */
package com.philips.cl.headset.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import com.philips.cl.headset.R;
import com.philips.cl.headset.ResourceIds;

public class SelectButtonView extends ViewAnimator {

	private boolean selected = false;

	private View backView;
	private View frontView;

	private Context context;

	// no animation on the first update
	private boolean firstUpdate = true;

	/**
	 * Both ids are 0 with the one-argument constructor, which gives the children no background.
	 */
	private int iconId;
	private int selectedIconId;

	public SelectButtonView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public SelectButtonView(Context context, int iconId, int selectedIconId) {
		super(context);
		this.context = context;
		this.iconId = iconId;
		this.selectedIconId = selectedIconId;
		initViews();
	}

	public SelectButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				ResourceIds.selectButtonAttrs);
		// Missing attributes fall back to the radio button images.
		iconId = typedArray.getResourceId(0, R.drawable.radiobutton);
		selectedIconId = typedArray.getResourceId(1,
				R.drawable.radiobutton_selected);
		typedArray.recycle();
		initViews();
	}

	/**
	 * Adds the normal icon as child 0 and the selected icon as child 1, so child 0 is shown first;
	 * the animations apply to later child changes.
	 */
	private void initViews() {
		backView = new View(context);
		frontView = new View(context);

		backView.setBackgroundResource(iconId);
		frontView.setBackgroundResource(selectedIconId);
		addView(backView);
		addView(frontView);

		setInAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.alpha_enter));
		setOutAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.alpha_exit));

	}

	/**
	 * Re-applies icon ids changed after construction by replacing both child views. The current
	 * selected flag is kept and the child that matches it is shown.
	 */
	public final void rebuildViews() {
		removeAllViews();
		initViews();
		setDisplayedChild(selected ? 1 : 0);
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	public void setIcon_id(int iconId) {
		this.iconId = iconId;
	}

	public void setIcon_id_selected(int selectedIconId) {
		this.selectedIconId = selectedIconId;
	}

	@Override
	public void setSelected(boolean selected) {
		// Child 0 is already shown, so the first call only moves to child 1 when selected is true;
		// a first call with false changes nothing visible.
		if (firstUpdate) {
			if (selected) {
				this.selected = selected;
				showNext();
			}
			firstUpdate = false;
		} else {
			// Later calls act only on a real change, so repeated calls with the same value do not
			// toggle the view.
			if (this.selected != selected) {
				this.selected = selected;
				showNext();
			}
		}
	}
}
