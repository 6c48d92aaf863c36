package com.tornenex.teleza.core;

import android.content.Intent;

/**
 * A REPLYID_MAKE_CALL broadcast: result 0 is dialling, above 2 a failure code.
 */
public final class CallMakeEvent {

	public int result;

	public static CallMakeEvent fromIntent(Intent intent) {
		CallMakeEvent event = new CallMakeEvent();
		event.result = intent.getIntExtra("result", 0);
		return event;
	}
}
