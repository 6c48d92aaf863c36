/*
 * Acts as MmsThreadActivity's send button. A press shows the pressed image; a release restores the
 * normal image and sends the typed text on a signed-in SIM, and the activity finishes when the
 * send succeeds.
 */
package com.tornenex.teleza;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.tornenex.teleza.core.ConnectStates;
import com.tornenex.teleza.dialog.SignInDialog;
import com.tornenex.teleza.util.SimStatusChecker;

final class MmsSendTouchListener implements android.view.View.OnTouchListener {

	final MmsThreadActivity activity;

	MmsSendTouchListener(MmsThreadActivity threadactivity) {
		activity = threadactivity;
	}

	public final boolean onTouch(View v, MotionEvent evt) {
		// Consuming DOWN is what lets this view receive the UP.
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			activity.sendButton.setImageResource(R.drawable.mms_send_press);
			return true;
		}
		if (evt.getAction() != MotionEvent.ACTION_UP)
			return false;

		activity.sendButton.setImageResource(R.drawable.mms_send_normal);

		// Sign-in state is read again on each release and stored on the activity.
		activity.sim1Signed = activity.simManager.isSimSigned((byte) 1);
		activity.sim2Signed = activity.simManager.isSimSigned((byte) 2);

		if (activity.simManager.getConnectState() == ConnectStates.CONNECTED && (activity.sim1Signed || activity.sim2Signed)) {
			// simSlot 0 means the intent gave no SIM, so one is picked here. When SimStatusChecker
			// says a choice is needed, the SignInDialog's answer reaches MmsThreadHandler under
			// code 103091.
			if (activity.simSlot == 0) {
				if (SimStatusChecker.needsSimChoice(activity.sim1Signed, activity.sim2Signed))
					new SignInDialog(activity.context, activity.handler, 103091, null).show();
				else if (activity.sim1Signed) {
					if (MmsThreadActivity.sendContent(activity, (byte) 1) == 0)
						activity.finish();
				} else if (activity.sim2Signed) {
					if (MmsThreadActivity.sendContent(activity, (byte) 2) == 0)
						activity.finish();
				} else
					Toast.makeText(activity.context, activity.context.getString(R.string.call_noSigin), Toast.LENGTH_LONG).show();
			} else if (MmsThreadActivity.sendContent(activity, activity.simSlot) == 0)
				activity.finish();
		} else
			Toast.makeText(activity.context, activity.getResources().getString(R.string.send_mms_faile), Toast.LENGTH_SHORT).show();
		// Every UP is consumed, whatever the outcome.
		return true;
	}
}
