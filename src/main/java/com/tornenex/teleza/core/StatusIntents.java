package com.tornenex.teleza.core;

import android.content.Intent;

/**
 * Tells the device service the home screen's state: 1 create, 2 pause, 3 resume, 4 destroy, and
 * whether the user asked to exit.
 */
public final class StatusIntents {

	public static Intent build(byte state, boolean exit) {
		Intent intent = new Intent("socblue.action.APP_STATUS");
		intent.putExtra("state", state);
		intent.putExtra("exit", exit);
		return intent;
	}
}
