/*
 * Turns a dialog's result message into a call: arg1 picks the SIM and the first entry of the
 * message's string list is the number passed to DialCallActivity.
 */
package com.tornenex.teleza;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class ContactsDetailHandler extends Handler {
	final ContactsDetailActivity activity;

	private ContactsDetailHandler(ContactsDetailActivity contactsdetailactivity) {
		super();
		activity = contactsdetailactivity;
	}

	ContactsDetailHandler(ContactsDetailActivity contactsDetailActivity, byte unused) {
		this(contactsDetailActivity);
	}

	public final void handleMessage(Message msg) {
		// For this code, arg1 of 1 dials on SIM 2 and any other value dials on SIM 1.
		switch (msg.what) {
		case 10590254:
			byte dialSim;
			if (msg.arg1 == 1)
				dialSim = 2;
			else
				dialSim = 1;
			// The dialogs put their list under "Paramter".
			ArrayList<String> parameters = msg.getData().getStringArrayList("Paramter");
			activity.startActivity(DialCallActivity.createIntent(1, dialSim, parameters.get(0)));
			break;

		default:
			break;
		}
	}
}
