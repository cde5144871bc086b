/*
 * A dialog row that shows an icon and a name given to the constructor, keeps an int action value
 * for the caller to read back, and can be greyed out or have its check button toggled.
 */
package com.philips.cl.headset.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.philips.cl.headset.R;

public class ActionDialogItemView extends LinearLayout {
	
    private ImageView iconView;
    private TextView nameView;
    private SelectButtonView checkButton;
    private int actionValue;   // predefined action value
    

	/**
	 * Leaves the child views unset; only the four-argument constructor inflates the layout and
	 * fills them.
	 */
	public ActionDialogItemView(Context context) {
		super(context);
	}
	
	public ActionDialogItemView(Context ctx, Drawable icon, String name, int action) {
		super(ctx);
		actionValue = action;
		
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this attaches the layout as children, so the findViewById lookups below
        // search the inflated row.
        inflater.inflate(R.layout.actiondialog_item, this);
        iconView = (ImageView) findViewById(R.id.iv_action_icon);
        nameView = (TextView) findViewById(R.id.tv_action_name);
        checkButton = (SelectButtonView) findViewById(R.id.sbv_action_check);
        
        iconView.setImageDrawable(icon);
        nameView.setText(name);
	}
	
	public final int getActionValue() {
		return actionValue;
	}
	
	public final void setDimmed() {
		// Alpha 25 out of 255 leaves the icon about a tenth opaque.
		iconView.setAlpha(25);
		nameView.setTextColor(getResources().getColor(R.color.lightgray));
	}
	
	public void setChecked(boolean checked) {
		checkButton.setSelected(checked);
	}
}
