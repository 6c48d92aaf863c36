/*
 * Throws an unchecked exception from onReceive when the timeout reply action arrives; uncaught on
 * the main thread, it ends the process. Other actions are ignored.
 */
package com.tornenex.teleza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MmsTimeoutReceiver extends BroadcastReceiver {

	final MmsThreadActivity activity;

	private MmsTimeoutReceiver(MmsThreadActivity mmsThreadActivity) {
		super();
		activity = mmsThreadActivity;
	}

	MmsTimeoutReceiver(MmsThreadActivity mmsThreadActivity, byte unused) {
		this(mmsThreadActivity);
	}

	public final void onReceive(Context context, Intent intent) {
		if ("socblue.action.REPLYID_TIMEOUT".equals(intent.getAction()))
			throw new RuntimeException("Service Time Out.");
	}
}
