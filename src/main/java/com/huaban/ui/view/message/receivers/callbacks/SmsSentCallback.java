/*
 * Declares one handler taking the context and intent of an SMS send result.
 */
package com.huaban.ui.view.message.receivers.callbacks;

import android.content.Context;
import android.content.Intent;

public interface SmsSentCallback {
	public void onSent(Context context, Intent intent);
}
