/*
 * Listens for the broadcast whose action equals ContactMainActivity.TLM_ACTYION and then starts
 * DataMemory's asyncLoad with argument 3 and a null second argument.
 */
package com.huaban.ui.view.message.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huaban.ui.view.contacts.ContactMainActivity;
import com.huaban.ui.view.memory.DataMemory;

public class DownloadTlmDataReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ContactMainActivity.TLM_ACTYION)) {
			DataMemory.getInstance().asyncLoad(3, null);
		}
	}

}
