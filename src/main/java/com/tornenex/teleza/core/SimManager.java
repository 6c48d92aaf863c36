package com.tornenex.teleza.core;

/**
 * What the app knows of the device and its SIMs, fed by DeviceController from DEV_STATUS_EVT and
 * CONNECT_CHANGE_EVT. A SIM's status is 0 none, 1 inserted, 2 ready, 3 signed in.
 */
public final class SimManager {

	/** The last DEV_STATUS_EVT: state 3 is a device connected and ready. */
	public static final class DeviceStatus {
		public byte state;
		public byte sim1;
		public byte sim2;
		public String address;
	}

	private static SimManager instance;

	private byte connectState = ConnectStates.DISCONNECTED;
	private DeviceStatus deviceStatus = new DeviceStatus();
	private byte activityState;

	public static synchronized SimManager getInstance() {
		if (instance == null)
			instance = new SimManager();
		return instance;
	}

	public byte getConnectState() {
		return connectState;
	}

	/** A lost link also forgets the device status and both SIMs. */
	public void setConnectState(byte state) {
		connectState = state;
		if (state == ConnectStates.DISCONNECTED)
			deviceStatus = new DeviceStatus();
	}

	public DeviceStatus getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(DeviceStatus status) {
		deviceStatus = status;
	}

	private byte simStatus(byte sim) {
		return sim == 1 ? deviceStatus.sim1 : sim == 2 ? deviceStatus.sim2 : 0;
	}

	public boolean isSimAvailable(byte sim) {
		return simStatus(sim) >= 1;
	}

	public boolean isSimReady(byte sim) {
		return simStatus(sim) >= 2;
	}

	public boolean isSimSigned(byte sim) {
		return simStatus(sim) >= 3;
	}

	public void setState(byte state) {
		activityState = state;
	}
}
