package com.tornenex.teleza.core;

/**
 * The call state of a CALLING_STATUS_EVT broadcast, as DialCallReceiver copies it.
 */
public final class CallStatus {

	public byte state;
	public long startTick;
	public String dstNumber;
	public byte idSim;
	public boolean isOutGoing;
}
