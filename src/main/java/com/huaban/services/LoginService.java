/*
 * Prepares a login. dmu chooses an access server and stores it in Ip_Port and User_Info,
 * getCallbackNo fetches callback numbers over HTTP, and TCP_con opens the server connection.
 * TCP_con reads the address and list that dmu left in Ip_Port, so dmu runs first.
 */
package com.huaban.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.e9.protocol.constants.McuDeviceType;
import com.huaban.entity.IpPortEntity;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.services.connection.AccessClientHelper;
import com.huaban.services.connection.HttpUrlConnection;
import com.huaban.ui.HuabanApplication;
import com.huaban.util.Ip_Port;
import com.huaban.util.PingTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录前的准备：经DMU选接入服务器、取回呼号码，建立TCP连接
 */
public class LoginService {

	private static final String TAG = "LoginService";

	/**
	 * 经DMU取得接入服务器：手机网络按运营商查询，WIFI(或运营商未取得结果时)取列表中最快的一个
	 */
	public void dmu() {
		// Reset so that an empty Ip_Port.ip afterwards means no server has been chosen; the check
		// below relies on this.
		Ip_Port.ip = "";
		Ip_Port.ip_list.clear();
		Context context = HuabanApplication.getAppContext();
		PingTool pingTool = new PingTool();
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Only mobile data asks by operator; WIFI or no active network goes straight to the list
		// below.
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String operator = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
			// A null operator code is passed as an empty string.
			pingTool.ping(operator == null ? "" : operator);
		}
		if ("".equals(Ip_Port.ip)) {
			pingTool.pingWIFI();
			// A snapshot of the list as it stands after pingWIFI.
			List<IpPortEntity> list = new ArrayList<IpPortEntity>(Ip_Port.ip_list);
			// With several entries, each address's ping result goes to getFastIp. With exactly one
			// entry, it becomes fast_ip without a ping. With none, nothing is chosen and the
			// address stays empty.
			if (list.size() > 1) {
				for (IpPortEntity entity : list) {
					pingTool.getFastIp(pingTool.Ping(entity.getIp()), entity.getIp());
				}
			} else if (list.size() == 1) {
				Ip_Port.fast_ip = list.get(0).getIp();
			}
			for (IpPortEntity entity : list) {
				// The first entry is taken while ip is still empty, and a later entry equal to
				// fast_ip replaces it. For list A, B, C with fast_ip B, the result is B; if no
				// entry matches fast_ip, A is kept.
				if (entity.getIp().equals(Ip_Port.fast_ip) || "".equals(Ip_Port.ip)) {
					Ip_Port.ip = entity.getIp();
					Ip_Port.tcpPort = entity.getPort();
				}
			}
		}
		// The mask keeps the low 16 bits, so a port held as a signed short such as -25536 is shown
		// and stored as 40000.
		HuabanLog.e(TAG, "DMU接入服务器:" + Ip_Port.ip + ":" + (Ip_Port.tcpPort & 0xFFFF));
		User_Info.setIp_port(Ip_Port.ip, Ip_Port.tcpPort & 0xFFFF);
	}

	/**
	 * 取服务器固定的回呼号码，以逗号分隔存入"callbackPhones"（来电时据此识别话伴回呼）
	 */
	public void getCallbackNo() {
		try {
			// A failed request is logged, and an empty reply leaves the stored "callbackPhones"
			// value unchanged.
			String phones = HttpUrlConnection.callbackNoConnection();
			if (phones != null && !"".equals(phones)) {
				User_Info.setValue("callbackPhones", phones);
			}
		} catch (Exception e) {
			HuabanLog.e(TAG, "获取回呼号码失败:" + e);
		}
	}

	/**
	 * 连接接入服务器：先连DMU选出的服务器，不成功时依次试列表中的其它服务器
	 */
	public boolean TCP_con() {
		// Drops any existing HAS_SERVER connection first; a null id disconnects all connections of
		// that type.
		AccessClientHelper.disConnect(McuDeviceType.HAS_SERVER, null);
		List<IpPortEntity> list = new ArrayList<IpPortEntity>(Ip_Port.ip_list);
		IpPortEntity first = new IpPortEntity();
		first.setIp(Ip_Port.ip);
		first.setPort(Ip_Port.tcpPort);
		// The address chosen by dmu is tried first; if it is also in ip_list, it is tried again
		// later.
		list.add(0, first);
		for (IpPortEntity entity : list) {
			// Skips empty addresses, such as the first entry when dmu chose nothing.
			if (entity.getIp() == null || "".equals(entity.getIp())) {
				continue;
			}
			AccessClientHelper.initConnect(entity.getIp(), entity.getPort() & 0xFFFF,
					McuDeviceType.HAS_SERVER, null);
			// Waits for the connection result and stops at the first server that connects; returns
			// false when every attempt fails or no address is usable.
			if (AccessClientHelper.isConnect(McuDeviceType.HAS_SERVER, null, true)) {
				return true;
			}
		}
		return false;
	}
}
