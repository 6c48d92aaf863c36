/*
 * Binds ContactsListActivity.contacts to list rows and keeps the activity's selectedContacts in
 * step with each row's checkbox. Rows are recycled through a ContactViewHolder kept in the view
 * tag, and avatars are cached on each ContactItem. Selection is matched by id, so a row stays
 * checked after the contacts list is rebuilt with new instances.
 */
package com.tornenex.teleza;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornenex.teleza.core.Logger;
import com.tornenex.teleza.util.AvatarLoader;

final class ContactsListAdapter extends BaseAdapter implements
		CompoundButton.OnCheckedChangeListener {
	final ContactsListActivity activity;
	private Context context;
	private LayoutInflater inflater;

	public ContactsListAdapter(ContactsListActivity contactsListActivity,
			Context context) {
		super();
		activity = contactsListActivity;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public final int getCount() {
		return this.activity.contacts.size();
	}

	/**
	 * Returns the position itself; callers get contact data from activity.contacts, not from this.
	 */
	public final Object getItem(int i) {
		return Integer.valueOf(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int position, View view, ViewGroup viewgroup) {
		ContactViewHolder holder;
		String name;
		String number;
		long selectId;
		Bitmap contactImage;
		boolean checked;
		// A new row inflates the layout and looks up its four views once; a recycled row reuses
		// the holder stored in its tag.
		if (view == null) {
			holder = new ContactViewHolder(this.activity);
			view = inflater.inflate(R.layout.contact_item, null);
			holder.nameView = (TextView) view.findViewById(R.id.contact_name);
			holder.numberView = (TextView) view.findViewById(R.id.contact_phoneNumber);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_isCheck);
			holder.headView = (ImageView) view.findViewById(R.id.contact_head);
			view.setTag(holder);
		} else {
			holder = (ContactViewHolder) view.getTag();
		}
		selectId = -1;
		name = null;
		number = null;
		contactImage = null;
		int i = activity.contacts.size();
		checked = false;
		if (position < i) {
			ContactItem contactItem = (ContactItem) this.activity.contacts
					.get(position);
			name = contactItem.name;
			number = contactItem.number;
			selectId = contactItem.id;
			contactImage = contactItem.photo;
		}
		// The tag gives onCheckedChanged this row's position, and the tag and listener are both
		// set before setChecked, so a change fired while binding acts on this row's contact.
		holder.checkBox.setTag(Integer.valueOf(position));
		holder.checkBox.setOnCheckedChangeListener(this);
		if (contactImage != null) {
			holder.headView.setImageBitmap(contactImage);
		} else {
			// When the item has no cached photo, an avatar is built from the name and number and
			// stored on the item, so later binds reuse it.
			contactImage = AvatarLoader.loadAvatar(context, name, number);
			((ContactItem) this.activity.contacts.get(position)).photo = contactImage;
			holder.headView.setImageBitmap(contactImage);
		}

		// The row is checked when any selected item has the same id; for example, with selected
		// ids {3, 7}, the contact with id 7 is checked.
		for (int j = 0; j < this.activity.selectedContacts.size(); ++j) {
			if (selectId != ((ContactItem) this.activity.selectedContacts
					.get(j)).id) {
				continue;
			}
			checked = true;
			break;
		}

		holder.checkBox.setChecked(checked);
		if (name == null) {
			name = "";
		}

		holder.nameView.setText(name);
		holder.numberView.setText(number);

		return view;
	}

	public final void onCheckedChanged(CompoundButton compoundButton,
			boolean flag) {
		Logger.log("   Lena Contacts Check Changed");
		int i = ((Integer) compoundButton.getTag()).intValue();
		ContactItem contactItem = (ContactItem) this.activity.contacts.get(i);
		if (flag) {
			boolean alreadySelected = false;
			// Checking adds the contact only when no selected item already has its id, so checking
			// never adds a second entry for the same id.
			for (int j = 0; j < this.activity.selectedContacts.size(); ++j) {
				if (contactItem.id == ((ContactItem) this.activity.selectedContacts.get(j)).id) {
					alreadySelected = true;
					break;
				}
			}
			if (!alreadySelected) {
				this.activity.selectedContacts.add(contactItem);
			}
			return;
		}
		int selected = -1;
		for (int j = 0; j < this.activity.selectedContacts.size(); ++j) {
			if (contactItem.id == ((ContactItem) this.activity.selectedContacts.get(j)).id) {
				selected = j;
				break;
			}
		}
		// The selected entry with the same id goes, even when a search has since made a new
		// instance for that contact.
		if (selected >= 0) {
			this.activity.selectedContacts.remove(selected);
		}
	}

}
