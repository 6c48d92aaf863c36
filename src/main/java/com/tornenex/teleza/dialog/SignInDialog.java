/*
 * Lists two SIM items in a dialog and reports the tapped one to the handler as a message. An
 * optional string list given at construction is passed through unchanged.
 */
package com.tornenex.teleza.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.tornenex.teleza.R;

import java.util.ArrayList;

/**
 * Asks which SIM to use. The reply is `what` with arg1 1 for SIM 2, else 0, and the caller's list
 * under "Paramter".
 */
public class SignInDialog implements DialogInterface.OnClickListener {

	private final AlertDialog.Builder builder;
	private final Handler handler;
	private final int what;
	private final ArrayList<String> list;

	public SignInDialog(Context context, Handler handler, int what, ArrayList<String> list) {
		this.handler = handler;
		this.what = what;
		this.list = list;
		builder = new AlertDialog.Builder(context).setTitle(R.string.choose_sim)
				.setItems(new CharSequence[] { context.getString(R.string.sim1), context.getString(R.string.sim2) }, this);
	}

	public void show() {
		builder.show();
	}

	public void onClick(DialogInterface dialog, int which) {
		// Items are indexed 0 for SIM 1 and 1 for SIM 2, so arg1 equals the tapped index; arg2 is
		// always 0.
		Message msg = Message.obtain(handler, what, which == 1 ? 1 : 0, 0);
		// A null list is left out of the bundle, so the receiver finds no "Paramter" entry rather
		// than a null one.
		if (list != null)
			msg.getData().putStringArrayList("Paramter", list);
		msg.sendToTarget();
	}
}
