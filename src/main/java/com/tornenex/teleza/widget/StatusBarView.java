/*
 * Text view that listens for device status and connection change broadcasts between start and
 * stop. Each broadcast is passed to DeviceController.update before the line is rebuilt from the
 * SimManager singleton's connect state and per-SIM status.
 */
package com.tornenex.teleza.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tornenex.teleza.R;
import com.tornenex.teleza.control.DeviceController;
import com.tornenex.teleza.core.ConnectStates;
import com.tornenex.teleza.core.SimManager;

/**
 * One line on top of each screen: the device connection and each SIM's state, kept up to date
 * from start() to stop().
 */
public class StatusBarView extends TextView {

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Update runs first so that show reads the state this intent just applied.
			DeviceController.update(context, intent);
			show();
		}
	};

	public StatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * start and stop must be paired: unregistering a receiver that was never registered throws,
	 * and a started view that is never stopped stays registered.
	 */
	public void start() {
		IntentFilter filter = new IntentFilter("socblue.action.DEV_STATUS_EVT");
		filter.addAction("socblue.action.CONNECT_CHANGE_EVT");
		getContext().registerReceiver(receiver, filter);
		// Shows the current state at once instead of waiting for the first broadcast.
		show();
	}

	public void stop() {
		getContext().unregisterReceiver(receiver);
	}

	private void show() {
		SimManager simManager = SimManager.getInstance();
		String[] simStates = getResources().getStringArray(R.array.sim_states);
		SimManager.DeviceStatus status = simManager.getDeviceStatus();
		setText(getContext().getString(R.string.status_bar,
				getContext().getString(simManager.getConnectState() == ConnectStates.CONNECTED ? R.string.connected
						: R.string.disconnected), simStates[status.sim1], simStates[status.sim2]));
	}
}
