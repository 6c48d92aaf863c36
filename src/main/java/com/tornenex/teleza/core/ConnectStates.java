package com.tornenex.teleza.core;

/**
 * The device link states carried as the "state" byte of CONNECT_CHANGE_EVT.
 */
public final class ConnectStates {

	public static final byte DISCONNECTED = 0;
	public static final byte CONNECTED = 3;
}
