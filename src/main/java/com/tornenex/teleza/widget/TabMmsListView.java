/*
 * Inflates the message tab and lists one row per number. It queries the app's message provider by
 * descending id and keeps only the first message seen for each number. Tapping a row opens the
 * thread screen for that number, and the new-message button opens the composer.
 */
package com.tornenex.teleza.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.tornenex.teleza.MmsCreaterActivity;
import com.tornenex.teleza.MmsThreadActivity;
import com.tornenex.teleza.R;
import com.tornenex.teleza.adapter.MessageProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SMS tab: one row a number with its newest message, and a button for a new message.
 */
public class TabMmsListView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

	private final ListView listView;
	/**
	 * Rows backing the adapter; onItemClick indexes into this same list, so it must match what the
	 * adapter shows.
	 */
	private final ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();

	public TabMmsListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.tab_mms, this);
		listView = (ListView) findViewById(R.id.mms_list);
		listView.setOnItemClickListener(this);
		findViewById(R.id.mms_new).setOnClickListener(this);
		loadMessages();
	}

	public void loadMessages() {
		// LinkedHashMap keeps insertion order, so rows stay ordered by their highest message id.
		LinkedHashMap<String, Map<String, String>> threads = new LinkedHashMap<String, Map<String, String>>();
		Cursor cursor = getContext().getContentResolver().query(MessageProvider.CONTENT_URI,
				new String[] { "number", "mms" }, null, null, "_id DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Only the first row per number is kept; for example, ids 9, 7 and 4 for one
				// number keep 9.
				if (!threads.containsKey(cursor.getString(0))) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("number", cursor.getString(0));
					row.put("mms", cursor.getString(1));
					threads.put(cursor.getString(0), row);
				}
			}
			cursor.close();
		}
		// The field list is refilled rather than replaced, so onItemClick reads the same data the
		// new adapter shows.
		rows.clear();
		rows.addAll(threads.values());
		listView.setAdapter(new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
				new String[] { "number", "mms" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getContext(), MmsThreadActivity.class);
		// The number is sent as both name and number; no contact lookup happens here.
		intent.putExtra("name", rows.get(position).get("number"));
		intent.putExtra("number", rows.get(position).get("number"));
		getContext().startActivity(intent);
	}

	public void onClick(View v) {
		getContext().startActivity(new Intent(getContext(), MmsCreaterActivity.class));
	}
}
