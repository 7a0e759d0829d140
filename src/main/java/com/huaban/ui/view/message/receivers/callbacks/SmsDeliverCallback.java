/*
 * Declares one handler taking the context and intent of an SMS delivery event.
 */
package com.huaban.ui.view.message.receivers.callbacks;

import android.content.Context;
import android.content.Intent;

public interface SmsDeliverCallback {
	public void onDeliver(Context context, Intent intent);
}
