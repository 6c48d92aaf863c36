package com.tornenex.teleza;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.tornenex.teleza.core.ConnectStates;

/**
 * Send area of the new-message screen: pressed image while touched, and a release that did not
 * leave the area sends, on the screen's SIM or, when it has none, on a signed-in one.
 */
final class SendTouchListener implements View.OnTouchListener {

	final MmsCreaterActivity activity;

	SendTouchListener(MmsCreaterActivity mmsCreaterActivity) {
		activity = mmsCreaterActivity;
	}

	public final boolean onTouch(View v, MotionEvent evt) {
		switch (evt.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.touchDown = true;
			activity.touchMoved = false;
			activity.sendButton.setImageResource(R.drawable.mms_send_press);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (evt.getX() < 0 || evt.getY() < 0 || evt.getX() > v.getWidth() || evt.getY() > v.getHeight())
				activity.touchMoved = true;
			return true;
		case MotionEvent.ACTION_UP:
			activity.sendButton.setImageResource(R.drawable.mms_send_normal);
			if (activity.touchDown && !activity.touchMoved)
				send();
			activity.touchDown = false;
			return true;
		default:
			return false;
		}
	}

	private void send() {
		boolean sim1Signed = activity.simManager.isSimSigned((byte) 1);
		boolean sim2Signed = activity.simManager.isSimSigned((byte) 2);
		if (activity.simManager.getConnectState() == ConnectStates.CONNECTED && (sim1Signed || sim2Signed)) {
			byte sim = activity.simId;
			if (sim == 0)
				sim = (byte) (sim1Signed ? 1 : 2);
			MmsCreaterActivity.sendMessage(activity, sim);
		} else
			Toast.makeText(activity, activity.getString(R.string.send_mms_faile), Toast.LENGTH_SHORT).show();
	}
}
