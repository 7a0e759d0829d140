/*
 * Reacts to connectivity-change broadcasts, unless the "isquit" preference in "huaban" is true. It
 * checks Wi-Fi and then mobile state, and records the outcome in the static NET_STATE and
 * NET_TYPE. When neither is connected it marks the user offline, broadcasts NETSTATE_OFFLINE and
 * shows an offline notification. Otherwise it moves ConData.state from 0 to 1, requests a login
 * when no password is stored, and broadcasts continueDownload.
 */
package com.huaban.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.e9.protocol.constants.McuDeviceType;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.services.connection.AccessClientHelper;
import com.huaban.services.connection.ConData;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.util.Ip_Port;
import com.huaban.util.ToolUtils;
import com.huaban.util.UIToolUtil;

/**
 * <监听网络状态广播接收器>
 * 
 */
public class ListenNetStateReceiver extends BroadcastReceiver {
	
	private static final String TAG = "ListenNetStateReceiver";
	
	/**
	 * NET_FAIL and NET_OK are the values written to NET_STATE; NET_GPRS and NET_WIFI are the
	 * values written to NET_TYPE.
	 */
	public static final int NET_FAIL = 0;
	public static final int NET_OK = 1;
	public static final int NET_GPRS = 2;
	public static final int NET_WIFI = 3;
	public static boolean isTcpConnection = false;
	public static boolean islogin = false;
	// 连接状态   0 未连接 1 连接 
	public static int NET_STATE;
	/**
	 * Holds the type from the last successful check. It starts at 0 and is not reset when the
	 * network drops.
	 */
	public static int NET_TYPE;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Both values are only logged; the decisions below use ConnectivityManager instead.
		boolean net_state = ToolUtils.isConnectInternet();
		boolean tcp_state = (AccessClientHelper.getHelper()
				.isConnected(McuDeviceType.HAS_SERVER));
		
		HuabanLog.e("网络监听：net_state:", net_state+",tcp_state:"+tcp_state);
		String action = intent.getAction();
		// Broadcasts with any other action are ignored.
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			boolean isQuit = context.getSharedPreferences("huaban", Context.MODE_PRIVATE).getBoolean("isquit", false);
			if (!isQuit) {
				boolean bool = false;
				// 获取手机的连接服务管理器，这里是连接管理器类
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// 获取WIFI网络连接状态
				NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
						ConnectivityManager.TYPE_WIFI);
				// A missing NetworkInfo gives a null state, which never equals CONNECTED, so it
				// counts as disconnected.
				NetworkInfo.State state_wifil = wifiInfo != null ? wifiInfo.getState() : null;
				if (NetworkInfo.State.CONNECTED == state_wifil) {
					NET_STATE = NET_OK;
					bool = true;
					NET_TYPE = NET_WIFI;
				}
				// 获取GPRS网络连接状态
				NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE);
				NetworkInfo.State state_gprs = mobileInfo != null ? mobileInfo.getState() : null;
				// Mobile is checked after Wi-Fi, so when both are connected NET_TYPE ends as
				// NET_GPRS.
				if (NetworkInfo.State.CONNECTED == state_gprs) {
					NET_STATE = NET_OK;
					bool = true;
					NET_TYPE = NET_GPRS;
				}
				if (!bool) {//网络中断
					NET_STATE = NET_FAIL;
					HuabanLog.e(TAG,"网络中断,修改为离线图标。");
					User_Info.USER_CONNECT_STATE = false;
					HuabanApplication.getAppContext().sendBroadcast(new Intent("NETSTATE_OFFLINE"));
					
					//状态栏提示离线
					String info = "话伴离线运行中...";
					SharedPreferences sharedPreferences = HuabanApplication.getAppContext().getSharedPreferences("huaban", Context.MODE_PRIVATE);
					boolean quitMeanwhile = sharedPreferences.getBoolean("isquit", false);
					
					// The same preference was already false to get here. So, unless it changed
					// meanwhile, notification 1 is shown.
					if(!quitMeanwhile){
						UIToolUtil.showNotification(HuabanApplication.getAppContext(), 1, info);
					}

					boolean kuaibo_flag = Ip_Port.kuaiBoFlag;
				} else {//state:有网	
					// Only a state of 0 is raised to 1; any other ConData.state value is left
					// unchanged.
					if (ConData.state == 0) {
						ConData.state = 1;
					}
					// An empty stored password sends a login broadcast with argument 1.
					if ("".equals(User_Info.getPassword())) {
						UIToolUtil.sendLoginBroadCast(1, context);
					}
					Intent continueDownloadIntent = new Intent(BaseSimpleActivity.continueDownload);
					context.sendBroadcast(continueDownloadIntent);
					HuabanLog.e(TAG, "当前网络状态" + bool);
				}

			}
		}

	}
	
	

}
