/*
 * Inflates the call-tab layout into this vertical layout and wires both SIM buttons to one click
 * handler. A click starts the call screen with the trimmed digits and the SIM matching the pressed
 * button. Both buttons are also returned by getters, so callers can change their appearance.
 */
package com.tornenex.teleza.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tornenex.teleza.DialCallActivity;
import com.tornenex.teleza.HomeActivity;
import com.tornenex.teleza.R;

/**
 * The call tab: a number field and a call button for each SIM.
 */
public class TabCallView extends LinearLayout implements View.OnClickListener {

	private final HomeActivity activity;
	private final EditText digits;
	private final ImageButton simOneButton;
	private final ImageButton simTwoButton;

	public TabCallView(Context context, HomeActivity activity) {
		super(context);
		setOrientation(VERTICAL);
		this.activity = activity;
		// Inflating into this view attaches the layout as children, so the findViewById calls
		// below can find the field and the buttons.
		LayoutInflater.from(context).inflate(R.layout.tab_call, this);
		digits = (EditText) findViewById(R.id.call_digits);
		simOneButton = (ImageButton) findViewById(R.id.call_sim1);
		simTwoButton = (ImageButton) findViewById(R.id.call_sim2);
		simOneButton.setOnClickListener(this);
		simTwoButton.setOnClickListener(this);
	}

	public ImageButton getSimOneButton() {
		return simOneButton;
	}

	public ImageButton getSimTwoButton() {
		return simTwoButton;
	}

	public void onClick(View v) {
		// Surrounding spaces are trimmed, and an empty field starts nothing.
		String number = digits.getText().toString().trim();
		if (number.length() > 0)
			activity.startActivity(DialCallActivity.createIntent(1, (byte) (v == simTwoButton ? 2 : 1), number));
	}
}
