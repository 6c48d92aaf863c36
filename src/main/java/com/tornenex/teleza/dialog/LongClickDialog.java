package com.tornenex.teleza.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tornenex.teleza.R;
import com.tornenex.teleza.core.SimManager;

import java.util.ArrayList;

/**
 * What to do with a long-pressed message row: call, resend, forward, copy or delete (arg1 0 to 4).
 * arg2 is the SIM to use, 2 only when SIM 2 alone is ready; "Paramter" holds the row's _id and
 * text.
 */
public class LongClickDialog implements DialogInterface.OnClickListener {

	private final AlertDialog.Builder builder;
	private final Handler handler;
	private final int what;
	private final View row;

	public LongClickDialog(Context context, Handler handler, int what, View row) {
		this.handler = handler;
		this.what = what;
		this.row = row;
		builder = new AlertDialog.Builder(context).setItems(R.array.mms_long_click, this);
	}

	public void show() {
		builder.show();
	}

	public void onClick(DialogInterface dialog, int which) {
		SimManager simManager = SimManager.getInstance();
		int sim = !simManager.isSimReady((byte) 1) && simManager.isSimReady((byte) 2) ? 2 : 1;
		ArrayList<String> parameters = new ArrayList<String>();
		parameters.add(((TextView) row.findViewById(R.id._id)).getText().toString());
		parameters.add(((TextView) row.findViewById(R.id.mms_content)).getText().toString());
		Message msg = Message.obtain(handler, what, which, sim);
		msg.getData().putStringArrayList("Paramter", parameters);
		msg.sendToTarget();
	}
}
