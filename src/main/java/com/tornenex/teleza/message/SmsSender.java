package com.tornenex.teleza.message;

import android.content.Context;

import com.tornenex.teleza.adapter.MmsDraftStore;
import com.tornenex.teleza.core.SmsBuilder;
import com.tornenex.teleza.util.SimStatusChecker;

/**
 * Hands one text to the device service and keeps it in the message store as sent.
 */
public final class SmsSender {

	public static void send(Context context, String text, byte sim, String number) {
		short msgId = SimStatusChecker.nextMessageId();
		context.sendBroadcast(SmsBuilder.buildSendIntent(false, sim, number, msgId, (byte) 1, (byte) 0, text));
		MmsDraftStore.saveMessage(context, sim, number, 3, text, System.currentTimeMillis());
	}
}
