/*
 * Handles the hang-up dialog's button: it dismisses the dialog and then broadcasts the end-call
 * intent; the activity itself is not finished here.
 */
package com.tornenex.teleza;

import android.content.DialogInterface;

import com.tornenex.teleza.core.EndCallIntents;

final class DialHangupListener implements
		android.content.DialogInterface.OnClickListener {

	final DialCallActivity activity;

	DialHangupListener(DialCallActivity dialcallactivity) {
		super();
		activity = dialcallactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
		activity.sendBroadcast(EndCallIntents.endCall());
	}
}
