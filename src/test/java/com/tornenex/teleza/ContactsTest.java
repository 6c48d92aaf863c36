/*
 * Robolectric tests of the contacts picker and the contact detail screen, run against a contacts
 * provider backed by an in-memory SQLite table. One test covers listing, filtering, multi-select
 * and the returned extras. The other covers the detail numbers, dialing under different SIM
 * states, and the edit and back buttons.
 */
package com.tornenex.teleza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.database.sqlite.*;
import android.net.Uri;
import android.view.View;
import android.widget.*;
import com.tornenex.teleza.control.DeviceController;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	static SQLiteDatabase db;

	/**
	 * Provider registered under the contacts authority: a query URI ending in "s" reads table t,
	 * any other query returns null, and writes do nothing.
	 */
	public static class P extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// Projection, selection, arguments and sort order go straight to SQLite, so the column
			// names the screens use must exist in table t.
			return u.toString().endsWith("s") ? db.query("t", p, s, a, null, null, o) : null;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() {
		db = SQLiteDatabase.create(null);
		// One table serves every contacts query; SQLite columns declared without types accept any
		// value.
		db.execSQL("create table t(_id,contact_id,raw_contact_id,display_name,data1,sort_key)");
		// Rows include one contact with two numbers under raw id 12, one whose sort key differs
		// from its display name, and one with no number.
		db.execSQL("insert into t values(1,1,11,'Bob','222','Bob'),(2,2,12,'Anna','111','Anna'),(3,2,12,'Anna','112','Anna'),"
				+ "(4,3,13,'Yu','333','YU AN'),(5,4,14,'Cy',null,'Cy')");
		// Registers the provider for "com.android.contacts", so both screens read this table.
		Robolectric.setupContentProvider(P.class, "com.android.contacts");
	}

	static String list(ContactsListActivity a) {
		String s = "";
		for (Object o : a.contacts)
			s += ((ContactItem) o).name + ((ContactItem) o).number + " ";
		return s;
	}

	static View row(ListView l, int i) {
		// Idles the main looper first so the list has laid out its child rows.
		ShadowLooper.idleMainLooper();
		return l.getChildAt(i);
	}

	static CheckBox tap(ListView l, int i) {
		CheckBox c = row(l, i).findViewById(R.id.checkbox_isCheck);
		c.performClick();
		return c;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void picksContacts() {
		ContactsListActivity a = Robolectric.buildActivity(ContactsListActivity.class).setup().get();
		ListView l = a.findViewById(R.id.listview);
		EditText in = a.findViewById(R.id.mms_phoneNumber_search);
		// Each contact is listed once, with its first number, and the contact with no number is
		// left out.
		assertEquals("Anna111 Bob222 Yu333 ", list(a));
		assertNotNull(((ImageView) row(l, 2).findViewById(R.id.contact_head)).getDrawable());
		tap(l, 0);
		tap(l, 1);
		// "an" also matches a sort key rather than a display name, leaving two rows.
		in.setText("an");
		assertEquals("Anna111 Yu333 ", list(a));
		// Filtered row 0 is the contact checked earlier, so this tap unchecks it; checks follow
		// the contact across filters, not the row position.
		assertFalse(tap(l, 0).isChecked());
		tap(l, 1);
		in.setText("");
		assertEquals("Anna111 Bob222 Yu333 ", list(a));
		click(a, R.id.select);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		// The result holds the chosen names and numbers as parallel lists in list order.
		assertEquals("[Bob, Yu]", "" + r.getStringArrayListExtra("MMS_DST_PEOPLE_TO_SEND"));
		assertEquals("[222, 333]", "" + r.getStringArrayListExtra("MMS_DST_NUMBER_TO_SEND"));
		a = Robolectric.buildActivity(ContactsListActivity.class).setup().get();
		click(a, R.id.cancel);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	static void call(ListView l, int s1, int s2) {
		// Sets both SIM codes through a status event, then taps row 1, whose number is 112,
		// passing the raw contact id as the item id.
		DeviceController.update(l.getContext(), new Intent("socblue.action.DEV_STATUS_EVT")
				.putExtra("state", (byte) 3).putExtra("sim1", (byte) s1).putExtra("sim2", (byte) s2));
		l.performItemClick(row(l, 1), 1, 12);
	}

	static void dialed(Activity a, int sim) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(DialCallActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("type", 0));
		assertEquals(sim, i.getByteExtra("simId", (byte) 0));
		assertEquals("112", i.getStringExtra("number"));
	}

	@Test
	public void showsAndDialsContact() {
		Activity a = Robolectric.buildActivity(ContactsDetailActivity.class, new Intent().putExtra("name", "Anna").putExtra("_id", 12L)).setup().get();
		assertEquals("Anna", ((TextView) a.findViewById(R.id.contact_detail_name)).getText());
		assertNotNull(((ImageView) a.findViewById(R.id.contact_img)).getDrawable());
		ListView l = a.findViewById(R.id.contact_detail_list);
		assertEquals("111", l.getAdapter().getItem(0));
		// With codes 2 and 2 a SIM chooser appears, and item 1 picks SIM 2.
		call(l, 2, 2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowLooper.idleMainLooper();
		dialed(a, 2);
		// Codes 2 and 0 dial SIM 1 directly; with 0 and 0 a toast appears and nothing starts.
		call(l, 2, 0);
		dialed(a, 1);
		call(l, 0, 0);
		assertEquals(a.getString(R.string.sim_null), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		click(a, R.id.contact_detail_edit);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, i.getAction());
		// Edit must open the raw contact URI built from the _id extra.
		assertEquals("content://com.android.contacts/raw_contacts/12", "" + i.getData());
		click(a, R.id.image_comback_btn);
		assertTrue(a.isFinishing());
	}
}
