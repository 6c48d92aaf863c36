/*
 * List view of raw contacts ordered by primary display name. loadContacts fills two parallel
 * lists: names for the adapter and ids for lookup. A tap opens the detail screen with that row's
 * name and raw contact id. Nothing is loaded at construction, so loadContacts must run before the
 * list shows anything; release empties it again.
 */
package com.tornenex.teleza.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tornenex.teleza.ContactsDetailActivity;

import java.util.ArrayList;

/**
 * The contacts tab: the phone's contacts by name; a tap opens the contact with its raw contact id.
 */
public class TabContactsView extends ListView implements AdapterView.OnItemClickListener {

	/**
	 * names and ids stay index-aligned: entry i of each comes from the same cursor row, and
	 * onItemClick relies on that.
	 */
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<Long> ids = new ArrayList<Long>();

	public TabContactsView(Context context) {
		super(context);
		setOnItemClickListener(this);
	}

	public void loadContacts() {
		names.clear();
		ids.clear();
		// COLLATE LOCALIZED sorts names by the device locale rather than by raw character code.
		Cursor cursor = getContext().getContentResolver().query(RawContacts.CONTENT_URI,
				new String[] { RawContacts._ID, RawContacts.DISPLAY_NAME_PRIMARY }, null, null,
				RawContacts.DISPLAY_NAME_PRIMARY + " COLLATE LOCALIZED ASC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ids.add(cursor.getLong(0));
				names.add(cursor.getString(1));
			}
			cursor.close();
		}
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
	}

	public void release() {
		// The adapter is detached before the lists are cleared, so the view is never bound to
		// emptied data.
		setAdapter(null);
		names.clear();
		ids.clear();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getContext(), ContactsDetailActivity.class);
		intent.putExtra("name", names.get(position));
		// position is the row index, which matches the list indices because no header rows are
		// added.
		intent.putExtra("_id", ids.get(position).longValue());
		getContext().startActivity(intent);
	}
}
