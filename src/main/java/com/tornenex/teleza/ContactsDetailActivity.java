/*
 * Shows one contact's name, photo and phone numbers, and dials a tapped number on a ready SIM.
 * onCreate reads the name and id from the intent extras. onResume reloads the photo and numbers
 * from the contacts provider every time the activity resumes, so changes made through the edit
 * button appear on return. A tap checks SIM readiness and either opens SignInDialog to choose a
 * SIM or dials directly, with SIM 1 taking priority. The status bar view runs from onCreate to
 * onDestroy.
 */
package com.tornenex.teleza;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tornenex.teleza.adapter.ContactNumbersAdapter;
import com.tornenex.teleza.core.SimManager;
import com.tornenex.teleza.dialog.SignInDialog;
import com.tornenex.teleza.util.AvatarLoader;
import com.tornenex.teleza.util.SimStatusChecker;
import com.tornenex.teleza.widget.StatusBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ContactsDetailActivity extends Activity implements OnClickListener, OnItemClickListener {

    /**
     * Given to SignInDialog as its listener when both SIMs make a choice necessary.
     */
    private ContactsDetailHandler callListener = new ContactsDetailHandler(this, (byte) 0);

    /**
     * Both flags are refreshed from SimManager on every tap in onItemClick before they are read.
     */
    private boolean hasSim1;
    private boolean hasSim2;

    /**
     * Builds the dial intent from the number text in the tapped row's txt_number view and the
     * given SIM.
     */
    private void dialContactNumber(byte sim, View view) {
        startActivity(DialCallActivity.createIntent(1, sim, ((TextView) view.findViewById(R.id.txt_number)).getText().toString()));
    }

    private ContactNumbersAdapter adapter;
    private ListView listView;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.image_comback_btn:
            finish();
            break;
        case R.id.contact_detail_edit:
            Intent intent = new Intent(Intent.ACTION_EDIT);
            // contactId is used as a raw contact id, matching the RAW_CONTACT_ID filter in
            // onResume.
            Uri uri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, contactId);
            intent.setData(uri);
            startActivity(intent);
            break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_detail);

        listView = (ListView) this.findViewById(R.id.contact_detail_list);

        // The caller must supply the extras "name" and "_id". Without any extras, bundle is null
        // and the next line throws. Bundle.getLong returns 0 if only "_id" is missing.
        Bundle bundle = getIntent().getExtras();
        contactName = bundle.getString("name");
        contactId = bundle.getLong("_id");

        TextView nameTextView = (TextView) this.findViewById(R.id.contact_detail_name);
        nameTextView.setText(contactName);

        this.findViewById(R.id.image_comback_btn).setOnClickListener(this);

        this.findViewById(R.id.contact_detail_edit).setOnClickListener(this);

        ((StatusBarView) findViewById(R.id.idStatusBar)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((StatusBarView) findViewById(R.id.idStatusBar)).stop();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        SimManager manager = SimManager.getInstance();
        hasSim1 = manager.isSimReady((byte) 1);
        hasSim2 = manager.isSimReady((byte) 2);

        // If neither SIM is ready, the user sees a toast and nothing is dialled.
        if (!hasSim1 && !hasSim2) {
            Toast.makeText(this, getString(R.string.sim_null), Toast.LENGTH_LONG).show();
            return;
        }

        if (SimStatusChecker.needsSimChoice(hasSim1, hasSim2)) {
            ArrayList list = new ArrayList();
            list.add(((TextView) view.findViewById(R.id.txt_number)).getText().toString());
            // The tapped number is passed as a one-item list. The dialog reports the user's choice
            // through callListener.
            SignInDialog dialog = new SignInDialog(ContactsDetailActivity.this, callListener, 10590254, list);
            dialog.show();
            return;
        }

        // Readiness is asked again here rather than read from the flags. SIM 1 is tried before SIM
        // 2.
        if (manager.isSimReady((byte) 1)) {
            dialContactNumber((byte) 1, view);
        } else if (manager.isSimReady((byte) 2)) {
            dialContactNumber((byte) 2, view);
        } else {
            Toast.makeText(this, this.getString(R.string.call_noSigin), Toast.LENGTH_LONG).show();
        }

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
        ImageView icon = (ImageView) this.findViewById(R.id.contact_img);
        // The photo is reloaded on every resume, so a photo changed through the editor shows on
        // return.
        Bitmap image = AvatarLoader.loadPhoto(this, contactId);
        icon.setImageBitmap(image);

        listView.setOnItemClickListener(this);

        String[] projection = { Phone.DISPLAY_NAME, Phone.NUMBER };
        // The id is a long, so the concatenated selection holds only digits.
        String selection = Data.RAW_CONTACT_ID + "=" + contactId;

        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, projection, selection, null, null);
        if (cursor != null) {
            // When the contact has no phone rows, no new adapter is set, and the list keeps
            // whatever adapter it already had.
            if (cursor.moveToFirst()) {

                ArrayList numbers = new ArrayList<String>();

                // Column 1 is Phone.NUMBER, following the order of the projection. The loop reads
                // exactly getCount rows from the first one.
                for (int i = 0; i < cursor.getCount(); i++) {
                    String number = cursor.getString(1);
                    numbers.add(number);
                    cursor.moveToNext();
                }

                // A fresh adapter replaces the previous one on each resume.
                adapter = new ContactNumbersAdapter(this, contactName, numbers, contactId);
                listView.setAdapter(adapter);
            }
            cursor.close();
        }

    }

    /**
     * contactName and contactId are set once in onCreate and read in onResume and onClick.
     */
    private String contactName;
    private long contactId;
}
