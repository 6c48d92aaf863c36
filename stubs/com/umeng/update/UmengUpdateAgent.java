/*
 * Stand-in for the analytics maker's update service, which no registry serves: it checks for a
 * newer version of the app and, having no server to ask, finds none.
 */
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class UmengUpdateAgent {

	private static boolean updateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (updateOnlyWifi && (network == null || network.getType() != ConnectivityManager.TYPE_WIFI))
			Log.i("UmengUpdateAgent", "not on Wi-Fi: no update check");
		else
			Log.i("UmengUpdateAgent", "no update found");
	}
}
