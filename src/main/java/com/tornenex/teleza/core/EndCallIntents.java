package com.tornenex.teleza.core;

import android.content.Intent;

/**
 * Asks the device service to end the current call.
 */
public final class EndCallIntents {

	public static Intent endCall() {
		return new Intent("socblue.action.REQUESTID_END_CALL");
	}
}
