/*
 * Shows the Wi-Fi state, the active network and two ringtone names, and forwards taps on the
 * ringtone rows to a SettingCallback with an index. The managers and the callback arrive through
 * setters after construction. refresh reads both managers and onClick calls the callback, so all
 * three must be set before those run. A chosen ringtone's name and URI are saved together in the
 * "settings" preferences, and the row text is updated at once.
 */
package com.tornenex.teleza.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornenex.teleza.R;
import com.tornenex.teleza.SettingCallback;

/**
 * The settings tab: Wi-Fi on or off, the active network, and the two message ringtones, whose rows
 * open the ringtone picker. The ringtones are kept in SharedPreferences.
 */
public class TabSettingView extends LinearLayout implements View.OnClickListener {

	private final SharedPreferences preferences;
	/**
	 * Null until its setter is called; refresh dereferences it without a check.
	 */
	private ConnectivityManager connectivityManager;
	private WifiManager wifiManager;
	private SettingCallback listener;

	public TabSettingView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		LayoutInflater.from(context).inflate(R.layout.tab_setting, this);
		findViewById(R.id.setting_sms_ringtone).setOnClickListener(this);
		findViewById(R.id.setting_incoming_ringtone).setOnClickListener(this);
	}

	public void setConnectivityManager(ConnectivityManager connectivityManager) {
		this.connectivityManager = connectivityManager;
	}

	public void setWifiManager(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	public void setListener(SettingCallback listener) {
		this.listener = listener;
	}

	/** Re-reads all it shows; the flag says the device changed the network settings. */
	public void refresh(boolean networkChanged) {
		Context context = getContext();
		((TextView) findViewById(R.id.setting_wifi)).setText(context.getString(R.string.setting_wifi,
				context.getString(wifiManager.isWifiEnabled() ? R.string.on : R.string.off)));
		NetworkInfo network = connectivityManager.getActiveNetworkInfo();
		((TextView) findViewById(R.id.setting_network)).setText(context.getString(R.string.setting_network,
				network != null && network.isConnected() ? network.getTypeName() : context.getString(R.string.none)));
		// The system ringtone label is the default for any name not yet saved.
		String system = context.getString(R.string.systemRington);
		((TextView) findViewById(R.id.setting_sms_ringtone)).setText(preferences.getString("smsRingtoneName", system));
		((TextView) findViewById(R.id.setting_incoming_ringtone)).setText(preferences.getString("incomingRingtoneName", system));
	}

	public void setSmsRingtone(String name, String uri) {
		// Name and URI go in one edit so they stay paired; apply commits to memory at once and
		// writes to disk in the background.
		preferences.edit().putString("smsRingtoneName", name).putString("smsRingtoneUri", uri).apply();
		((TextView) findViewById(R.id.setting_sms_ringtone)).setText(name);
	}

	public void setIncomingSmsRingtone(String name, String uri) {
		preferences.edit().putString("incomingRingtoneName", name).putString("incomingRingtoneUri", uri).apply();
		((TextView) findViewById(R.id.setting_incoming_ringtone)).setText(name);
	}

	public void onClick(View v) {
		// The incoming-message ringtone row gives 1, and any other clicked view gives 0; the
		// callback decides what to open.
		listener.onRingtoneClick(v.getId() == R.id.setting_incoming_ringtone ? 1 : 0);
	}
}
