/*
 * Shows the messages for one phone number from MessageProvider, sends replies and keeps unsent
 * text as a type 2 draft row. onCreate marks the number's type 0 rows as type 1, lists every other
 * non-draft row and loads any draft into the field. onPause writes the field back by creating,
 * updating or deleting that row. Dialogs opened from the list report back through the shared
 * MmsThreadHandler by message code.
 */
package com.tornenex.teleza;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tornenex.teleza.adapter.MessageProvider;
import com.tornenex.teleza.adapter.MmsDraftStore;
import com.tornenex.teleza.adapter.ThreadCursorAdapter;
import com.tornenex.teleza.core.SimManager;
import com.tornenex.teleza.dialog.LongClickDialog;
import com.tornenex.teleza.dialog.MultiNumberDialog;
import com.tornenex.teleza.dialog.NumberActionDialog;
import com.tornenex.teleza.message.SmsSender;
import com.tornenex.teleza.util.AvatarLoader;
import com.tornenex.teleza.util.SimStatusChecker;
import com.tornenex.teleza.widget.StatusBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MmsThreadActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private ListView threadList;
	boolean sim1Signed, sim2Signed;
	SimManager simManager = null;
	ImageButton sendButton;
	LinearLayout sendMsgsLayout;
	TextView counterText, contentEdit;
	Context context = this;
	/**
	 * Registered in onResume and unregistered in onPause, so it only receives while the screen is
	 * in front.
	 */
	private final BroadcastReceiver replyReceiver = new MmsTimeoutReceiver(this, (byte) 0);
	String number, content;
	/**
	 * Holds the SIM of the last sendContent call; MmsThreadHandler reuses it when resending.
	 */
	int simId;
	/**
	 * Holds the SIM preset by the launching intent; 0 means none, and the send listener then picks
	 * one.
	 */
	byte simSlot = 0;
	String dialChars = "+*#0123456789";
	MmsThreadHandler handler = new MmsThreadHandler(this, (byte) 0);
	/**
	 * hasDraft tells whether draftId names an existing type 2 row for this number.
	 */
	private boolean hasDraft;
	private int draftId;
	ClipboardManager clipboard;

	// Sends the typed text on the given SIM; returns 0 when it was sent, 1 otherwise
	static int sendContent(MmsThreadActivity activity, byte simId) {
		// An empty field returns 1 at once, and blanks-only text shows a toast and returns 1.
		// Otherwise "  hi " is sent as "hi" and the field is cleared, which makes onPause delete
		// the draft.
		if (activity.contentEdit.length() != 0) {
			activity.simId = simId;
			activity.content = activity.contentEdit.getText().toString();
			if (activity.content == null || activity.content.trim().length() == 0)
				Toast.makeText(activity.context, activity.context.getString(R.string.content_null), Toast.LENGTH_LONG).show();
			else {
				activity.content = activity.content.trim();
				SmsSender.send(activity.context, activity.content, simId, activity.number);
				activity.contentEdit.setText("");
				return 0;
			}
		}
		return 1;
	}

	// Shows the remaining characters, prefixed by the part count for multipart messages
	static void updateCounter(MmsThreadActivity activity, CharSequence text) {
		// Index 0 is the part count and index 2 the units left, so {2, 200, 106, 1} shows "106 /
		// 2", while a single part shows only the remaining count.
		int[] lengths = SmsMessage.calculateLength(text, false);
		int messageCount = lengths[0];
		int remaining = lengths[2];
		String counter = messageCount > 1 ? remaining + " / " + messageCount : String.valueOf(remaining);
		activity.counterText.setText(counter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mms_thread);

		simManager = SimManager.getInstance();

		((StatusBarView) this.findViewById(R.id.idStatusBar)).start();

		sim1Signed = simManager.isSimSigned((byte) 1);
		sim2Signed = simManager.isSimSigned((byte) 2);

		contentEdit = (TextView) findViewById(R.id.mms_content);
		counterText = (TextView) findViewById(R.id.mms_text_counter);
		sendButton = (ImageButton) findViewById(R.id.btn_send_msg);
		this.clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		final Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		if (intent != null)
			simSlot = intent.getByteExtra("simId", (byte) 0);

		((TextView) findViewById(R.id.contact_title)).setText(name);

		// keep only the dialable characters of the number
		String srcNumber = intent.getStringExtra("number");
		// Drops each character not in dialChars, e.g. "(555) 123-4567" becomes "5551234567" and
		// "+1 555" becomes "+1555".
		StringBuffer sb = new StringBuffer();
		String tmp;
		for (int i = 0; i < srcNumber.length(); ++i) {
			tmp = srcNumber.substring(i, i + 1);
			if (dialChars.contains(tmp))
				sb.append(tmp);
		}
		number = sb.toString();
		((TextView) findViewById(R.id.contact_number)).setText(number);
		((ImageView) findViewById(R.id.contact_img)).setImageBitmap(AvatarLoader.loadAvatar(this, name, number));

		// Marks this number's type 0 rows as type 1 before they are listed.
		ContentValues valuesUpdate = new ContentValues();
		valuesUpdate.put("type", Integer.valueOf(1));
		getContentResolver().update(MessageProvider.CONTENT_URI, valuesUpdate, "number='" + number + "' AND type=0", null);

		String[] from = { "_id", "mms", "atTime", "type" };
		// Draft rows are left out of the list; ascending _id puts the highest id last, and
		// setSelection below scrolls to it.
		Cursor cursor = getContentResolver().query(MessageProvider.CONTENT_URI, from, "number='" + number + "' AND type!=2",
				null, "_id asc");
		startManagingCursor(cursor);
		int[] to = { R.id._id, R.id.mms_content, R.id.mms_datetime, R.id.mms_state };
		ListAdapter adapter = new ThreadCursorAdapter(this, cursor, from, to);
		threadList = (ListView) findViewById(R.id.mms_thread_list);
		threadList.setAdapter(adapter);
		threadList.setOnItemLongClickListener(this);
		threadList.setOnItemClickListener(this);
		threadList.setSelection(adapter.getCount() - 1);

		// The watcher is attached before any draft is restored, so setting the draft text below
		// fires it too.
		contentEdit.addTextChangedListener(new MmsTextWatcher(this));

		findViewById(R.id.image_comback_btn).setOnClickListener(new BackClickListener(this));

		// restore a saved draft (type 2) for this number
		cursor = getContentResolver().query(MessageProvider.CONTENT_URI, new String[] { "_id", "mms" },
				"number='" + number + "' AND type=2", null, null);
		// Only the first type 2 row is restored, and its _id becomes draftId for onPause.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			draftId = cursor.getInt(0);
			contentEdit.setText(cursor.getString(1));
			hasDraft = true;
		} else
			hasDraft = false;
		cursor.close();

		content = contentEdit.getText().toString();

		sendMsgsLayout = (LinearLayout) findViewById(R.id.linear_send_msgs);
		sendMsgsLayout.setOnTouchListener(new MmsSendTouchListener(this));
	}

	@Override
	protected void onDestroy() {
		((StatusBarView) this.findViewById(R.id.idStatusBar)).stop();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Collects each run of 5 to 22 digits in the tapped message. "call 12345 or 987654321"
		// yields two runs and opens MultiNumberDialog, one run opens the call dialog, and no run
		// does nothing.
		Pattern continuousNumberPattern = Pattern.compile("\\d{5,22}");
		String content = ((TextView) view.findViewById(R.id.mms_content)).getText().toString();
		Matcher matcher = continuousNumberPattern.matcher(content);
		ArrayList<String> numbers = new ArrayList<String>();
		while (matcher.find()) {
			numbers.add(matcher.group());
		}

		if (numbers.size() == 1)
			showCallDialog(numbers.get(0));
		else if (numbers.size() > 1)
			new MultiNumberDialog(context, handler, 687411, numbers).show();
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Returning true consumes the long press, so the item click does not also run; the dialog
		// reports through handler under code 105614.
		new LongClickDialog(context, handler, 105614, view).show();
		return true;
	}

	@Override
	protected void onPause() {
		unregisterReceiver(replyReceiver);

		String draftContent = contentEdit.getText().toString();
		// draftId is only meaningful while hasDraft is true, and the delete and the update both
		// use it.
		String where = "_id=" + draftId;
		if (draftContent == null || draftContent.length() == 0) {
			if (hasDraft) {
				getContentResolver().delete(MessageProvider.CONTENT_URI, where, null);
				hasDraft = false;
			}
		} else { // 有内容
			if (hasDraft) {
				// 更新
				ContentValues values = new ContentValues();
				values.put("mms", draftContent);
				getContentResolver().update(MessageProvider.CONTENT_URI, values, where, null);
			} else {
				// 新建
				draftId = (int) ContentUris.parseId(MmsDraftStore.saveMessage(this, 1, number, 2, draftContent, System.currentTimeMillis()));
				hasDraft = true;
			}
		}

		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("socblue.action.REPLYID_SMS");
		registerReceiver(replyReceiver, filter);
	}

	final void showCallDialog(String number) {
		new NumberActionDialog(context, number).show();
	}
}
