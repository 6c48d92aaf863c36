/*
 * Exercises the message screens: composing to several recipients, a conversation's list, read
 * marking and draft, choosing a SIM for a reply, and the long-press and tap actions on a row.
 * Messages are seeded through MmsDraftStore and read back through MessageProvider; SMS requests
 * are read from all broadcasts sent so far, so sms() grows through a test.
 */
package com.tornenex.teleza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tornenex.teleza.adapter.MessageProvider;
import com.tornenex.teleza.adapter.MmsDraftStore;
import com.tornenex.teleza.control.DeviceController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	static final String N = "+15550101";

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * c is the connection state, s1 and s2 the SIM states; the device state is always 3.
	 */
	static void dev(int c, int s1, int s2) {
		DeviceController.update(app(), new Intent("socblue.action.CONNECT_CHANGE_EVT").putExtra("state", (byte) c));
		DeviceController.update(app(), new Intent("socblue.action.DEV_STATUS_EVT").putExtra("state", (byte) 3)
				.putExtra("sim1", (byte) s1).putExtra("sim2", (byte) s2));
	}

	/**
	 * A down then an up at (1,1), sent straight to the view.
	 */
	static void touch(View v) {
		for (int a = 0; a < 2; a++)
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 1, 1, 0));
		idle();
	}

	/**
	 * A down and an up at the view's centre, sent through the window's decor view so the event is
	 * hit-tested like a real tap.
	 */
	static void tap(Activity a, View v) {
		int[] p = new int[2];
		v.getLocationInWindow(p);
		for (int e = 0; e < 2; e++)
			a.getWindow().getDecorView().dispatchTouchEvent(
					MotionEvent.obtain(0, 0, e, p[0] + v.getWidth() / 2f, p[1] + v.getHeight() / 2f, 0));
		idle();
	}

	/**
	 * Each SMS request as "idSim number text"; 9 would mark a missing SIM extra.
	 */
	static ArrayList<String> sms() {
		ArrayList<String> l = new ArrayList<>();
		for (Intent i : shadowOf(app()).getBroadcastIntents())
			if (i.getAction().equals("socblue.action.REQUESTID_SMS"))
				l.add(i.getByteExtra("idSim", (byte) 9) + " " + i.getStringExtra("dstNumber") + " " + i.getStringExtra("text"));
		return l;
	}

	static String rows(String where) {
		Cursor c = app().getContentResolver().query(MessageProvider.CONTENT_URI, new String[] { "number", "mms", "type" },
				where, null, "_id");
		String s = "";
		while (c.moveToNext())
			s += c.getString(0) + ":" + c.getString(1) + ":" + c.getInt(2) + " ";
		c.close();
		return s;
	}

	static void put(String num, String mms, int type) {
		MmsDraftStore.saveMessage(app(), 1, num, type, mms, 0);
	}

	/**
	 * Opens Ann's conversation with the number written as +1 (555) 010-1; the screen shows it as
	 * N, +15550101.
	 */
	static ActivityController<MmsThreadActivity> thread() {
		return Robolectric.buildActivity(MmsThreadActivity.class, new Intent(app(), MmsThreadActivity.class)
				.putExtra("name", "Ann").putExtra("number", "+1 (555) 010-1")).setup();
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.mms_thread_list);
	}

	static View row(Activity a, int p) {
		return list(a).getAdapter().getView(p, null, list(a));
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void pick(int i) {
		shadowOf(dialog()).clickOnItem(i);
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void call(Activity a, String num) {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(DialCallActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("type", 0));
		assertEquals(num, i.getStringExtra("number"));
	}

	@Test
	public void composeSendsToEachRecipient() {
		dev(3, 3, 3);
		MmsCreaterActivity a = Robolectric.buildActivity(MmsCreaterActivity.class).setup().get();
		a.findViewById(R.id.contact_add_btn).performClick();
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ContactsListActivity.class.getName(), r.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra("MMS_DST_PEOPLE_TO_SEND", new ArrayList<>(Arrays.asList("Ann", "Bob", "Ann")))
				.putStringArrayListExtra("MMS_DST_NUMBER_TO_SEND", new ArrayList<>(Arrays.asList("+1 555-0101", "5550102", "5550104"))));
		// Picked recipients show as names, each followed by a comma; both Ann entries stay, each
		// with its own number.
		assertEquals("Ann,Bob,Ann,", a.digitsInput.getText().toString());
		a.digitsInput.append("5550103");
		a.contentView.setText("hello");
		assertEquals("155", a.counterView.getText().toString());
		tap(a, a.sendButton);
		// All four recipients get the text on SIM 1, picked numbers first and the typed one last;
		// +1 555-0101 is reduced to +15550101, and each message is stored with type 3.
		assertEquals("[1 +15550101 hello, 1 5550102 hello, 1 5550104 hello, 1 5550103 hello]", sms().toString());
		assertEquals("+15550101:hello:3 5550102:hello:3 5550104:hello:3 5550103:hello:3 ", rows(null));
		assertEquals("", a.contentView.getText().toString());
		a.contentView.setText("again");
		tap(a, a.sendButton);
		assertEquals("[1 +15550101 again, 1 5550102 again, 1 5550104 again, 1 5550103 again]", sms().subList(4, 8).toString());
		// The box is empty after the last send: this tap sends nothing and shows no toast, while
		// blank text below also sends nothing but shows content_null.
		tap(a, a.sendButton);
		assertNull(toast());
		a.contentView.setText("   ");
		tap(a, a.sendButton);
		assertEquals(8, sms().size());
		assertEquals(a.getString(R.string.content_null), toast());
		app().sendBroadcast(new Intent("socblue.action.REPLYID_SMS").putExtra("result", 0));
		idle();
		assertEquals(a.getString(R.string.content_null), toast());
		app().sendBroadcast(new Intent("socblue.action.REPLYID_SMS").putExtra("result", 1));
		idle();
		assertEquals(a.getString(R.string.send_mms_faile), toast());
	}

	@Test
	public void conversationListsReadsAndKeepsDraft() {
		// Two messages with N, types 0 and 3, and one with another number.
		put(N, "a", 0);
		put("5550102", "x", 0);
		put(N, "b", 3);
		ActivityController<MmsThreadActivity> c = thread();
		MmsThreadActivity a = c.get();
		assertEquals(N, ((android.widget.TextView) a.findViewById(R.id.contact_number)).getText().toString());
		// Only N's two messages are listed, and opening the thread turns N's type 0 into 1 while
		// 5550102 stays 0.
		assertEquals(2, list(a).getCount());
		assertEquals("b", ((Cursor) list(a).getItemAtPosition(1)).getString(1));
		assertEquals(N + ":a:1 5550102:x:0 " + N + ":b:3 ", rows(null));
		a.contentEdit.setText("d");
		// Text left in the box is saved as a type 2 draft on pause; pausing twice still leaves one
		// row.
		c.pause().resume().pause();
		assertEquals(N + ":d:2 ", rows("type=2"));
		c = thread();
		a = c.get();
		assertEquals(2, list(a).getCount());
		assertEquals("d", a.contentEdit.getText().toString());
		a.contentEdit.setText(new String(new char[200]).replace('\0', 'e'));
		// The counter shows remaining characters and parts; 200 characters fit two parts of 153,
		// and 2 × 153 − 200 = 106.
		assertEquals("106 / 2", a.counterText.getText().toString());
		c.pause();
		assertEquals(1, rows("type=2").split(" ").length);
		c = thread();
		c.get().contentEdit.setText("");
		c.pause().resume();
		assertEquals("", rows("type=2"));
		c.get().contentEdit.setText("f");
		c.pause();
		assertEquals(N + ":f:2 ", rows("type=2"));
	}

	@Test
	public void replyChoosesSim() {
		// Both SIMs signed in: the reply asks which SIM, and item 1 sends on SIM 2 with the screen
		// left open.
		dev(3, 3, 3);
		MmsThreadActivity a = thread().get();
		a.contentEdit.setText("r1");
		touch(a.sendMsgsLayout);
		pick(1);
		assertEquals("[2 " + N + " r1]", sms().toString());
		assertFalse(a.isFinishing());
		// With SIM 2 at 0 the reply goes on SIM 1 without a dialog, and the screen then finishes.
		dev(3, 3, 0);
		a.contentEdit.setText("r2");
		touch(a.sendMsgsLayout);
		assertEquals("1 " + N + " r2", sms().get(1));
		assertTrue(a.isFinishing());
		dev(0, 3, 3);
		a.contentEdit.setText("r3");
		touch(a.sendMsgsLayout);
		assertEquals(2, sms().size());
		assertEquals(a.getString(R.string.send_mms_faile), toast());
	}

	@Test
	public void longPressActions() {
		dev(3, 3, 3);
		put(N, "hi", 3);
		MmsThreadActivity a = thread().get();
		// Five long-presses on the row, each choosing the next menu item, give in all: a resend
		// with idSim 0, a forward whose compose screen is prefilled with hi, a call to N, hi on
		// the clipboard and the message deleted.
		for (int i = 0; i < 5; i++) {
			a.onItemLongClick(list(a), row(a, 0), 0, 1);
			pick(i);
		}
		assertEquals("[0 " + N + " hi]", sms().toString());
		Intent f = shadowOf(a).getNextStartedActivity();
		assertEquals(MmsCreaterActivity.class.getName(), f.getComponent().getClassName());
		assertEquals("hi", Robolectric.buildActivity(MmsCreaterActivity.class, f).setup().get().contentView.getText().toString());
		Intent d = shadowOf(a).getNextStartedActivity();
		assertEquals(DialCallActivity.class.getName(), d.getComponent().getClassName());
		assertEquals(1, d.getIntExtra("type", 0));
		assertEquals(N, d.getStringExtra("number"));
		assertEquals("hi", a.clipboard.getText().toString());
		assertEquals("", rows(null));
	}

	@Test
	public void tapRowCallsNumberInText() {
		put(N, "ring 12345 now", 0);
		put(N, "123456 or 9876543", 0);
		MmsThreadActivity a = thread().get();
		// A text with one number asks to confirm a call to it; a text with two, 123456 and
		// 9876543, first lists them, and item 1 is taken.
		a.onItemClick(list(a), row(a, 0), 0, 1);
		call(a, "12345");
		a.onItemClick(list(a), row(a, 1), 1, 2);
		pick(1);
		call(a, "9876543");
	}
}
