package com.tornenex.teleza.core;

import android.util.Log;

/**
 * The app's log, written to android.util.Log under one tag unless another is given.
 */
public final class Logger {

	private static final String TAG = "teleza";

	public static void log(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void logError(Throwable t) {
		Log.e(TAG, String.valueOf(t.getMessage()), t);
	}
}
