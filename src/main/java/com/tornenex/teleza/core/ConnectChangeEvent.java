/*
 * Reads the link state byte from a CONNECT_CHANGE_EVT broadcast.
 */
package com.tornenex.teleza.core;

import android.content.Intent;

/**
 * A CONNECT_CHANGE_EVT broadcast read into its fields.
 */
public final class ConnectChangeEvent {

	public byte state;

	public static ConnectChangeEvent fromIntent(Intent intent) {
		ConnectChangeEvent event = new ConnectChangeEvent();
		// A broadcast without a state reads as DISCONNECTED, which makes SimManager clear the
		// device status.
		event.state = intent.getByteExtra("state", ConnectStates.DISCONNECTED);
		return event;
	}
}
