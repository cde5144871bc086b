/*
 * A row for one media player app: it inflates its layout once in the constructor, and the caller
 * then fills the icon and name and sets the check mark through the setters.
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

public class MediaPlayerItemView extends LinearLayout {
	
    private ImageView iconView;
    private TextView nameView;
    private SelectButtonView checkButton;

	public MediaPlayerItemView(Context context) {
		super(context);
		
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.mediaplayer_item, this);
        iconView = (ImageView) v.findViewById(R.id.iv_mediaplayer_icon);
        nameView = (TextView) v.findViewById(R.id.tv_mediaplayer_name);
        checkButton = (SelectButtonView) v.findViewById(R.id.sbv_mediaplayer_check);
	}
	
	public void setAppIcon(Drawable icon) {
		iconView.setImageDrawable(icon);
	}
	
	public void setAppName(String name) {
		nameView.setText(name);
	}
	
	/**
	 * Passes through to SelectButtonView, which switches child views only when the state actually
	 * changes after its first update.
	 */
	public void setChecked(boolean checked) {
		this.checkButton.setSelected(checked);
	}
}
