package com.tornenex.teleza;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Reloads the SMS tab's conversations whenever the message store changes.
 */
final class SmsObserver extends ContentObserver {

	final HomeActivity activity;

	SmsObserver(HomeActivity homeactivity, Handler handler) {
		super(handler);
		activity = homeactivity;
	}

	public final void onChange(boolean selfChange) {
		activity.mmsListView.loadMessages();
	}
}
