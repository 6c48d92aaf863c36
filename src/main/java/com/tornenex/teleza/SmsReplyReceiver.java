package com.tornenex.teleza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * The device's REPLYID_SMS: any result but 0 tells the user the message was not sent.
 */
final class SmsReplyReceiver extends BroadcastReceiver {

	final MmsCreaterActivity activity;

	SmsReplyReceiver(MmsCreaterActivity mmsCreaterActivity) {
		super();
		activity = mmsCreaterActivity;
	}

	public final void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra("result", 0) != 0)
			Toast.makeText(activity, activity.getString(R.string.send_mms_faile), Toast.LENGTH_SHORT).show();
	}
}
