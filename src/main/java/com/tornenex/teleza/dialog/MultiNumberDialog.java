/*
 * Shows a plain list dialog of the given numbers and, when one is tapped, sends a message to the
 * handler with the chosen string under the "number" key. The tapped index is read back from the
 * same list, so shown items and reply match only while the list is unchanged.
 */
package com.tornenex.teleza.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Picks one of several numbers; the reply is `what` with the number under "number".
 */
public class MultiNumberDialog implements DialogInterface.OnClickListener {

	private final AlertDialog.Builder builder;
	private final Handler handler;
	private final int what;
	private final ArrayList<String> numbers;

	public MultiNumberDialog(Context context, Handler handler, int what, ArrayList<String> numbers) {
		this.handler = handler;
		this.what = what;
		this.numbers = numbers;
		// The items are copied into an array when the dialog is built.
		builder = new AlertDialog.Builder(context).setItems(numbers.toArray(new CharSequence[0]), this);
	}

	public void show() {
		builder.show();
	}

	public void onClick(DialogInterface dialog, int which) {
		Message msg = Message.obtain(handler, what);
		// which is the tapped row index; for example, 1 picks the second number.
		msg.getData().putString("number", numbers.get(which));
		msg.sendToTarget();
	}
}
