/*
 * Shows a resizable dialog whose text comes from an HTML string resource and which closes when its
 * done button is pressed. onCreate inflates the layout and sizes the window to the screen before
 * it looks up any views.
 */
package com.philips.cl.headset.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.Button;
import android.widget.TextView;

import com.philips.cl.headset.R;

public final class SoundInformationDialog extends ResizableDialog {
	private TextView infoText;
	private Button doneButton;

	private String description = "Sound taste is very personal, some of us like powerful bass, some like clear voices. Adjusting sound settings can sometimes be confusing but ExampleTune is intuitive and enjoyable to use. Simply explore and discover your sound by moving the cursor around then save the setting you like best.<br><br><b>Powerful:</b> Amplify bass, feel more of the beat in your music<br><br><b>Clear:</b> Focus more on vocals or lead instruments e.g. guitars, piano<br><br><b>Bright:</b> Enhance high-frequency detail from e.g. hi-hat drums<br><br><b>Warm:</b> Enjoy less aggressive sound with softened/less high-pitched tones<br><br><b>Balanced:</b> More natural sound, hear the details of every instrument<br><br>"; 
			
	public SoundInformationDialog(Context context) {
		super(context);
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The findViewById calls below search this layout, so it must be set first or they would
		// find nothing.
		setContentView(R.layout.sound_information);
		fitScreen();

		infoText = (TextView) this.findViewById(R.id.sound_information_text);
		// Html.fromHtml turns markup in the string resource, such as bold tags and line breaks,
		// into styled spans that the TextView can display.
		Spanned text = Html.fromHtml(getContext().getString(R.string.information));
		infoText.setText(text);
		doneButton = (Button) this.findViewById(R.id.btn_done);
		// The listener keeps a reference to this dialog so the button can dismiss it.
		doneButton.setOnClickListener(new DismissClickListener(this));
	}
}
