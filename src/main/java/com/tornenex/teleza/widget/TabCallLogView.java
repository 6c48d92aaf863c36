/*
 * List view that queries the system call log for number, cached name and date, newest first. Each
 * call becomes a two-line row: the name, or the number when no name is cached, above the formatted
 * time. Each call to loadCallLog replaces the adapter with freshly read rows.
 */
package com.tornenex.teleza.widget;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.text.format.DateFormat;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.tornenex.teleza.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The call-log tab: the phone's calls, newest first, each with its name or number and its time.
 */
public class TabCallLogView extends ListView {

	private final HomeActivity activity;

	public TabCallLogView(Context context, HomeActivity activity) {
		super(context);
		this.activity = activity;
		loadCallLog();
	}

	public void loadCallLog() {
		ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		Cursor cursor = activity.getContentResolver().query(Calls.CONTENT_URI,
				new String[] { Calls.NUMBER, Calls.CACHED_NAME, Calls.DATE }, null, null, Calls.DATE + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				// Column 1 is the cached name; when it is null, the row falls back to column 0,
				// the raw number.
				row.put("name", cursor.isNull(1) ? cursor.getString(0) : cursor.getString(1));
				// Formats the call's epoch milliseconds as year-month-day and hour:minute in the
				// device's time zone.
				row.put("date", DateFormat.format("yyyy-MM-dd kk:mm", cursor.getLong(2)).toString());
				rows.add(row);
			}
			cursor.close();
		}
		setAdapter(new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "date" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
