package com.huaban.services.connection;

import com.e9.doors.bean.LoginUnionResp;
import com.e9.doors.protocal.ProtocolProperty;
import com.e9.mcu.McuDeviceHelper;
import com.e9.mcu.netty.McuDeviceHelperImpl;
import com.e9.protocol.constants.McuDeviceType;
import com.huaban.log.HuabanLog;
import com.huaban.services.UserServices;

/**
 * 客户端与服务器的MCU连接（netty）：全进程共用一个McuDeviceHelper。
 * <p>
 * TcpMessageSend addresses its requests with a single address object (device type ANDRIOD), so
 * no session matches it and the helper falls back to its default remote device type. That type
 * is HAS_SERVER, the type of the login connection, so every such request goes over it.
 */
public class AccessClientHelper {

	private static final String TAG = "AccessClientHelper";

	private static final McuDeviceHelper helper;

	static {
		// 注册业务(HBS/HAS/DMU/COMMON/ECC)与通讯录(E9AB)的解码器并加载协议文件
		ProtocolProperty.loadProtocolDecode();
		helper = new McuDeviceHelperImpl(McuDeviceType.ANDRIOD,
				McuDeviceType.HAS_SERVER, "1.0");
		helper.setMessageListener(new TcpMessageReceive());
		helper.setSessionListener(new TcpSessionListener());
	}

	public static McuDeviceHelper getHelper() {
		return helper;
	}

	/**
	 * 建立连接；id为null时按该类型的默认设备号连接
	 */
	public static void initConnect(String ip, int port, McuDeviceType deviceType, Byte id) {
		boolean rs;
		if (id == null) {
			rs = helper.connect(ip, port, deviceType);
		} else {
			rs = helper.connect(ip, port, deviceType, id);
		}
		HuabanLog.e(TAG, "initConnect " + deviceType + "(" + id + ") " + ip + ":" + port + " -> " + rs);
	}

	public static boolean isConnect(McuDeviceType deviceType, Byte id) {
		return helper.isConnected(deviceType, id);
	}

	public static boolean isConnect(McuDeviceType deviceType, Byte id, boolean wait) {
		return helper.isConnected(deviceType, id, wait);
	}

	/**
	 * 断开连接；id为null时断开该类型的全部连接。主动断开不会通知TcpSessionListener。
	 */
	public static void disConnect(McuDeviceType deviceType, Byte id) {
		helper.disconnect(deviceType, id);
	}

	/**
	 * 关闭与登录服务器的连接（注销、切换用户）
	 */
	public static void closeConnect() {
		helper.disconnect(McuDeviceType.HAS_SERVER);
	}

	/**
	 * 在已建立的连接上登录
	 */
	public static LoginUnionResp login(String account, String password, String contentJson) {
		return new UserServices().login(account, password, contentJson);
	}
}
