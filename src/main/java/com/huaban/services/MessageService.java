/*
 * Applies server pushes and asks a DMU server for access servers. getOperateSynMessage writes
 * changes into User_Info fields, saves them with saveUserInfo, and then broadcasts a refresh
 * intent so that settings screens can reload. Internet SMS and quick-dial task pushes are handed
 * to MessageFunctions with the application context.
 */
package com.huaban.services;

import android.content.Intent;

import com.e9.doors.bean.kb.PushTaskReq;
import com.e9.doors.bean.sms.InternetSmsPushReq;
import com.e9.doors.bean.synchronous.OperateSynchronousMessagePushReq;
import com.e9.doors.bean.synchronous.OperateSynchronousMessagePushReq.messageTypeEnum;
import com.e9.protocol.dmu.DmuAccessReadInfoResp;
import com.e9.protocol.dmu.ServerAddress;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.services.connection.dmu.DmuClientImpl;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.message.MessageFunctions;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器推送消息的处理，以及DMU服务器列表的获取
 */
public class MessageService {

	private static final String TAG = "MessageService";

	/**
	 * Reloads the exclusive and answering phone lists after a position change, on the thread that
	 * delivers the push.
	 */
	UserServices userServices = new UserServices();

	/**
	 * 服务器推送的同步消息：隐藏号码、当前身份(组织)、接听号码的变更写入User_Info
	 */
	public void getOperateSynMessage(OperateSynchronousMessagePushReq req) {
		int type = req.getMessageType();
		HuabanLog.e(TAG, "同步消息 type:" + type + ",orgId:" + req.getOrgId()
				+ ",phoneNo:" + req.getPhoneNo() + ",showNo:" + req.getShowNo());
		// The push type is compared with enum ordinals, so the order of the messageTypeEnum
		// constants must match the server's numbering.
		if (type == messageTypeEnum.CHANGE_POSITION.ordinal()) {
			// Null or empty fields leave the stored values unchanged.
			if (req.getAreaCode() != null && !"".equals(req.getAreaCode())) {
				User_Info.defaultAreaCode = req.getAreaCode();
			}
			if (req.getShortNumber() != null && !"".equals(req.getShortNumber())) {
				User_Info.accessNo = req.getShortNumber();
			}
			// A balance of zero or below leaves the previous balance text in place.
			if (req.getBalance() > 0) {
				// 余额以千分之一为单位，如12340为"12.34"
				DecimalFormat df = new DecimalFormat("###0.00");
				User_Info.balance = df.format(new BigDecimal(req.getBalance() / 1000.0));
			}
			// setOrgValue runs before the two lookups, which pass User_Info.orgId and userId.
			User_Info.setOrgValue(req.getOrgId());
			User_Info.exlist = userServices.getExclusivePhoneNoes(User_Info.orgId,
					User_Info.userId);
			User_Info.mAnswerList = userServices.getAllUserPhones(User_Info.orgId,
					User_Info.userId);
		} else if (type == messageTypeEnum.CHANGE_EXCLUSIVEPHONE.ordinal()) {
			if (req.getShowNo() != null && !"".equals(req.getShowNo())) {
				// A show number of "-1" is stored as the hidden-number text instead of the digits.
				User_Info.exclusivePhone = req.getShowNo().equals("-1") ? "隐藏号码"
						: req.getShowNo();
			}
		} else if (type == messageTypeEnum.CHANGE_ANSWERPHONE.ordinal()) {
			if (req.getPhoneNo() != null && !"".equals(req.getPhoneNo())) {
				User_Info.answerPhone = req.getPhoneNo();
			}
		}
		// Saving and broadcasting happen for every push type, including a type that matches no
		// branch.
		User_Info.saveUserInfo();
		HuabanApplication.getAppContext().sendBroadcast(
				new Intent("broadcast_SettingMainActivity_refresh"));
	}

	/**
	 * 服务器推送的网络短信，存入短信收件箱
	 */
	public void receiveServiceInternetSms(InternetSmsPushReq req) {
		MessageFunctions.receiveIMMessage(HuabanApplication.getAppContext(),
				req.getOrgID(), req.getBillOrgID(), req.getFromUserId(),
				req.getReceiveMoblieNo(), req.getMsgContent());
	}

	/**
	 * 服务器推送的快拨新任务
	 */
	public void receiveServiceKbTask(PushTaskReq req) {
		MessageFunctions.receiveKbTaskMessage(HuabanApplication.getAppContext(),
				req.getOrgID(), req.getFromUserId());
	}

	/**
	 * 向DMU服务器(ip:port)查询可登录的接入服务器列表
	 * 
	 * @param opType
	 *            运营商类型
	 * @return 接入服务器列表，未取得时为null
	 */
	public static List<ServerAddress> testMultipleDmuReadInfo(String ip, int port, byte opType) {
		// A one-entry list holding only the given DMU address.
		List<ServerAddress> dmuList = new ArrayList<ServerAddress>();
		ServerAddress dmu = new ServerAddress();
		dmu.setIp(ip);
		// The cast keeps 16 bits, so 40000 is sent as -25536; LoginService masks ports with 0xFFFF
		// to read such a value back as 40000.
		dmu.setPort((short) port);
		dmu.setOperatorType(opType);
		dmuList.add(dmu);
		DmuAccessReadInfoResp resp = new DmuClientImpl().getAccessIp(dmuList);
		HuabanLog.e(TAG, "DMU " + ip + ":" + port + ",type:" + opType + " -> "
				+ (resp == null ? null : resp.getServerList().size()));
		// A null reply from DmuClientImpl gives null here, not an empty list; the log line above
		// then shows null as the count.
		return resp == null ? null : resp.getServerList();
	}
}
