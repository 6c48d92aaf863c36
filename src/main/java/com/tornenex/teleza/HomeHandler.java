package com.tornenex.teleza;

import android.os.Handler;
import android.os.Message;

import com.tornenex.teleza.control.DeviceController;

/**
 * The home screen's messages: 1 is the exit dialog's yes, and the device controller's message
 * refreshes the SIM buttons.
 */
final class HomeHandler extends Handler {

	final HomeActivity activity;

	HomeHandler(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			HomeActivity.requestExit(activity);
			activity.finish();
			break;
		case DeviceController.MSG_DEVICE_CHANGED:
			activity.refreshSimIcons();
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
