/*
 * Declares one handler taking the context and intent of a received SMS.
 */
package com.huaban.ui.view.message.receivers.callbacks;

import android.content.Context;
import android.content.Intent;

public interface SmsReceiveCallback {
	public void onReceived(Context context, Intent intent);
}
