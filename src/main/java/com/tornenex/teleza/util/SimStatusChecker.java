package com.tornenex.teleza.util;

/**
 * SIM choice and the ids of outgoing messages.
 */
public final class SimStatusChecker {

	private static short messageId = 0;

	/** The user picks a SIM only when both can be used. */
	public static boolean needsSimChoice(boolean sim1, boolean sim2) {
		return sim1 && sim2;
	}

	public static synchronized short nextMessageId() {
		return ++messageId;
	}
}
