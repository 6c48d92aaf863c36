/*
 * Holds one contact's id, name, number and avatar bitmap; ContactsListAdapter fills in the bitmap
 * the first time the row is shown.
 */
package com.tornenex.teleza;

import android.graphics.Bitmap;

final class ContactItem {

	Bitmap photo;
	String number;
	String name;
	long id;
	final ContactsListActivity contacts;

	public ContactItem(ContactsListActivity contactslistactivity) {
		super();
		contacts = contactslistactivity;
	}
}
