/*
 * Background service that registers receivers for connectivity changes and for phone-state and
 * outgoing-call broadcasts, and starts the SMS receiver service. It also runs one worker thread
 * that checks the version once, then tries a relogin every RELOGIN_INTERVAL milliseconds.
 * onDestroy clears the running flag, so the loop stops at its next check, and it unregisters both
 * receivers.
 */
package com.huaban.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.huaban.broadcast.ListenNetStateReceiver;
import com.huaban.broadcast.PhoneStartReceiver;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.services.connection.ConData;
import com.huaban.services.connection.TcpConnection;
import com.huaban.ui.view.message.services.SmsReceiverService;

/**
 * 后台服务：注册网络状态与通话状态的广播接收器，启动短信监听服务，检查新版本，
 * 连接断开(ConData.state不为0)且未在线时用保存的账号密码重新登录。
 */
public class HuabanService extends Service {

	private static final String TAG = "HuabanService";

	/** 重新登录检查的间隔(毫秒) */
	static long RELOGIN_INTERVAL = 10000;

	private ListenNetStateReceiver netStateReceiver = new ListenNetStateReceiver();
	private PhoneStartReceiver phoneStartReceiver = new PhoneStartReceiver();
	private TcpConnection tcpConnection = new TcpConnection();
	/**
	 * volatile so the worker thread sees the false written by onDestroy on the main thread.
	 */
	private volatile boolean running;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(netStateReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		IntentFilter phoneFilter = new IntentFilter(
				TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		phoneFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		registerReceiver(phoneStartReceiver, phoneFilter);
		startService(new Intent(this, SmsReceiverService.class));

		running = true;
		new Thread(TAG) {
			@Override
			public void run() {
				// Runs once on the worker thread, before the first relogin, so it does not block
				// onCreate.
				User_Info.version_check();
				while (running) {
					reLogin();
					try {
						sleep(RELOGIN_INTERVAL);
					} catch (InterruptedException e) {
						// An interrupt during the sleep ends the thread at once rather than
						// looping again.
						return;
					}
				}
			}
		}.start();
	}

	/**
	 * 网络恢复(1)或与服务器断开(2)且当前未在线时，用保存的账号密码重新登录
	 */
	private void reLogin() {
		String password = User_Info.getPassword();
		// Example: with ConData.state 2, USER_CONNECT_STATE false and a saved password, a login is
		// attempted. Success sets state to 0, so later rounds skip the login until state changes
		// again. An empty or null password never triggers a login.
		if (ConData.state != 0 && !User_Info.USER_CONNECT_STATE
				&& password != null && !"".equals(password)) {
			HuabanLog.e(TAG, "重新登录,state:" + ConData.state);
			if (tcpConnection.loginCon(User_Info.getAccount(), password)) {
				ConData.state = 0;
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; onCreate then
		// runs again and registers the receivers anew.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		unregisterReceiver(netStateReceiver);
		unregisterReceiver(phoneStartReceiver);
		super.onDestroy();
	}
}
