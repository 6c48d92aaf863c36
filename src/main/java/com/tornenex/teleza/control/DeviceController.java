/*
 * A BroadcastReceiver that feeds device events into SimManager and then notifies a Handler. start
 * must be called before stop, because stop unregisters this receiver. update is static, so another
 * caller can apply a broadcast without registering a receiver.
 */
package com.tornenex.teleza.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.tornenex.teleza.core.CallLogManager;
import com.tornenex.teleza.core.ConnectChangeEvent;
import com.tornenex.teleza.core.SimManager;

/**
 * Follows the device's DEV_STATUS_EVT and CONNECT_CHANGE_EVT into SimManager (and the paired
 * address into CallLogManager), then tells the handler with MSG_DEVICE_CHANGED.
 */
public class DeviceController extends BroadcastReceiver {

	/**
	 * HomeHandler matches this value to refresh the SIM buttons.
	 */
	public static final int MSG_DEVICE_CHANGED = 0x2001;

	private final Context context;
	private final Handler handler;

	public DeviceController(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void start() {
		IntentFilter filter = new IntentFilter("socblue.action.DEV_STATUS_EVT");
		filter.addAction("socblue.action.CONNECT_CHANGE_EVT");
		context.registerReceiver(this, filter);
	}

	public void stop() {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The state is stored before the message goes out, so the handler reads the new values.
		update(context, intent);
		handler.sendEmptyMessage(MSG_DEVICE_CHANGED);
	}

	/** Applies one device broadcast to SimManager; applying it twice changes nothing more. */
	public static void update(Context context, Intent intent) {
		SimManager simManager = SimManager.getInstance();
		// A link change only sets the connect state, and SimManager clears the SIM status on a
		// disconnect.
		if ("socblue.action.CONNECT_CHANGE_EVT".equals(intent.getAction())) {
			simManager.setConnectState(ConnectChangeEvent.fromIntent(intent).state);
			return;
		}
		SimManager.DeviceStatus status = new SimManager.DeviceStatus();
		// A missing extra reads as 0, meaning no SIM or not ready.
		status.state = intent.getByteExtra("state", (byte) 0);
		status.sim1 = intent.getByteExtra("sim1", (byte) 0);
		status.sim2 = intent.getByteExtra("sim2", (byte) 0);
		status.address = intent.getStringExtra("address");
		simManager.setDeviceStatus(status);
		// The address is only recorded when the broadcast carries one. init must run first,
		// because setPairedAddress uses the instance.
		if (status.address != null) {
			CallLogManager.init(context);
			CallLogManager.setPairedAddress(status.address);
		}
	}
}
