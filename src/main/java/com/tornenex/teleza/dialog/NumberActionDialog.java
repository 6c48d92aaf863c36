/*
 * Shows a dialog titled with one number and two buttons; either button starts the call screen for
 * that number, with the SIM chosen by the button that was pressed.
 */
package com.tornenex.teleza.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tornenex.teleza.DialCallActivity;
import com.tornenex.teleza.R;

/**
 * Offers to call a number found in a message, on SIM 1 or SIM 2.
 */
public class NumberActionDialog implements DialogInterface.OnClickListener {

	private final AlertDialog.Builder builder;
	private final Context context;
	private final String number;

	public NumberActionDialog(Context context, String number) {
		this.context = context;
		this.number = number;
		builder = new AlertDialog.Builder(context).setTitle(number)
				.setPositiveButton(R.string.sim1, this).setNegativeButton(R.string.sim2, this);
	}

	public void show() {
		builder.show();
	}

	public void onClick(DialogInterface dialog, int which) {
		// The negative button carries the SIM 2 label, so it maps to 2; any other button value,
		// including the positive one, maps to SIM 1.
		byte sim = (byte) (which == DialogInterface.BUTTON_NEGATIVE ? 2 : 1);
		context.startActivity(DialCallActivity.createIntent(1, sim, number));
	}
}
