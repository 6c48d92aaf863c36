/*
 * Builds the column values of one message and inserts them through MessageProvider. The returned
 * Uri carries the new row id.
 */
package com.tornenex.teleza.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * Writes one row into the message store and returns its address.
 */
public final class MmsDraftStore {

	/**
	 * The type uses the store's codes. For example, 2 saves a draft and 3 a sent message.
	 */
	public static Uri saveMessage(Context context, int sim, String number, int type, String mms, long atTime) {
		ContentValues values = new ContentValues();
		values.put("sim", sim);
		values.put("number", number);
		values.put("type", type);
		values.put("mms", mms);
		values.put("atTime", atTime);
		return context.getContentResolver().insert(MessageProvider.CONTENT_URI, values);
	}
}
