/*
 * Wraps a yes/no AlertDialog that is built once in the constructor. Only the positive button sends
 * a message (what and obj) to the handler; cancel just closes the dialog.
 */
package com.tornenex.teleza.control;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.tornenex.teleza.HomeActivity;
import com.tornenex.teleza.R;

/**
 * Asks whether to leave the app; yes sends `what` (with the given object) to the handler.
 */
public class ExitDialog implements DialogInterface.OnClickListener {

	private final AlertDialog.Builder builder;
	private final Handler handler;
	private final int what;
	private final Object obj;

	public ExitDialog(HomeActivity activity, Handler handler, int what, Object obj) {
		this.handler = handler;
		this.what = what;
		this.obj = obj;
		// The builder is kept so that show can open the same dialog again.
		builder = new AlertDialog.Builder(activity).setMessage(R.string.exit_confirm)
				.setPositiveButton(R.string.ok, this).setNegativeButton(R.string.cancel, null);
	}

	public void show() {
		builder.show();
	}

	public void onClick(DialogInterface dialog, int which) {
		// HomeHandler treats what 1 as exit and finishes the home screen.
		Message.obtain(handler, what, obj).sendToTarget();
	}
}
