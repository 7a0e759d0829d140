/*
 * Accepts the broadcasts delivered to it and ignores them, because onReceive has an empty body.
 */
package com.huaban.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmsSendReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
