/*
 * Prunes the picked recipients after each edit of the recipients field. The field text is split on
 * commas, and a recipient stays only if its name matches one piece exactly.
 */
package com.tornenex.teleza;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Forgets each picked recipient whose name no longer stands in the recipients field.
 */
final class DigitsWatcher implements TextWatcher {

	final MmsCreaterActivity activity;

	DigitsWatcher(MmsCreaterActivity mmsCreaterActivity) {
		activity = mmsCreaterActivity;
	}

	public final void afterTextChanged(Editable s) {
		// The split does no trimming, so the text "Ann, Bob" yields " Bob". A recipient named
		// "Bob" would then be removed.
		List<String> parts = Arrays.asList(s.toString().split(","));
		// Removing through the iterator keeps the loop valid while it drops entries.
		for (Iterator<Recipient> iterator = activity.recipients.iterator(); iterator.hasNext();) {
			if (!parts.contains(iterator.next().name))
				iterator.remove();
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
