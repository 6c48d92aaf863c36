/*
 * Builds the call screen, sends the dial request when asked to, and follows the call through
 * broadcasts handled by DialCallReceiver. Those receiver callbacks reach back through the static
 * showCallStatus, enableInCallControls and showCallFailed. The proximity sensor and
 * DialCallHandler together blank the screen while it is held near. The receiver lives from
 * onCreate to onDestroy, and the sensor listener from onResume to onPause.
 */
package com.tornenex.teleza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tornenex.teleza.core.CallStatus;
import com.tornenex.teleza.widget.CheckImageButton;
import com.umeng.analytics.MobclickAgent;

/**
 * The call screen. Type 1 dials the number on the given SIM through the device service; type 2 is
 * opened by the home screen while no device is connected and dials nothing.
 */
public class DialCallActivity extends Activity implements SensorEventListener, View.OnClickListener {

	/**
	 * Static, so it is shared by every instance of this screen. onCreate resets it, and
	 * enableInCallControls sets it.
	 */
	static boolean inCallControlsEnabled = false;

	/**
	 * Holds the last near or far reading, so the handler is only told when the state flips.
	 */
	boolean contentHidden = false;
	View connectingView;
	View inCallButton;

	private final DialCallHandler handler = new DialCallHandler(this);
	private final DialCallReceiver receiver = new DialCallReceiver(this, (byte) 0);
	private AudioManager audioManager;
	private SensorManager sensorManager;
	private TextView numberView;
	private TextView stateView;

	/**
	 * Builds the intent that opens this screen, addressed by package and class name. The type
	 * selects dialling (1) or the disconnected view.
	 */
	public static Intent createIntent(int type, byte sim, String number) {
		Intent intent = new Intent();
		intent.setClassName("com.tornenex.teleza", DialCallActivity.class.getName());
		intent.putExtra("type", type);
		intent.putExtra("simId", sim);
		intent.putExtra("number", number);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dial_call);
		// Clears any true value left over from an earlier call before this screen starts.
		inCallControlsEnabled = false;
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		numberView = (TextView) findViewById(R.id.dial_number);
		stateView = (TextView) findViewById(R.id.dial_state);
		connectingView = findViewById(R.id.dial_connecting);
		inCallButton = findViewById(R.id.dial_hangup);
		inCallButton.setOnClickListener(this);
		findViewById(R.id.dial_toolbar).setClickable(false);
		findViewById(R.id.dial_mute_button).setOnClickListener(this);
		findViewById(R.id.dial_handsfree_button).setOnClickListener(this);
		// The in-call buttons start out unclickable, as the toolbar does.
		int[] inCallIds = { R.id.dial_mute_button, R.id.dial_handsfree_button, R.id.dial_showhide_button,
				R.id.dial_tornenex_handfree_button };
		for (int id : inCallIds)
			findViewById(id).setClickable(false);

		// These are the call progress and link events that DialCallReceiver handles. The receiver
		// must be registered before the dial request goes out, or an early reply could be missed.
		IntentFilter filter = new IntentFilter();
		filter.addAction("socblue.action.NOTIFY_RECEIVE_CALL_END");
		filter.addAction("socblue.action.REPLYID_END_CALL");
		filter.addAction("socblue.action.CALLING_STATUS_EVT");
		filter.addAction("socblue.action.ENTRY_IN_CALL_EVENT");
		filter.addAction("socblue.action.CONNECT_CHANGE_EVT");
		filter.addAction("socblue.action.REPLYID_MAKE_CALL");
		registerReceiver(receiver, filter);

		Intent intent = getIntent();
		String number = intent.getStringExtra("number");
		if (intent.getIntExtra("type", 0) == 1) {
			numberView.setText(number);
			stateView.setText(R.string.dialing);
			Intent call = new Intent("socblue.action.REQUESTID_MAKE_CALL");
			// A missing simId dials on SIM 1.
			call.putExtra("idSim", intent.getByteExtra("simId", (byte) 1));
			call.putExtra("dstNumber", number);
			sendBroadcast(call);
		} else {
			// With no device there is nothing to connect, so the spinner is hidden and the screen
			// only shows the state.
			connectingView.setVisibility(View.GONE);
			stateView.setText(R.string.device_disconnected);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Devices without a proximity sensor return null here and simply never blank the screen.
		Sensor proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		if (proximity != null)
			sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		// Stops sensor updates while the screen is not in front, pairing with the registration in
		// onResume.
		sensorManager.unregisterListener(this);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Mute and hands-free take the button's checked state as the new setting. Hang up first asks
	 * for confirmation, and only OK reaches DialHangupListener.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.dial_mute_button)
			audioManager.setMicrophoneMute(((CheckImageButton) v).isChecked());
		else if (v.getId() == R.id.dial_handsfree_button)
			audioManager.setSpeakerphoneOn(((CheckImageButton) v).isChecked());
		else if (v.getId() == R.id.dial_hangup)
			new AlertDialog.Builder(this).setMessage(R.string.hangup_confirm)
					.setPositiveButton(R.string.ok, new DialHangupListener(this))
					.setNegativeButton(R.string.cancel, null).show();
	}

	/** Near (under 3 cm) hides the screen so a cheek presses nothing; far shows it again. */
	public void onSensorChanged(SensorEvent event) {
		boolean near = event.values[0] < 3f;
		if (near != contentHidden) {
			contentHidden = near;
			handler.sendEmptyMessage(8962);
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Shows the number, then the direction text with the SIM number filled in. For example, an
	 * outgoing call on SIM 2 uses call_outgoing with 2.
	 */
	static void showCallStatus(DialCallActivity activity, CallStatus status) {
		activity.numberView.setText(status.dstNumber);
		activity.stateView.setText(activity.getString(status.isOutGoing ? R.string.call_outgoing : R.string.call_incoming,
				status.idSim));
	}

	static void enableInCallControls() {
		inCallControlsEnabled = true;
	}

	/**
	 * Hides the spinner, shows the failure code in the state text, then sends message 10012 to the
	 * handler.
	 */
	static void showCallFailed(DialCallActivity activity, int result) {
		activity.connectingView.setVisibility(View.GONE);
		activity.stateView.setText(activity.getString(R.string.call_failed, result));
		activity.handler.sendEmptyMessage(10012);
	}
}
