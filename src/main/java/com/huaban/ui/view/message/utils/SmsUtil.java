package com.huaban.ui.view.message.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.e9.common.bean.Message;
import com.e9.common.util.McuMessageUtils;
import com.e9.doors.bean.SendSmsReq;
import com.e9.doors.bean.SendSmsResp;
import com.huaban.services.connection.TcpMessageSend;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.kb.KbTaskMainActivity;
import com.huaban.ui.view.message.ConstantValue;
import com.huaban.ui.view.message.MessagListActivity;
import com.huaban.ui.view.message.dbhelper.SmsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sending, drafts and notifications of the message screens. Every message the app sends is first
 * written to the SMS provider (type 4, outbox); SmsSentReceiver later marks the row sent (type 2)
 * or failed (type 5) from the ConstantValue.SENT broadcast, which carries the row's uri as
 * "sms_uri" and "isLast" on the last part.
 */
public class SmsUtil {
	private static final String TAG = "SmsUtil";
	/**
	 * Each sent intent gets its own request code, so the extras of one do not replace another's.
	 */
	private static final AtomicInteger requestCode = new AtomicInteger();

	/**
	 * Sends the text to every number. With several numbers the rows go into the thread of the
	 * whole recipient group.
	 */
	public static void sendSMS(Context context, String content, List<String> phoneNumbers, long date) {
		if (TextUtils.isEmpty(content) || phoneNumbers == null || phoneNumbers.size() == 0) {
			return;
		}
		long thread_id = SmsHelper.queryThreadId(context, phoneNumbers);
		for (String phoneNumber : phoneNumbers) {
			sendOne(context, content, phoneNumber, thread_id, date);
		}
	}

	/**
	 * Sends the text to one number, into the given thread (0 or less: the number's own thread).
	 */
	public static void sendSMS(HuabanApplication context, String content, String phoneNumber, long thread_id, long date) {
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(phoneNumber)) {
			return;
		}
		if (thread_id <= 0) {
			thread_id = SmsHelper.queryThreadId(context, phoneNumber);
		}
		sendOne(context, content, phoneNumber, thread_id, date);
	}

	private static void sendOne(Context context, String content, String phoneNumber, long thread_id, long date) {
		ContentValues values = new ContentValues();
		values.put("address", phoneNumber);
		values.put("body", content);
		values.put("date", date);
		values.put("read", 1);
		values.put("type", ConstantValue.MESSAGE_TYPE_OUTBOX);
		values.put("status", ConstantValue.SMS_STATUS_NONE);
		if (thread_id > 0) {
			values.put("thread_id", thread_id);
		}
		Uri uri = SmsHelper.insertSms(values);
		String sms_uri = uri == null ? null : uri.toString();

		try {
			SmsManager smsManager = SmsManager.getDefault();
			ArrayList<String> parts = smsManager.divideMessage(content);
			ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
			for (int i = 0; i < parts.size(); i++) {
				Intent sentIntent = new Intent(ConstantValue.SENT);
				sentIntent.putExtra("sms_uri", sms_uri);
				sentIntent.putExtra("isLast", i == parts.size() - 1);
				sentIntents.add(PendingIntent.getBroadcast(context, requestCode.incrementAndGet(), sentIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
			}
			smsManager.sendMultipartTextMessage(phoneNumber, null, parts, sentIntents, null);
		} catch (Exception e) {
			Logger.e(TAG, e);
			// no radio to send with: the row is marked failed at once
			if (sms_uri != null) {
				SmsHelper.updateSmsStatusAndType(sms_uri.substring(sms_uri.lastIndexOf("/") + 1),
						ConstantValue.SMS_STATUS_FAILED, ConstantValue.MESSAGE_TYPE_FAILED);
			}
		}
	}

	/**
	 * Sends the text as an in-app message through the server to the directory user toUserId, and
	 * stores it in the thread of toUserNumber, marked "huaban-" in its subject. Returns 0 when the
	 * server accepted it, otherwise its error code or -1 with no answer.
	 */
	public static int sendIMSMS(HuabanApplication context, String toUserName, String content, String toUserNumber, long thread_id,
			long date, long orgid, long toUserId) {
		int ret = -1;
		try {
			SendSmsReq req = new SendSmsReq();
			req.setToUserId(toUserId);
			req.setOrgID(orgid);
			req.setBillOrgID(orgid);
			req.setSmsId(UUID.randomUUID().toString().replace("-", ""));
			req.setReceiveMoblieNo(toUserNumber);
			req.setMsgContent(content);
			Message message = TcpMessageSend.mcuMessageCommon(McuMessageUtils.getMessage(req), true);
			if (message != null && message.getMessageBody() instanceof SendSmsResp) {
				ret = ((SendSmsResp) message.getMessageBody()).getRetCode();
			}
		} catch (Exception e) {
			Logger.e(TAG, e);
		}

		ContentValues values = new ContentValues();
		values.put("address", toUserNumber);
		values.put("body", content);
		values.put("date", date);
		values.put("read", 1);
		values.put("type", ret == 0 ? ConstantValue.MESSAGE_TYPE_SENT : ConstantValue.MESSAGE_TYPE_FAILED);
		values.put("status", ret == 0 ? ConstantValue.SMS_STATUS_PENDING : ConstantValue.SMS_STATUS_FAILED);
		values.put("subject", "huaban-" + toUserName + "-" + toUserNumber + "-" + orgid + "-" + toUserId);
		if (thread_id > 0) {
			values.put("thread_id", thread_id);
		}
		SmsHelper.insertSms(values);
		return ret;
	}

	/**
	 * Keeps the text as the draft (type 3) of the numbers' thread, replacing its earlier draft.
	 * Without numbers the draft goes to the thread of ConstantValue.NULL_CONTACT_NUM.
	 */
	public static void saveDraftSMS(String content, List<String> phoneNumbers, long date) {
		HuabanApplication context = HuabanApplication.getInstance();
		long thread_id;
		if (phoneNumbers != null && phoneNumbers.size() > 0) {
			thread_id = SmsHelper.queryThreadId(context, phoneNumbers);
		} else {
			thread_id = SmsHelper.queryThreadId(context, ConstantValue.NULL_CONTACT_NUM);
		}
		SmsHelper.deleteDraftSMS(context, thread_id);
		ContentValues values = new ContentValues();
		values.put("body", content);
		values.put("date", date);
		values.put("read", 1);
		values.put("type", ConstantValue.MESSAGE_TYPE_DRAFT);
		values.put("thread_id", thread_id);
		SmsHelper.insertSms(values);
	}

	/**
	 * Notification of a new message (id 1002); it opens the sender's conversation.
	 */
	public static void sendSmsTip(Context context, int icon, String tickerText, String mobile, String userName, String body) {
		Intent intent = new Intent(context, MessagListActivity.class);
		intent.putExtra(ConstantValue.ENTER_TYPE_KEY, ConstantValue.ENTER_TYPE_NOTIFICATION);
		intent.putExtra("sms_address", mobile);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notify(context, ConstantValue.MESSAGE_NOTIFICATION_ID, icon, tickerText,
				TextUtils.isEmpty(userName) ? mobile : userName, body, intent);
	}

	/**
	 * Notification of a new task (id 1003); it opens the task screen.
	 */
	public static void sendKbTaskTip(Context context, int icon, String tickerText, String title, String content) {
		Intent intent = new Intent(context, KbTaskMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notify(context, ConstantValue.NEW_TASK_NOTIFICATION_ID, icon, tickerText, title, content, intent);
	}

	private static void notify(Context context, int id, int icon, String tickerText, String title, String text, Intent intent) {
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(tickerText)
				.setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(text)
				.setContentIntent(contentIntent).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).getNotification();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, notification);
	}

	/**
	 * Called by SmsSentReceiver once the row of a sent message has its result.
	 */
	public static void onSmsSent(Context context, Intent intent) {
		Logger.i(TAG, "sms sent: " + intent.getStringExtra("sms_uri"));
	}
}
