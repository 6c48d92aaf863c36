/*
 * Runs UI and call-ending actions for DialCallActivity on the handler's thread; the message code
 * selects the action.
 */
package com.tornenex.teleza;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tornenex.teleza.core.EndCallIntents;

final class DialCallHandler extends Handler {

	final DialCallActivity activity;

	DialCallHandler(DialCallActivity dialcallactivity) {
		super();
		activity = dialcallactivity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Shows or hides the whole content view according to the activity's contentHidden flag.
		case 8962:
			if (!this.activity.contentHidden) {
				activity.getWindow().findViewById(android.R.id.content)
						.setVisibility(View.VISIBLE);
			} else {
				activity.getWindow().findViewById(android.R.id.content)
						.setVisibility(View.GONE);
			}
			break;
		// Asks for the call to end by broadcasting the end-call intent.
		case 10012:
			activity.sendBroadcast(EndCallIntents.endCall());
			break;
		case 101010:
			System.exit(1);
			break;
		}
	}
}
