/*
 * Handles the send-result broadcast for an outgoing SMS and acts only on the intent flagged as the
 * last part. It reports the message URI to the application, records a sent or failed status on
 * that message row, then hands the intent to SmsUtil.onSmsSent.
 */
package com.huaban.ui.view.message.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.message.dbhelper.SmsHelper;
import com.huaban.ui.view.message.utils.SmsUtil;

public class SmsSentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		boolean isLast = intent.getBooleanExtra("isLast", false);

		if (isLast) {
			String sms_uri = intent.getStringExtra("sms_uri");

			HuabanApplication.getInstance().receiveSms(sms_uri);

			String id = sms_uri.substring(sms_uri.lastIndexOf("/") + 1);

			// status 32 = pending, 64 = failed; type 2 = sent, 5 = failed
			switch (getResultCode()) {
			case Activity.RESULT_OK:
			case SmsManager.RESULT_ERROR_LIMIT_EXCEEDED:
				SmsHelper.updateSmsStatusAndType(id, 32, 2);
				break;
			case Activity.RESULT_CANCELED:
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			case SmsManager.RESULT_ERROR_RADIO_OFF:
			case SmsManager.RESULT_ERROR_NULL_PDU:
			case SmsManager.RESULT_ERROR_NO_SERVICE:
			// Unlisted result codes also count as a failure.
			default:
				SmsHelper.updateSmsStatusAndType(id, 64, 5);
				break;
			}

			SmsUtil.onSmsSent(context, intent);
		}
	}
}
