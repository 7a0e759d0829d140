package com.huaban.ui.view.message.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huaban.ui.view.memory.DataMemory;
import com.huaban.ui.view.message.utils.Logger;

/**
 * Hears an incoming SMS (android.provider.Telephony.SMS_RECEIVED) and has the thread list read
 * again. The notification is raised by SmsReceiverService once the message is in the provider.
 */
public class SmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.i("SmsReceiver", "sms received: " + intent.getAction());
		DataMemory.getInstance().asyncLoad(DataMemory.CHANGE_TYPE_MESSAGE, null);
	}
}
