/*
 * Logs the paired address from CallLogManager when a Bluetooth pairing request arrives.
 */
package com.tornenex.teleza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tornenex.teleza.core.CallLogManager;

public class PairRecevier extends BroadcastReceiver  {


	@Override
	public void onReceive(Context context, Intent intent) {

		if(intent==null||intent.getAction()==null)
			return;
		
		// CallLogManager is initialised and the address is read for every non-null action, before
		// the action is checked.
		CallLogManager.init(context);
		
		String pairedAddress=CallLogManager.getPairedAddress();
		
		if (intent.getAction().equals(
				"android.bluetooth.device.action.PAIRING_REQUEST"))
		{
			Log.i("t4", " paire "+pairedAddress);
		}

		
	}

}
