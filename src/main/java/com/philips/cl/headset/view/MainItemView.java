/*
 * A menu row whose icon, title and summary come from XML attributes and fall back to the controls
 * entry when an attribute is absent; the ids are read once in the constructor and set into the
 * inflated main_item layout.
 */
package com.philips.cl.headset.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.philips.cl.headset.R;
import com.philips.cl.headset.ResourceIds;

public class MainItemView extends LinearLayout {
	
    private ImageView iconView;
    private TextView titleView;
    private TextView summaryView;
    
	public MainItemView(Context context, AttributeSet attrs) {
	    super(context, attrs);
        // Reads attribute indices 0 to 2 of mainItemAttrs.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, ResourceIds.mainItemAttrs);
        // Each getResourceId returns its default when the attribute is missing, so a bare tag
        // shows the controls icon, title and summary.
        int iconId = typedArray.getResourceId(0, R.drawable.main_item_controls);
        int titleId = typedArray.getResourceId(1, R.string.Controls);
        int summaryId = typedArray.getResourceId(2, R.string.controls_summary);
        // The ids are already copied into local ints, so the array can be recycled before the
        // views are built.
        typedArray.recycle();
        
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.main_item, this);
        iconView = (ImageView) v.findViewById(R.id.iv_main_item_icon);
        titleView = (TextView) v.findViewById(R.id.tv_main_item_title);
        // Looked up on this view instead of v; inflate with a root returns that root, so both
        // reach the same children.
        summaryView = (TextView) findViewById(R.id.tv_main_item_summary);
        
        iconView.setImageResource(iconId);
        titleView.setText(titleId);
        summaryView.setText(summaryId);
    }
}
