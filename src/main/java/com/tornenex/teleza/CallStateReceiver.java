/*
 * Routes the home screen's device broadcasts by their action string into the activity. Each
 * handled action touches only its own part of the screen: the service flag, the call tab, the call
 * log, the contacts or the settings.
 */
package com.tornenex.teleza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tornenex.teleza.core.CallLogManager;

/**
 * Device broadcasts for the home screen. The device status ones are DeviceController's; actions
 * that nothing here explains are left alone.
 */
final class CallStateReceiver extends BroadcastReceiver {

	final HomeActivity activity;

	CallStateReceiver(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("socblue.action.SERVICE_RUN_COMPELETED".equals(action))
			activity.serviceRunning = true;
		else if ("com.raldatec.action.go.call.tab".equals(action))
			activity.callCheck.setChecked(true);
		else if ("com.socblue.callog.update".equals(action)) {
			// The broadcast's count is added to the running total, and a missing extra adds 0. For
			// example, 2 pending plus count 3 gives 5. The total is stored before the list and
			// title reload, so the title shows the new sum.
			CallLogManager.setCallCount(CallLogManager.getCallCount() + intent.getIntExtra("count", 0));
			activity.callLogView.loadCallLog();
			activity.refreshCallLogTitle();
		} else if ("socblue.action.REPLYID_PHONE_BOOK_SYNC".equals(action))
			activity.contactsView.loadContacts();
		else if ("socblue.action.REQUESTID_NETWORK_ENABLE".equals(action)
				|| "socblue.action.REPLYID_APN_CONFIG".equals(action))
			HomeActivity.refreshSettings(activity);
	}
}
