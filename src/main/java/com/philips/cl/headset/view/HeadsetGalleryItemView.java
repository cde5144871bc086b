/*
 * A gallery cell that shows a headset icon and name from the constructor and switches its select
 * frame between a blue and a plain circle background to mark selection.
 */
package com.philips.cl.headset.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.philips.cl.headset.R;

public class HeadsetGalleryItemView extends LinearLayout {
	
	private Context context;
	
	private ImageView iconView;
	private TextView nameView;
	private LinearLayout selectFrame;
	
	/**
	 * Inflates nothing, so setSelectStyle needs the three-argument constructor.
	 */
	public HeadsetGalleryItemView(Context context) {
		super(context);
		this.context = context;
	}
	
	public HeadsetGalleryItemView(Context context, Drawable icon, String name) {
		super(context);
        this.context = context;
        
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.headset_gallery_item, this);
        iconView = (ImageView) v.findViewById(R.id.iv_headset_icon);
        nameView = (TextView) v.findViewById(R.id.tv_headset_name);
        selectFrame = (LinearLayout) v.findViewById(R.id.ll_select);
        
        iconView.setImageDrawable(icon);
        nameView.setText(name);
	}
	
	/**
	 * Only the frame background changes; the icon and name are untouched, and repeating the same
	 * value just sets the same resource again.
	 */
	public void setSelectStyle(boolean selected) {
		if (selected) {
	        selectFrame.setBackgroundResource(R.drawable.circle_blue_bg);
		} else {
	        selectFrame.setBackgroundResource(R.drawable.circle_bg);
		}
	}
	
}
