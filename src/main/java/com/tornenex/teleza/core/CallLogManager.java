/*
 * Static helpers that hold the paired device address in SharedPreferences and two counters in
 * memory. The address methods need an instance set by init or getInstance first, but the counters
 * do not.
 */
package com.tornenex.teleza.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the paired device's address in SharedPreferences, and the counts of new calls and
 * messages that the home screen shows.
 */
public final class CallLogManager {

	private static CallLogManager instance;
	/**
	 * These counts live only in static fields, so they reset with the process.
	 */
	private static int callCount;
	private static int messageCount;

	private final SharedPreferences preferences;

	private CallLogManager(Context context) {
		// Uses the application context, so the manager does not hold on to an activity.
		preferences = context.getApplicationContext().getSharedPreferences("call_log", Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context context) {
		instance = new CallLogManager(context);
	}

	/**
	 * Each call replaces the instance with a new one over the same preferences file.
	 */
	public static CallLogManager getInstance(Context context) {
		init(context);
		return instance;
	}

	public static String getPairedAddress() {
		// Returns null until an address has been saved. Calling it before init throws a
		// NullPointerException.
		return instance.preferences.getString("pairedAddress", null);
	}

	public static void setPairedAddress(String address) {
		instance.preferences.edit().putString("pairedAddress", address).apply();
	}

	public static int getCallCount() {
		return callCount;
	}

	public static void setCallCount(int count) {
		callCount = count;
	}

	public static void setMessageCount(int count) {
		messageCount = count;
	}
}
