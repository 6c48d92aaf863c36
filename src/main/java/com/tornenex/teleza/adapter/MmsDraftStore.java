package com.tornenex.teleza.adapter;

import android.content.ContentValues;
import android.content.Context;

/**
 * Writes one row into the message store.
 */
public final class MmsDraftStore {

	public static void saveMessage(Context context, int sim, String number, int type, String mms, long atTime) {
		ContentValues values = new ContentValues();
		values.put("sim", sim);
		values.put("number", number);
		values.put("type", type);
		values.put("mms", mms);
		values.put("atTime", atTime);
		context.getContentResolver().insert(MessageProvider.CONTENT_URI, values);
	}
}
