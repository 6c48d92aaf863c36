/*
 * Holds a contact row's four views, so ContactsListAdapter looks them up once per row and
 * afterwards reads them back from the view tag.
 */
package com.tornenex.teleza;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {
	public TextView nameView;
	public TextView numberView;
	public CheckBox checkBox;
	public ImageView headView;
	final ContactsListActivity contacts;

	ContactViewHolder(ContactsListActivity contactslistactivity) {
		super();
		contacts = contactslistactivity;
	}

}
