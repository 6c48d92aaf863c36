/*
 * A ContentProvider over one SQLite table that ignores the Uri it is given. Every query, insert,
 * delete and update runs on the same table with the caller's selection. Each write notifies
 * CONTENT_URI, and query cursors watch that same URI, so auto-requerying lists and content
 * observers reload after any change.
 */
package com.tornenex.teleza.adapter;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The message store: one table of texts, each row with its SIM, number, text (mms), time (atTime)
 * and type (0 received unread, 1 received read, 2 draft, 3 sent).
 */
public class MessageProvider extends ContentProvider {

	public static final String AUTHORITY = "com.tornenex.teleza.messages";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/messages");
	/**
	 * The MMS and SMS addresses are the same table as CONTENT_URI.
	 */
	public static final Uri MMS_URI = CONTENT_URI;
	public static final Uri SMS_URI = CONTENT_URI;

	private static final String TABLE = "messages";

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// The table is created on first open at version 1. onUpgrade does nothing, so a higher
		// version number would keep the old table unchanged.
		helper = new SQLiteOpenHelper(getContext(), "messages.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, sim INTEGER,"
						+ " number TEXT, mms TEXT, atTime INTEGER, type INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
		// Ties the cursor to CONTENT_URI, so the notifyChange in changed() refreshes it.
		cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.tornenex.message";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		changed();
		// SQLiteDatabase.insert returns -1 on failure, which gives an address ending in /-1.
		// Listeners are notified even in that case.
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
		changed();
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
		changed();
		return count;
	}

	/**
	 * Every write path calls this, whether or not any row changed.
	 */
	private void changed() {
		Context context = getContext();
		context.getContentResolver().notifyChange(CONTENT_URI, null);
	}
}
