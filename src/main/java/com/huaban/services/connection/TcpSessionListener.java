/*
 * Reacts to a dropped socket session. Unless the stored "isquit" preference is true (it defaults
 * to false when absent), it marks the user offline, broadcasts NETSTATE_OFFLINE and posts an
 * offline status-bar notification with id 1. If the network is still reachable, it also sets
 * ConData.state to 2.
 */
package com.huaban.services.connection;

import android.content.Context;
import android.content.Intent;

import com.e9.mcu.SessionListener;
import com.e9.protocol.constants.McuDeviceType;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.ui.HuabanApplication;
import com.huaban.util.ToolUtils;
import com.huaban.util.UIToolUtil;

/**
 * 监听Socket连接变化
 * 
 */
public class TcpSessionListener implements SessionListener {
	private static String TAG = TcpSessionListener.class.getSimpleName();

	public TcpSessionListener() {
	}

	@Override
	public void sessionClosed(McuDeviceType toDevice, Byte deviceId) {
		HuabanLog.e(TAG, "TcpSessionListener,session断开,deviceId:" + deviceId);
		boolean isquit = HuabanApplication.getAppContext()
				.getSharedPreferences("huaban",
						Context.MODE_PRIVATE)
				.getBoolean("isquit", false);
		if (!isquit) {
			User_Info.USER_CONNECT_STATE = false; // 用户socket连接状态false
			HuabanApplication.getAppContext().sendBroadcast(
					new Intent("NETSTATE_OFFLINE"));
			String content = "话伴离线运行中...";
			
			// The flag is read a second time here, so a quit recorded after the first read still
			// suppresses the notification.
			if (!HuabanApplication.getAppContext().getSharedPreferences(
					"huaban",
					Context.MODE_PRIVATE).getBoolean(
					"isquit", false)) {
				// 状态栏提示离线运行
				UIToolUtil.showNotification(HuabanApplication.getAppContext(),
						1,
						content);
			}
			if (ToolUtils.isConnectInternet()) { // 有网络
				ConData.state = 2;
			}
		}
	}
}
