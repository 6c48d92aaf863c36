/*
 * Stand-in for the SIM device's Bluetooth service, which can't be had here. It plays a connected
 * device with both SIMs signed in, and answers the app's call and SMS requests at once.
 */
package com.tornenex.teleza.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

public class SocBlueService extends Service {

	private final BroadcastReceiver requests = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("socblue.action.REQUESTID_MAKE_CALL".equals(action)) {
				send(new Intent("socblue.action.REPLYID_MAKE_CALL").putExtra("result", 0));
				send(new Intent("socblue.action.CALLING_STATUS_EVT").putExtra("state", (byte) 1)
						.putExtra("startTick", SystemClock.elapsedRealtime())
						.putExtra("dstNumber", intent.getStringExtra("dstNumber"))
						.putExtra("idSim", intent.getByteExtra("idSim", (byte) 1)).putExtra("isOutGoing", true));
				send(new Intent("socblue.action.ENTRY_IN_CALL_EVENT"));
			} else if ("socblue.action.REQUESTID_END_CALL".equals(action))
				send(new Intent("socblue.action.REPLYID_END_CALL"));
			else if ("socblue.action.REQUESTID_SMS".equals(action))
				send(new Intent("socblue.action.REPLYID_SMS").putExtra("msgId", intent.getShortExtra("msgId", (short) 0))
						.putExtra("result", 0));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter("socblue.action.REQUESTID_MAKE_CALL");
		filter.addAction("socblue.action.REQUESTID_END_CALL");
		filter.addAction("socblue.action.REQUESTID_SMS");
		registerReceiver(requests, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		send(new Intent("socblue.action.SERVICE_RUN_COMPELETED"));
		send(new Intent("socblue.action.CONNECT_CHANGE_EVT").putExtra("state", (byte) 3));
		send(new Intent("socblue.action.DEV_STATUS_EVT").putExtra("state", (byte) 3).putExtra("sim1", (byte) 3)
				.putExtra("sim2", (byte) 3).putExtra("address", "00:1A:7D:00:00:01"));
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(requests);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void send(Intent intent) {
		sendBroadcast(intent);
	}
}
