/*
 * Refreshes HomeActivity's message title whenever the observed content changes, on the handler
 * passed to the constructor; selfChange is ignored.
 */
package com.tornenex.teleza;

import android.database.ContentObserver;
import android.os.Handler;

final class HomeContentObserver extends ContentObserver {

	final HomeActivity activity;

	HomeContentObserver(HomeActivity homeactivity, Handler handler) {
		super(handler);
		activity = homeactivity;
	}

	public final void onChange(boolean selfChange) {
		this.activity.refreshMmsTitle();
	}
}
