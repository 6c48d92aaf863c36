/*
 * Lists phone contacts that have a number for multiple selection and returns the chosen names and
 * numbers to the caller. onCreate creates the lists, attaches ContactsSearchWatcher to the search
 * box, loads all contacts with loadContacts(null) and then builds ContactsListAdapter.
 * loadContacts refills the same contacts list in place, so anything holding that list sees the new
 * entries. The select button returns RESULT_OK with two parallel string lists. The cancel button
 * returns RESULT_CANCELED.
 */
package com.tornenex.teleza;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.tornenex.teleza.core.Logger;
import com.tornenex.teleza.widget.StatusBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity to list and pick contact.
 */
public class ContactsListActivity extends Activity implements OnClickListener {

    /**
     * loadContacts reads columns by position: 0 is the name, 1 the number, 2 the row id and 3 the
     * contact id.
     */
    private final static String[] PROJECTION = { Phone.DISPLAY_NAME, Phone.NUMBER, Phone._ID, Phone.CONTACT_ID };

    ContactsListAdapter contactAdapter;

    /**
     * Cleared and refilled by each loadContacts call.
     */
    List contacts;

    private EditText searchInput;

    /**
     * Read when select is pressed, and emptied on both select and cancel.
     */
    List selectedContacts;
    /**
     * Keeps each contact to a single entry even when it has several phone rows. The id is recorded
     * before the number is checked, so if a contact's first row has an empty number, that
     * contact's later rows are skipped too.
     */
    private List seenContactIds = new ArrayList<Long>();

    private ListView listView;

    /**
     * Load the phone contacts matching the filter, one entry per contact.
     * 
     * @param filter search text, or null for all contacts
     */
    final void loadContacts(String filter) {
        contacts.clear();
        seenContactIds.clear();
        ContentResolver cr = getContentResolver();
        Cursor cursor = null;
        String select = null;
        String[] selectionArgs = null;
        // With a null filter there is no selection clause, so every phone row is returned.
        if (null != filter) {
            // Characters such as % or _ typed into the filter act as LIKE wildcards here.
            String contains = "%" + filter + "%";
            select = Phone.DISPLAY_NAME + " like ? or " + Phone.NUMBER + " like ?";
            selectionArgs = new String[] { contains, contains };
            // The sort-key clauses are added only when the filter consists solely of ASCII letters
            // and digits.
            Pattern pattern = Pattern.compile("[a-zA-Z0-9]*");
            Matcher matcher = pattern.matcher(filter);
            if (matcher.matches()) {
                // Also match the typed characters in order, each followed by a space, in the sort key.
                String key = "";
                for (int i = 0; i < filter.length(); i++) {
                    key += "%" + filter.charAt(i) + " ";
                }
                // For the filter "ab", the key becomes "%a %b %".
                key += "%";
                select += " or " + Phone.SORT_KEY_PRIMARY + " like ?";
                select += " or " + Phone.SORT_KEY_PRIMARY + " like ?";
                // The four arguments fill the four placeholders in order: name, number, the
                // character key on the sort key, and the plain contains pattern on the sort key.
                selectionArgs = new String[] { contains, contains, key, contains };
            }
        }
        try {
            // Rows come sorted by display name, so when a contact has several rows, the first one
            // in this order supplies its number.
            cursor = cr.query(Phone.CONTENT_URI, PROJECTION, select, selectionArgs, Phone.DISPLAY_NAME + " collate localized asc");
            if (null != cursor) {
                // On an empty result, isAfterLast is already true, so the loop adds nothing.
                cursor.moveToFirst();
                while (false == cursor.isAfterLast()) {
                    Long contactId = cursor.getLong(3);
                    if (!seenContactIds.contains(contactId)) {
                        seenContactIds.add(contactId);
                        String number = cursor.getString(1);
                        if (!TextUtils.isEmpty(number)) {
                            ContactItem item = new ContactItem(this);
                            String name = cursor.getString(0);
                            item.id = contactId;
                            item.name = name;
                            item.number = number;
                            contacts.add(item);
                        }
                    }
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            // A failing query is logged. Entries added before the failure stay in contacts.
            Logger.logError(e);
            Logger.log("t1", e.getLocalizedMessage());
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    @Override
    public void onClick(View view) {
        Logger.log("   Maia Click contact list view with id:" + view.getId());
        Intent intent = null;
        switch (view.getId()) {
        case R.id.select:
            // When nothing is selected, pressing select does nothing and the activity stays open.
            if (selectedContacts.size() > 0) {
                ArrayList name = new ArrayList<String>();
                ArrayList number = new ArrayList<String>();
                for (Iterator iterator = selectedContacts.iterator(); iterator.hasNext();) {
                    ContactItem item = (ContactItem) iterator.next();
                    name.add(item.name);
                    number.add(item.number);
                }
                intent = new Intent(this, MmsCreaterActivity.class);
                intent.putStringArrayListExtra("MMS_DST_PEOPLE_TO_SEND", name);
                intent.putStringArrayListExtra("MMS_DST_NUMBER_TO_SEND", number);
                // Names and numbers are parallel lists in the same order.
                ContactsListActivity.this.setResult(RESULT_OK, intent);
                // The selection is cleared only after the result intent has been filled.
                selectedContacts.clear();
                finish();
            }

            break;
        case R.id.cancel:
            selectedContacts.clear();
            // The cancel result carries no extras.
            setResult(RESULT_CANCELED, new Intent(this, MmsCreaterActivity.class));
            ContactsListActivity.this.finish();
            break;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_activity_list);
        ((StatusBarView) this.findViewById(R.id.idStatusBars)).start();

        listView = ((ListView) findViewById(R.id.listview));
        // Multiple choice lets several rows be checked at once for one result.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        findViewById(R.id.select).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        searchInput = (EditText) findViewById(R.id.mms_phoneNumber_search);
        setTitle(R.string.contacts);
        // Both lists must exist before loadContacts runs, because it starts by clearing contacts.
        contacts = new ArrayList<ContactItem>();
        selectedContacts = new ArrayList<ContactItem>();
        searchInput.addTextChangedListener(new ContactsSearchWatcher(this));
        loadContacts(null);
        // The adapter is created after the first load, so it starts with the full contact list.
        contactAdapter = new ContactsListAdapter(this, this);
        listView.setAdapter(contactAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
