/*
 * Lets the user write a text message to one or more recipients. Picks from ContactsListActivity
 * come back through onActivityResult; they are stored in recipients and appended by name to the
 * comma-separated digits field. sendMessage splits that field again, turns each part back into a
 * number, and hands each number to SmsSender.send. The reply receiver is registered in onResume
 * and unregistered in onPause, so it listens only while the screen is in front.
 */
package com.tornenex.teleza;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tornenex.teleza.core.Logger;
import com.tornenex.teleza.core.SimManager;
import com.tornenex.teleza.message.SmsSender;
import com.tornenex.teleza.widget.StatusBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MmsCreaterActivity extends Activity implements
		View.OnClickListener, View.OnFocusChangeListener {

	SimManager simManager = null;
	/**
	 * filterDigits keeps only these characters, so letters, spaces and dashes are dropped.
	 */
	String allowedChars = "+*#0123456789";
	String messageText;
	ArrayList<Recipient> recipients = new ArrayList<Recipient>();
	String currentNumber;
	Context context = this;

	boolean digitsFocused = true;
	boolean touchDown;
	boolean touchMoved;

	/**
	 * Return true if the given string is a numeric string that contains an
	 * arbitrary number of character '0' ~'9'.This could be an empty string.
	 * 
	 * @param src
	 *            : the string to check
	 */
	static boolean isNumeric(String src) {
		if (src != null) {
			for (int i = 0; i < src.length();) {
				if (!Character.isDigit(src.charAt(i))) {
					return false;
				} else {
					i++;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	EditText digitsInput;
	TextView contentView;
	TextView counterView;
	ImageButton sendButton;
	/**
	 * Overwritten with the mode passed on each sendMessage call.
	 */
	byte sendMode = 1;

	private final BroadcastReceiver smsReplyReceiver = new SmsReplyReceiver(this);

	/**
	 * Keeps characters in order that appear in allowedChars; "+86 138-0000" becomes "+861380000".
	 */
	final String filterDigits(String input) {
		StringBuffer source = new StringBuffer();

		for (int i = 0; i < input.length(); i++) {
			String currentChar = input.substring(i, i + 1);

			if (allowedChars.contains(currentChar)) {
				source.append(currentChar);
			}
		}

		return source.toString();
	}

	// Sends the typed text to every recipient; returns 0 when sent, 1 otherwise
	static int sendMessage(MmsCreaterActivity activity, byte mode) {
		// An empty digits field or empty text returns 1 silently. Text of only whitespace shows
		// the content_null toast and also returns 1.
		if (activity.digitsInput.length() != 0 && activity.contentView.length() != 0) {
			activity.sendMode = mode;
			activity.messageText = activity.contentView.getText().toString();

			if (activity.messageText != null && activity.messageText.trim().length() != 0) {
				activity.messageText = activity.messageText.trim();
				String input = activity.digitsInput.getText().toString();
				ArrayList<String> numbers = new ArrayList<String>();
				ArrayList<Recipient> matched = new ArrayList<Recipient>();
				String[] parts = input.split(",");

				// Each part is first matched against recipient names, and the first match that no
				// earlier part took wins, so two recipients with one name get one part each. A
				// part that matches no name is kept only if it is all digits, so a typed
				// "+8613..." or "138-0000" is dropped. Empty parts such as the middle one in
				// "a,,b" pass isNumeric and are then skipped by the length check below.
				for (int i = 0; i < parts.length; i++) {
					boolean found = false;
					for (Recipient recipient : activity.recipients) {
						if (recipient.name.equals(parts[i]) && !matched.contains(recipient)) {
							matched.add(recipient);
							numbers.add(activity.filterDigits(recipient.number));
							found = true;
							break;
						}
					}
					if (!found && isNumeric(parts[i])) {
						numbers.add(parts[i]);
					}
				}

				// The button is disabled for the whole send loop. Afterwards only the message text
				// is cleared; the digits field stays as it was.
				activity.sendButton.setClickable(false);
				for (String number : numbers) {
					// With "Ann,,123" and a recipient named Ann, two sends run: Ann's filtered
					// number and "123". The empty part is skipped here.
					if (number.length() > 0) {
						activity.currentNumber = number;
						Logger.log("mNumber: " + activity.currentNumber);
						SmsSender.send(activity.context, activity.messageText, mode, number);
					}
				}
				activity.contentView.setText("");
				activity.sendButton.setClickable(true);
				return 0;
			}

			Toast.makeText(activity.context,
					activity.context.getString(R.string.content_null),
					Toast.LENGTH_LONG).show();
		}
		return 1;
	}

	DigitsWatcher digitsWatcher = new DigitsWatcher(this);
	LinearLayout sendLayout;

	/**
	 * The SIM chosen by the caller's "simId" extra, or 0 when the extra is absent.
	 */
	byte simId = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (resultCode) {
			case RESULT_OK:
				Bundle resultBundle = data.getExtras();
				ArrayList<String> peoples = resultBundle
						.getStringArrayList("MMS_DST_PEOPLE_TO_SEND");
				ArrayList<String> tels = resultBundle
						.getStringArrayList("MMS_DST_NUMBER_TO_SEND");
				// Names and numbers are paired by index, so lists of different lengths stop all
				// processing of the result.
				if (peoples.size() != tels.size()) {
					Logger.log("   Soc err, peoples and tels size not equals.");
					return;
				}

				for (int i = 0; i < peoples.size(); i++) {
					Recipient tmp = new Recipient(this);
					tmp.name = peoples.get(i);
					tmp.number = tels.get(i);
					boolean had = false;
					Logger.log("###");
					for (Recipient swap : recipients) {
						Logger.log("swap.name: " + swap.name + "number: "
								+ swap.number);
						// A recipient counts as a duplicate only when both name and number match.
						// Two entries with the same name and different numbers are both added, and the
						// field gets that name once for each.
						if (swap.name.equals(tmp.name)
								&& swap.number.equals(tmp.number)) {
							had = true;
							Logger.log("had");
							break;
						}
					}
					if (!had) {
						recipients.add(tmp);

						// A comma is added first only when the field is non-empty and does not
						// already end with one, so "123" becomes "123,Ann,".
						if (!digitsInput.getText().toString().endsWith(",")
								&& digitsInput.getText().toString().length() != 0) {
							digitsInput.append(",");
						}

						digitsInput.append(tmp.name + ",");
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_comback_btn:
			finish();
			break;

		case R.id.contact_add_btn:
			Intent intent = new Intent(this, ContactsListActivity.class);
			// The result is handled without checking the request code 0 passed here.
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log("   Maia SMS Dialog created.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mms_creater);

		((StatusBarView) findViewById(R.id.idStatusBar)).start();

		simManager = SimManager.getInstance();

		digitsInput = (EditText) findViewById(R.id.digits);
		digitsInput.setOnFocusChangeListener(this);
		digitsInput.setSelected(false);

		findViewById(R.id.contact_add_btn).setOnClickListener(this);
		findViewById(R.id.image_comback_btn).setOnClickListener(this);

		contentView = (TextView) findViewById(R.id.mms_content);
		counterView = (TextView) findViewById(R.id.mms_text_counter);
		sendButton = (ImageButton) findViewById(R.id.btn_send_msg);
		sendLayout = (LinearLayout) findViewById(R.id.linear_send_msg);

		Intent intent = getIntent();
		if (intent != null) {
			simId = intent.getByteExtra("simId", (byte) 0);
		}

		sendLayout.setOnTouchListener(new SendTouchListener(this));

		// The watcher receives the activity, so it can update the counter and send controls
		// declared above.
		contentView.addTextChangedListener(new ContentWatcher(this));

		// A caller can prefill the message text through this extra.
		if (getIntent().hasExtra("MMS_DEFAULT_CONTENT")) {
			Bundle bundle = getIntent().getExtras();
			String mContent = bundle
					.getString("MMS_DEFAULT_CONTENT");
			contentView.setText(mContent);
		}
	}

	@Override
	protected void onDestroy() {
		((StatusBarView) findViewById(R.id.idStatusBar)).stop();
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.digits:
			Logger.log("####hasFocus");
			break;
		}
	}

	@Override
	protected void onPause() {
		// Unregistered here because onResume registers it again each time.
		unregisterReceiver(smsReplyReceiver);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		IntentFilter smsReplyFilter = new IntentFilter();
		smsReplyFilter.addAction("socblue.action.REPLYID_SMS");
		registerReceiver(smsReplyReceiver, smsReplyFilter);
	}
}
