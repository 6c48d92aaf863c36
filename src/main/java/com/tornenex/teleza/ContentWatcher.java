package com.tornenex.teleza;

import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters the text has left, with the part count once it needs more than one
 * message, for example "106 / 2".
 */
final class ContentWatcher implements TextWatcher {

	final MmsCreaterActivity activity;

	ContentWatcher(MmsCreaterActivity mmsCreaterActivity) {
		activity = mmsCreaterActivity;
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		int[] lengths = SmsMessage.calculateLength(s, false);
		activity.counterView.setText(lengths[0] > 1 ? lengths[2] + " / " + lengths[0] : String.valueOf(lengths[2]));
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void afterTextChanged(Editable s) {
	}
}
