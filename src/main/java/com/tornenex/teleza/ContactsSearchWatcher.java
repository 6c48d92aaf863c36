/*
 * Reloads the contacts list on every edit of the search field, then tells the adapter to rebind
 * its rows.
 */
package com.tornenex.teleza;

import android.text.Editable;
import android.text.TextWatcher;

final class ContactsSearchWatcher implements TextWatcher {
	final ContactsListActivity activity;

	ContactsSearchWatcher(ContactsListActivity contactsListActivity) {
		super();
		activity = contactsListActivity;
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty field passes null to loadContacts; any other text is passed on as the query.
		if (s.length() == 0)
			this.activity.loadContacts(null);
		else
			this.activity.loadContacts(s.toString());
		this.activity.contactAdapter.notifyDataSetChanged();
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void afterTextChanged(Editable s) {
	}
}
