/*
 * Shows an on or off state as a label whose background image and text setIsOpen swaps; getOpen
 * returns the last state set. The view is made non-clickable, and open changes only through
 * setIsOpen.
 */
package com.philips.cl.headset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.philips.cl.headset.R;

public class SwitchView extends LinearLayout {
	// Android UI Component
	private TextView label;
	private boolean open=false;

	public SwitchView(Context context) {
		super(context);
		initViews();
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	// initialize UI components
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.switch_view, this);
		 
		label=(TextView)findViewById(R.id.text);
		label.setGravity(Gravity.CENTER);

		setClickable(false);
		
		// Applies the initial off state, so the label shows the off image and text before any
		// outside call to setIsOpen.
		setIsOpen(open);
	}

	public final boolean getOpen(){
		return open;
	}
	
	public void setIsOpen(boolean open){
		this.open=open;
	
		if (open) {
			label.setBackgroundResource(R.drawable.switch_on);
			label.setText(getResources().getString(R.string.on));
		} else {
			label.setBackgroundResource(R.drawable.switch_off);
			label.setText(getResources().getString(R.string.off));
		}
	}
}
