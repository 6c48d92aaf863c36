/*
 * Robolectric tests of the call screen and the device status flow. Helpers start the service, open
 * the dial screen for a fixed number on SIM 1, push socblue broadcasts and find broadcasts the app
 * sent. After each broadcast the main looper is idled, so receivers run before the assertions.
 */
package com.tornenex.teleza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tornenex.teleza.core.SimManager;
import com.tornenex.teleza.service.SocBlueService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {
	Context app = RuntimeEnvironment.getApplication();

	/**
	 * Uses the same type argument, 1, that the call tab and the number dialog pass to
	 * createIntent.
	 */
	DialCallActivity dial() {
		return Robolectric.buildActivity(DialCallActivity.class, DialCallActivity.createIntent(1, (byte) 1, "5550100")).setup().get();
	}

	/**
	 * Creates and starts SocBlueService, then drains the main looper so that anything it posted at
	 * start has run.
	 */
	void device() {
		Robolectric.buildService(SocBlueService.class).create().startCommand(0, 1);
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void send(Intent i) {
		app.sendBroadcast(i);
		idle();
	}

	/**
	 * Extras are put as bytes so that readers calling getByteExtra find them; an int extra would
	 * not match that type.
	 */
	Intent ev(String a, int state) {
		return new Intent("socblue.action." + a).putExtra("state", (byte) state);
	}

	/**
	 * A status event with state 3 and a per-SIM code for each SIM; the address extra is the value
	 * the pairing test expects in the log.
	 */
	Intent dev(int s1, int s2) {
		return ev("DEV_STATUS_EVT", 3).putExtra("sim1", (byte) s1).putExtra("sim2", (byte) s2).putExtra("address", "AA:BB");
	}

	/**
	 * Returns the n-th broadcast, counting from zero, that the application sent with the given
	 * socblue action, or null when there are fewer.
	 */
	Intent sent(String a, int n) {
		return shadowOf((android.app.Application) app).getBroadcastIntents().stream()
				.filter(i -> ("socblue.action." + a).equals(i.getAction())).skip(n).findFirst().orElse(null);
	}

	String text(DialCallActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void dialsAndEntersTheCall() {
		device();
		DialCallActivity a = dial();
		// The first make-call request must carry SIM 1 and the dialed number.
		Intent req = sent("REQUESTID_MAKE_CALL", 0);
		assertEquals(1, req.getByteExtra("idSim", (byte) 0));
		assertEquals("5550100", req.getStringExtra("dstNumber"));
		assertEquals("5550100", text(a, R.id.dial_number));
		assertEquals("Outgoing call, SIM 1", text(a, R.id.dial_state));
		assertEquals(View.GONE, a.connectingView.getVisibility());
		// The controls must already be clickable right after dialing, before any reply arrives.
		assertTrue(DialCallActivity.inCallControlsEnabled && a.inCallButton.isClickable());
		for (int id : new int[] { R.id.dial_toolbar, R.id.dial_mute_button, R.id.dial_handsfree_button, R.id.dial_showhide_button, R.id.dial_tornenex_handfree_button })
			assertTrue(a.findViewById(id).isClickable());
		AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		// Mute then handsfree must set both audio flags, and a second mute tap must clear the
		// microphone mute.
		a.findViewById(R.id.dial_mute_button).performClick();
		a.findViewById(R.id.dial_handsfree_button).performClick();
		assertTrue(am.isMicrophoneMute() && am.isSpeakerphoneOn());
		a.findViewById(R.id.dial_mute_button).performClick();
		assertFalse(am.isMicrophoneMute());
	}

	@Test
	public void hangsUpAndCloses() {
		DialCallActivity c = dial();
		// A connect change with state 0 must finish the screen and send an end-call request.
		send(ev("CONNECT_CHANGE_EVT", 0));
		assertTrue(c.isFinishing() && sent("REQUESTID_END_CALL", 0) != null);
		DialCallActivity b = dial();
		// A remote call end must also finish the screen.
		send(new Intent("socblue.action.NOTIFY_RECEIVE_CALL_END"));
		assertTrue(b.isFinishing());
		device();
		DialCallActivity a = dial();
		// With the service started, the in-call button first shows a confirmation dialog; only its
		// positive button finishes the screen. That sends the second end-call request of this
		// test, hence index 1.
		a.inCallButton.performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing() && !a.isFinishing());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(a.isFinishing() && sent("REQUESTID_END_CALL", 1) != null);
	}

	@Test
	public void failedCallEndsIt() {
		DialCallActivity a = dial();
		// The test expects result 2 to send no end-call request, while result 3 shows its code in
		// the state text and sends one.
		send(new Intent("socblue.action.REPLYID_MAKE_CALL").putExtra("result", 2));
		assertNull(sent("REQUESTID_END_CALL", 0));
		send(new Intent("socblue.action.REPLYID_MAKE_CALL").putExtra("result", 3));
		assertEquals("The call failed (3)", text(a, R.id.dial_state));
		assertNotNull(sent("REQUESTID_END_CALL", 0));
	}

	@Test
	public void proximityHidesContent() {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor s = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowOf(sm).addSensor(s);
		View content = dial().findViewById(android.R.id.content);
		// A proximity reading of 0 must hide the content view, and a reading of 5 must show it
		// again.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[] { 0 }).build());
		idle();
		assertEquals(View.GONE, content.getVisibility());
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[] { 5 }).build());
		idle();
		assertEquals(View.VISIBLE, content.getVisibility());
	}

	@Test
	public void deviceStatusFeedsSimsAndHome() {
		HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
		SimManager m = SimManager.getInstance();
		// The connection event comes before the status event, and the test expects connect state 3
		// to follow.
		send(ev("CONNECT_CHANGE_EVT", 3));
		send(dev(1, 3));
		assertEquals(3, m.getConnectState());
		// Expected per-SIM flags for codes 1 and 3: SIM 1 available but not ready, SIM 2 signed.
		assertTrue(m.isSimAvailable((byte) 1) && !m.isSimReady((byte) 1) && m.isSimSigned((byte) 2));
		// Codes 2 and 0 must make SIM 1 ready but unsigned and SIM 2 unavailable, and the home
		// buttons and status bar must show this.
		send(dev(2, 0));
		assertTrue(m.isSimReady((byte) 1) && !m.isSimSigned((byte) 1) && !m.isSimAvailable((byte) 2));
		assertEquals(R.drawable.keypad_call_sim2_unavailable, shadowOf(h.simTwoButton.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.keypad_call_sim1_normal, shadowOf(h.simOneButton.getDrawable()).getCreatedFromResId());
		TextView bar = h.findViewById(R.id.idStatusBar);
		assertEquals("Connected · SIM 1: ready · SIM 2: none", bar.getText().toString());
		// Dropping the connection must reset state to 0, mark SIM 1 unavailable and switch the bar
		// to its disconnected text.
		send(ev("CONNECT_CHANGE_EVT", 0));
		assertEquals(0, m.getConnectState());
		assertFalse(m.isSimAvailable((byte) 1));
		assertEquals(R.drawable.keypad_call_sim1_unavailable, shadowOf(h.simOneButton.getDrawable()).getCreatedFromResId());
		assertTrue(bar.getText().toString().startsWith("Not connected"));
	}

	@Test
	public void pairingLogsAddress() {
		// The test expects the address from this status event to appear in the pairing receiver's
		// log line under tag t4.
		com.tornenex.teleza.control.DeviceController.update(app, dev(3, 3));
		new PairRecevier().onReceive(app, new Intent("android.bluetooth.device.action.PAIRING_REQUEST"));
		assertEquals(" paire AA:BB", ShadowLog.getLogsForTag("t4").get(0).msg);
	}
}
