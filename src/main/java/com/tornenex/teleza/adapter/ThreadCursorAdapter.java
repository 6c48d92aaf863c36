package com.tornenex.teleza.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.tornenex.teleza.R;

import java.util.Date;

/**
 * The rows of one conversation: the hidden _id, the text, its date and time, and whether it was
 * received, sent or is a draft. The list follows the store as it changes.
 */
public class ThreadCursorAdapter extends SimpleCursorAdapter {

	private final Context context;

	public ThreadCursorAdapter(Context context, Cursor cursor, String[] from, int[] to) {
		super(context, R.layout.mms_thread_item, cursor, from, to, FLAG_AUTO_REQUERY);
		this.context = context;
	}

	@Override
	public void setViewText(TextView view, String text) {
		if (view.getId() == R.id.mms_datetime) {
			Date date = new Date(Long.parseLong(text));
			text = DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
		} else if (view.getId() == R.id.mms_state) {
			int type = Integer.parseInt(text);
			text = context.getString(type == 3 ? R.string.mms_sent : type == 2 ? R.string.mms_draft : R.string.mms_received);
		}
		super.setViewText(view, text);
	}
}
