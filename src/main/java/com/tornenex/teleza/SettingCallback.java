package com.tornenex.teleza;

import android.content.Intent;
import android.media.RingtoneManager;

/**
 * Opens the ringtone picker for a tapped settings row; the pick comes back to
 * HomeActivity.onActivityResult with request code 0 (SMS) or 1 (incoming SMS).
 */
public final class SettingCallback {

	final HomeActivity activity;

	SettingCallback(HomeActivity homeactivity) {
		activity = homeactivity;
	}

	public void onRingtoneClick(int requestCode) {
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
		activity.startActivityForResult(intent, requestCode);
	}
}
