package com.tornenex.teleza.core;

import android.content.Intent;

/**
 * Builds the REQUESTID_SMS request that the device service sends as a text message.
 */
public final class SmsBuilder {

	public static Intent buildSendIntent(boolean statusReport, byte idSim, String dstNumber, short msgId,
			byte partCount, byte partIndex, String text) {
		Intent intent = new Intent("socblue.action.REQUESTID_SMS");
		intent.putExtra("statusReport", statusReport);
		intent.putExtra("idSim", idSim);
		intent.putExtra("dstNumber", dstNumber);
		intent.putExtra("msgId", msgId);
		intent.putExtra("partCount", partCount);
		intent.putExtra("partIndex", partIndex);
		intent.putExtra("text", text);
		return intent;
	}
}
