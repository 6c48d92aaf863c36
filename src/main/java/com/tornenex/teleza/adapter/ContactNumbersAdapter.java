/*
 * Lists the phone numbers of a single contact, one row per number. Rows are inflated only when no
 * recycled view is passed in.
 */
package com.tornenex.teleza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornenex.teleza.R;

import java.util.ArrayList;

/**
 * One row a phone number of one contact; the row's txt_number is what a tap dials.
 */
public class ContactNumbersAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final String name;
	private final ArrayList<String> numbers;
	/**
	 * This single id is shared by all rows of the list.
	 */
	private final long contactId;

	public ContactNumbersAdapter(Context context, String name, ArrayList<String> numbers, long contactId) {
		inflater = LayoutInflater.from(context);
		this.name = name;
		this.numbers = numbers;
		this.contactId = contactId;
	}

	public int getCount() {
		return numbers.size();
	}

	public Object getItem(int position) {
		return numbers.get(position);
	}

	public long getItemId(int position) {
		// Every position returns the contact's id rather than the row index.
		return contactId;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = inflater.inflate(R.layout.contact_number_item, parent, false);
		((TextView) view.findViewById(R.id.txt_number)).setText(numbers.get(position));
		// Each row carries the contact's name as its content description. A row view alone
		// therefore yields both the name and the number.
		view.setContentDescription(name);
		return view;
	}
}
