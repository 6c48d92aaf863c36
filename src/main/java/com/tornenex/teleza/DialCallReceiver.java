/*
 * Drives DialCallActivity from call-service broadcasts. Call-end events close the screen, and
 * status events are copied into a CallStatus and shown. The in-call event unlocks the call
 * controls, and a disconnect ends the call and closes the screen. A make-call reply whose result
 * is above 2 is shown as a failure.
 */
package com.tornenex.teleza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import com.tornenex.teleza.core.CallMakeEvent;
import com.tornenex.teleza.core.CallStatus;
import com.tornenex.teleza.core.ConnectChangeEvent;
import com.tornenex.teleza.core.ConnectStates;
import com.tornenex.teleza.core.EndCallIntents;
import com.tornenex.teleza.core.Logger;
import com.tornenex.teleza.widget.CheckImageButton;

final class DialCallReceiver extends BroadcastReceiver {

	final DialCallActivity activity;

	private DialCallReceiver(DialCallActivity dialcallactivity) {
		super();
		activity = dialcallactivity;
	}

	DialCallReceiver(DialCallActivity dialcallactivity, byte unused) {
		this(dialcallactivity);
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("socblue.action.NOTIFY_RECEIVE_CALL_END".equals(action)
				|| "socblue.action.REPLYID_END_CALL".equals(action))
			activity.finish();
		else if ("socblue.action.CALLING_STATUS_EVT".equals(action)) {
			CallStatus callstatus = new CallStatus();
			// Missing extras read as Bundle defaults: 0 for state, startTick and idSim, null for
			// dstNumber and false for isOutGoing.
			Bundle bundle = intent.getExtras();
			callstatus.state = bundle.getByte("state");
			callstatus.startTick = bundle.getLong("startTick");
			callstatus.dstNumber = bundle.getString("dstNumber");
			callstatus.idSim = bundle.getByte("idSim");
			callstatus.isOutGoing = bundle.getBoolean("isOutGoing");
			DialCallActivity.showCallStatus(activity, callstatus);
		} else if ("socblue.action.ENTRY_IN_CALL_EVENT".equals(action)) {
			// The volume keys adjust call volume once the call is in progress.
			activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			// This runs before the buttons read inCallControlsEnabled, so each button's
			// clickability follows the flag's value after this call.
			DialCallActivity.enableInCallControls();
			activity.connectingView.setVisibility(View.GONE);
			// The toolbar is made clickable unconditionally, while the four toggle buttons and
			// inCallButton follow the flag.
			activity.findViewById(R.id.dial_toolbar).setClickable(true);
			((CheckImageButton) activity.findViewById(R.id.dial_mute_button))
					.setClickable(DialCallActivity.inCallControlsEnabled);

			((CheckImageButton) activity.findViewById(R.id.dial_handsfree_button))
					.setClickable(DialCallActivity.inCallControlsEnabled);
			((CheckImageButton) activity.findViewById(R.id.dial_showhide_button))
					.setClickable(DialCallActivity.inCallControlsEnabled);
			((CheckImageButton) activity.findViewById(R.id.dial_tornenex_handfree_button))
					.setClickable(DialCallActivity.inCallControlsEnabled);
			activity.inCallButton.setClickable(DialCallActivity.inCallControlsEnabled);

		} else if ("socblue.action.CONNECT_CHANGE_EVT".equals(action)) {
			// Only a change to DISCONNECTED acts; the end-call broadcast is sent before the
			// activity finishes.
			if (ConnectChangeEvent.fromIntent(intent).state == ConnectStates.DISCONNECTED) {
				Logger.log("   Soc msg, exit dial");
				activity.sendBroadcast(EndCallIntents.endCall());
				activity.finish();
			}
		} else if ("socblue.action.REPLYID_MAKE_CALL".equals(action))
			if (CallMakeEvent.fromIntent(intent).result > 2)
				DialCallActivity.showCallFailed(activity,
						CallMakeEvent.fromIntent(intent).result);
	}
}
