/*
 * Passes every edit of the reply field to MmsThreadActivity.updateCounter, which does the
 * counting.
 */
package com.tornenex.teleza;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the conversation screen's counter in step with the typed text.
 */
final class MmsTextWatcher implements TextWatcher {

	final MmsThreadActivity activity;

	MmsTextWatcher(MmsThreadActivity mmsThreadActivity) {
		activity = mmsThreadActivity;
	}

	/**
	 * This runs for deletions as well as typing, so the counter also goes back down.
	 */
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		MmsThreadActivity.updateCounter(activity, s);
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void afterTextChanged(Editable s) {
	}
}
