/*
 * Carries out the results of MmsThreadActivity's dialogs, keyed by message code. A SIM choice
 * sends the typed text, a long-click action works on the chosen message, and a picked number opens
 * the call dialog.
 */
package com.tornenex.teleza;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tornenex.teleza.adapter.MessageProvider;
import com.tornenex.teleza.core.SmsBuilder;
import com.tornenex.teleza.util.SimStatusChecker;

import java.util.ArrayList;

final class MmsThreadHandler extends Handler {

	final MmsThreadActivity activity;

	private MmsThreadHandler(MmsThreadActivity mmsThreadActivity) {
		super();
		activity = mmsThreadActivity;
	}

	MmsThreadHandler(MmsThreadActivity mmsThreadActivity, byte unused) {
		this(mmsThreadActivity);
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 103091:
			// arg1 of 1 sends on SIM 2, and any other value sends on SIM 1.
			byte sendSim = (byte) (msg.arg1 == 1 ? 2 : 1);
			MmsThreadActivity.sendContent(activity, sendSim);
			return;

		case 105614: 

			// The list holds the message row id at index 0 and its text at index 1. arg2 of 2
			// selects SIM 2, otherwise SIM 1, and arg1 selects the action.
			ArrayList parameters = msg.getData().getStringArrayList("Paramter");
			byte dialSim = 1;
			if (msg.arg2 == 2)
				dialSim = 2;
			String itemIdstr = (String) parameters.get(0);
			String content = (String) parameters.get(1);
			switch (msg.arg1) {
			case 0:
				activity.context.startActivity(DialCallActivity.createIntent(1, dialSim, activity.number));
				return;

			case 1:
				short msgId = SimStatusChecker.nextMessageId();
				// Only text under 70 characters is resent, with a fresh message id and on
				// activity.simId rather than the dialog's SIM.
				if (content.length() < 70)
					activity.sendBroadcast(SmsBuilder.buildSendIntent(false, (byte) activity.simId, activity.number, msgId, (byte) 1, (byte) 0, content));
				break;

			case 2:
				Intent intent = new Intent(activity.context, MmsCreaterActivity.class);
				intent.putExtra("simId", dialSim);
				intent.putExtra("MMS_DEFAULT_CONTENT", content);
				activity.context.startActivity(intent);
				return;

			case 3:
				activity.clipboard.setText(content);
				return;

			case 4:
				activity.context.getContentResolver().delete(MessageProvider.CONTENT_URI, "_id=" + itemIdstr, null);
				return;

			default:
				return;

			case 101010:
				System.exit(1);
			}
			return;

		case 687411: 
			activity.showCallDialog(msg.getData().getString("number"));
			return;

		}
	}
}
