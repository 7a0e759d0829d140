package com.huaban.ui.view.message.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.HuabanDBHelper;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.message.bean.NativeContact;
import com.huaban.ui.view.message.bean.SmsInfo;
import com.huaban.ui.view.message.dbhelper.SmsHelper;
import com.huaban.ui.view.message.receivers.SmsReceiver;
import com.huaban.ui.view.message.utils.Logger;
import com.huaban.ui.view.message.utils.SmsUtil;
import com.huaban.util.ZVUtil;

import java.util.ArrayList;

/**
 * 
 * 新来短信的处理通知
 * 
 */
public class SmsReceiverService extends Service {
	private SmsReceiver smsReceiver;
	private ProHanlder proHandler;
	private ContentObserver observer;

	/**
	 * Id of the last notified message. A value of -1 means none is tracked, and the worker then
	 * skips the read check.
	 */
	private long last_sms_id;
	/**
	 * Lower bound passed to SmsHelper when fetching new messages. It is set to the creation time,
	 * so messages received earlier never raise a tip, and it advances to each processed message's
	 * date.
	 */
	private long last_sms_date;

	private static final int MSG_Notify = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		HandlerThread proThread = new HandlerThread("MessageRecipentPro");
		proThread.start();
		proHandler = new ProHanlder(proThread.getLooper());

		registerSmsReceivers();

		last_sms_date = System.currentTimeMillis();
		last_sms_id = -1;
		observer = new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				Message msg = proHandler.obtainMessage();
				msg.what = MSG_Notify;
				proHandler.sendMessage(msg);
			}
		};
		HuabanApplication.getInstance().getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, observer);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterSmsReceivers();
		HuabanApplication.getInstance().getContentResolver().unregisterContentObserver(observer);
		if (proHandler != null) {
			// Quitting the looper ends the handler thread. Queued messages are dropped, but
			// workers already started keep running.
			proHandler.getLooper().quit();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which
		// re-registers the observer and receiver.
		return Service.START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	private void proSmsNotification() {

		new Thread() {
			@Override
			public void run() {
				// Each change spawns a new thread, so this lock stops workers from reading and
				// advancing the two cursor fields at the same time.
				synchronized (SmsReceiverService.this) {
				ArrayList<SmsInfo> tempList = SmsHelper.getNewReceivedSmsFromDB(getApplicationContext(), last_sms_date);
				if (tempList != null && tempList.size() > 0) {
					// Only the list's last element is used: its date becomes the next cutoff and
					// its first id is tracked. With three new rows, only the third gets a tip.
					SmsInfo smsInfo = tempList.get(tempList.size() - 1);
					last_sms_date = smsInfo.getDate();
					last_sms_id = smsInfo.getId().get(0);
					String mobile = SmsHelper.mobilePattern(smsInfo.getAddress());
					String user_name = mobile;
					String subject = smsInfo.getSubject();

					HuabanDBHelper huabanDBHelper = HuabanDBHelper.getInstance(getApplicationContext());
					DatabaseManager.initializeInstance(getApplicationContext(), huabanDBHelper);
					SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
					NativeContact nativeContacts = SmsHelper.queryNativeContactByNumber(getApplicationContext(), mobile, db);
					DatabaseManager.getInstance().closeDatabase();
					if (nativeContacts != null)
						user_name = nativeContacts.getName();

					// 分析总V信息
					ZVUtil.proZongV(smsInfo.getBody());

					// When getMsgState is false, only messages whose subject starts with "huaban-"
					// produce a tip.
					if (User_Info.getMsgState()) {
						SmsUtil.sendSmsTip(getApplicationContext(), R.drawable.hb_in_sms, "话伴收到一条新短信", mobile, user_name, smsInfo.getBody());
					} else {
						if (!TextUtils.isEmpty(subject) && subject.startsWith("huaban-")) {
							SmsUtil.sendSmsTip(getApplicationContext(), R.drawable.hb_in_sms, "话伴收到一条新短信", mobile, user_name, smsInfo.getBody());
						}
					}
				}
				else if(last_sms_id>0){
					SmsInfo smsInfo = SmsHelper.getSmsFromDBById(getApplicationContext(), last_sms_id);
					if (smsInfo != null && smsInfo.getRead() == 0) {

					} else {
						// Once the message is read or missing, tracking stops and notification
						// 1002 is cancelled.
						last_sms_id = -1;
						NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager.cancel(1002);
					}
				}
				}
			}
		}.start();
	}

	private class ProHanlder extends Handler {
		public ProHanlder(Looper pLooper) {
			super(pLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_Notify:
				proSmsNotification();
				break;
			default:
			}
		}
	}

	private void registerSmsReceivers() {
		try {
			IntentFilter smsReceiverFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
			// Integer.MAX_VALUE asks to run before lower-priority receivers of the ordered
			// broadcast.
			smsReceiverFilter.setPriority(Integer.MAX_VALUE);
			smsReceiver = new SmsReceiver();
			registerReceiver(smsReceiver, smsReceiverFilter);
		} catch (Exception e) {
			Logger.e("SmsReceiverService registerSmsReceivers", e);
		}
	}

	private void unRegisterSmsReceivers() {
		// Exceptions are logged, not thrown, so onDestroy still goes on to unregister the
		// observer.
		try {
			if (smsReceiver != null)
				unregisterReceiver(smsReceiver);
		} catch (Exception e) {
			Logger.e("SmsReceiverService unRegisterSmsReceivers", e);
		}
	}
}
