/*
 * Drives the home screen's five tabs against call log, contacts and ringtone data kept in an
 * in-memory SQLite database, which one content provider serves under three authorities, plus
 * device-state intents. Each test builds the screen with home(), changes data or sends a
 * broadcast, drains the main looper and checks labels, lists and started activities.
 */
package com.tornenex.teleza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.*;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.tornenex.teleza.adapter.MessageProvider;
import com.tornenex.teleza.control.DeviceController;
import com.tornenex.teleza.core.CallLogManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
	/**
	 * Serves every query from the shared database and ignores writes, so tests change rows with
	 * sql() and then make the screen reload.
	 */
	public static class Phone extends ContentProvider {
		static SQLiteDatabase db;
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// call_log reads calls, media reads audio, and any other authority, here
			// com.android.contacts, reads raw.
			String t = u.getAuthority().equals("call_log") ? "calls" : u.getAuthority().equals("media") ? "audio" : "raw";
			return db.query(t, p, s, a, null, null, o);
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	String[] TAB = { "sms", "call_log", "contact", "call", "setting" };
	Application app = RuntimeEnvironment.getApplication();
	HomeActivity a;

	@Before
	public void setUp() {
		Phone.db = SQLiteDatabase.create(null);
		// Calls dated 1000 and 3000, contacts Zed (id 7) and Amy (id 9), and one ringtone file.
		sql("create table calls(number,name,date);create table raw(_id,display_name);create table audio(_data,title);"
				+ "insert into calls values('111',null,1000),('222','Bob',3000);insert into raw values(7,'Zed'),(9,'Amy');"
				+ "insert into audio values('/sdcard/ring/b.ogg','B')");
		Robolectric.setupContentProvider(Phone.class, "call_log");
		Robolectric.setupContentProvider(Phone.class, "com.android.contacts");
		Robolectric.setupContentProvider(Phone.class, "media");
		dev(3, false);
		CallLogManager.setCallCount(0);
	}

	/**
	 * execSQL runs one statement, so the script is split on semicolons; no quoted value may
	 * contain one.
	 */
	void sql(String s) {
		for (String q : s.split(";"))
			Phone.db.execSQL(q);
	}

	/**
	 * One state byte fills the connection state, the device state and both SIM states. With b
	 * false the intents go straight to DeviceController.update with no broadcast, as setUp does
	 * before home(); with b true they are broadcast and the looper drained, so the open screen's
	 * receivers run.
	 */
	void dev(int st, boolean b) {
		for (Intent i : new Intent[] { new Intent("socblue.action.CONNECT_CHANGE_EVT").putExtra("state", (byte) st),
				new Intent("socblue.action.DEV_STATUS_EVT").putExtra("state", (byte) st).putExtra("sim1", (byte) st)
						.putExtra("sim2", (byte) st) })
			if (b) send(i); else DeviceController.update(app, i);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void send(Intent i) {
		app.sendBroadcast(i);
		idle();
	}

	void send(String s) {
		send(new Intent(s));
	}

	void home() {
		a = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	Intent started(Class<?> c) {
		var i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	void sims(String s) {
		assertEquals(id("keypad_call_sim1_" + s, "drawable"), shadowOf(a.simOneButton.getDrawable()).getCreatedFromResId());
		assertEquals(id("keypad_call_sim2_" + s, "drawable"), shadowOf(a.simTwoButton.getDrawable()).getCreatedFromResId());
	}

	int id(String name, String type) {
		return a.getResources().getIdentifier(name, type, a.getPackageName());
	}

	/**
	 * Tab t is showing when the container is scrolled by t page widths, e.g. 3 × 480 = 1440 for
	 * the call tab on a 480-pixel page; a zero width would pass for every tab, hence the check.
	 * Only tab t has the blue label and a checked box.
	 */
	void shown(int t) {
		int w = a.scrollLayout.getWidth();
		assertTrue(w > 0);
		assertEquals(t * w, a.scrollLayout.getScrollX());
		for (int i = 0; i < 5; i++) {
			assertEquals(i == t ? 0xff0a5ffe : 0xff808080, ((TextView) tab("txt", i)).getCurrentTextColor());
			assertEquals(i == t, ((CheckBox) tab("checkbox", i)).isChecked());
		}
	}

	View tab(String kind, int i) {
		return a.findViewById(id(kind + "_home_" + TAB[i], "id"));
	}

	@Test
	public void startAndStatusBar() {
		dev(0, false);
		home();
		shown(3);
		sims("unavailable");
		assertEquals(2, started(DialCallActivity.class).getIntExtra("type", 0));
		assertEquals("Not connected · SIM 1: none · SIM 2: none", text(R.id.idStatusBar));
		// Broadcast this time, so the already open screen redraws the SIM buttons and status bar.
		dev(3, true);
		sims("normal");
		assertEquals("Connected · SIM 1: signed in · SIM 2: signed in", text(R.id.idStatusBar));
		assertFalse(a.serviceRunning);
		send("socblue.action.SERVICE_RUN_COMPELETED");
		assertTrue(a.serviceRunning);
	}

	@Test
	public void tabsAndSwipe() {
		home();
		for (int t : new int[] { 0, 1, 2, 4, 3, 0 }) {
			tab("checkbox", t).performClick();
			shown(t);
		}
		// Actions 0, 2, 2, 1 are down, move, move, up: a drag from x 300 to x 100, 200 pixels to
		// the left, which moves from tab 0 to tab 1.
		for (int x : new int[] { 0, 2, 2, 1 })
			a.scrollLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, x, x == 0 ? 300 : 100, 50, 0));
		shown(1);
		send("com.raldatec.action.go.call.tab");
		shown(3);
	}

	@Test
	public void smsTab() {
		home();
		assertEquals("Messages", text(R.id.txt_home_sms));
		// Three messages: type 0 from 555 twice and type 1 from 777 once; the screen then shows a
		// count of two and two list rows, and row 1 opens 555.
		for (int t : new int[] { 0, 0, 1 }) {
			var v = new ContentValues();
			v.put("number", t == 0 ? "555" : "777");
			v.put("type", t);
			app.getContentResolver().insert(MessageProvider.CONTENT_URI, v);
			idle();
		}
		assertEquals("Messages(2)", text(R.id.txt_home_sms));
		ListView list = a.mmsListView.findViewById(R.id.mms_list);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 0);
		var i = started(MmsThreadActivity.class);
		assertEquals("555", i.getStringExtra("name"));
		assertEquals("555", i.getStringExtra("number"));
		a.findViewById(R.id.mms_new).performClick();
		started(MmsCreaterActivity.class);
	}

	@Test
	public void callLogAndContacts() {
		home();
		// Newest call first: Bob at 3000, then 111 at 1000; a call with no name shows its number.
		assertEquals("Bob", call(0));
		assertEquals("111", call(1));
		// 333 at date 2000 lands between them, at index 1, once the update broadcast makes the tab
		// reload.
		sql("insert into calls values('333',null,2000)");
		send(new Intent("com.socblue.callog.update").putExtra("count", 2));
		assertEquals("Call log(2)", text(R.id.txt_home_call_log));
		assertEquals("333", call(1));
		// Contacts come back as plain name strings, Amy before Zed; Abe, added later, goes first
		// after the sync broadcast.
		assertEquals("Amy", a.contactsView.getAdapter().getItem(0));
		a.contactsView.performItemClick(null, 0, 0);
		var i = started(ContactsDetailActivity.class);
		assertEquals("Amy", i.getStringExtra("name"));
		assertEquals(9L, i.getLongExtra("_id", 0));
		sql("insert into raw values(5,'Abe')");
		send("socblue.action.REPLYID_PHONE_BOOK_SYNC");
		assertEquals("Abe", a.contactsView.getAdapter().getItem(0));
	}

	/**
	 * Call-log items are maps; the name key holds the name, or the number for a call that has
	 * none.
	 */
	Object call(int i) {
		return ((Map<?, ?>) a.callLogView.getAdapter().getItem(i)).get("name");
	}

	@Test
	public void callTab() {
		home();
		a.simTwoButton.performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		((EditText) a.findViewById(R.id.call_digits)).setText("12345");
		a.simTwoButton.performClick();
		var i = started(DialCallActivity.class);
		assertEquals(1, i.getIntExtra("type", 0));
		assertEquals(2, i.getByteExtra("simId", (byte) 0));
		assertEquals("12345", i.getStringExtra("number"));
	}

	@Test
	public void settingsTab() {
		var w = app.getSystemService(WifiManager.class);
		var c = shadowOf(app.getSystemService(ConnectivityManager.class));
		w.setWifiEnabled(false);
		c.setActiveNetworkInfo(null);
		home();
		assertEquals("Wi-Fi: off", text(R.id.setting_wifi));
		assertEquals("Network: none", text(R.id.setting_network));
		w.setWifiEnabled(true);
		// Type 1 is TYPE_WIFI; the name the network row shows is written into mTypeName by
		// reflection, as newInstance takes no name.
		var n = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, true);
		ReflectionHelpers.setField(n, "mTypeName", "WIFI");
		c.setActiveNetworkInfo(n);
		send("socblue.action.REQUESTID_NETWORK_ENABLE");
		assertEquals("Wi-Fi: on", text(R.id.setting_wifi));
		assertEquals("Network: WIFI", text(R.id.setting_network));
		String sys = app.getString(R.string.systemRington), ogg = "file:///sdcard/ring/a.ogg";
		String def = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString();
		// A file URI shows its last segment; the media URI shows b.ogg, the file name of the only
		// audio row; the default URI shows systemRington on either row.
		assertEquals("a.ogg", pick(R.id.setting_incoming_ringtone, 1, ogg));
		assertEquals("b.ogg", pick(R.id.setting_sms_ringtone, 0, "content://media/external/audio/media/5"));
		assertEquals(sys, pick(R.id.setting_sms_ringtone, 0, def));
		assertEquals(sys, pick(R.id.setting_incoming_ringtone, 1, def));
		assertEquals("", pick(R.id.setting_sms_ringtone, 0, "content://settings/system/notification_sound"));
	}

	/**
	 * Clicks a ringtone row, checks the picker request (request code 1 for incoming calls, 0 for
	 * SMS, ringtone type for both), returns the given URI as the picked result and reads the row's
	 * new text.
	 */
	String pick(int row, int code, String uri) {
		a.findViewById(row).performClick();
		var r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, r.intent.getAction());
		assertEquals(code, r.requestCode);
		assertEquals(RingtoneManager.TYPE_RINGTONE, r.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(uri)));
		return text(row);
	}

	@Test
	public void backKeyExits() {
		home();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		var d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertFalse(a.isFinishing());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(a.exitRequested);
		assertTrue(a.isFinishing());
	}
}
