/*
 * Fills in MCU message headers and hands the messages to the AccessClientHelper singleton. The
 * four send methods put one shared address object on both ends of the header, set a subtype and
 * add the user id from User_Info, then either wait for a reply or send without one. The header
 * helpers set separate source and destination devices, a type and a version. Three of them also
 * take a sequence number from the shared counter seq. None of the send methods sets a sequence
 * number or a message type, so those come from whatever the message already holds.
 */
package com.huaban.services.connection;

import com.e9.common.bean.Message;
import com.e9.protocol.McuAddress;
import com.e9.protocol.McuHeader;
import com.e9.protocol.McuMessage;
import com.e9.protocol.base.EccMessage;
import com.e9.protocol.base.McuCommonMessage;
import com.e9.protocol.constants.McuDeviceType;
import com.e9.protocol.constants.McuMessageSubType;
import com.e9.protocol.constants.McuMessageType;
import com.e9.protocol.constants.McuProtocolVersion;
import com.e9.protocol.constants.McuTag;
import com.e9.protocol.constants.PackFlag;
import com.huaban.entity.User_Info;

import java.util.concurrent.atomic.AtomicInteger;

public class TcpMessageSend {
	/**
	 * Shared by setDownLinkmanMcuHead, setCommonMcuHead and setEccMcuHead, so the three draw from
	 * one run of numbers. The first draw is 1, and after Integer.MAX_VALUE incrementAndGet wraps
	 * to Integer.MIN_VALUE.
	 */
	private static final AtomicInteger seq = new AtomicInteger();

	/**
	 * 普通连接发送请求公用
	 * 
	 * @param mcuMessage
	 *            发送的对象
	 * @param type
	 *            是否需要一直等待发送结果true为等待
	 */
	public static Message mcuMessageCommon(McuMessage mcuMessage,
			boolean type, int time) {

		// One McuAddress instance becomes both destination and source, so the ANDRIOD device type
		// set on it after it is stored as destination shows up at both ends of the header.
		McuAddress mcuAddress = new McuAddress();
		mcuMessage.getMcuHeader().setDestinationAddress(mcuAddress);
		mcuAddress.setDeviceType(McuDeviceType.ANDRIOD);
		mcuMessage.getMcuHeader().setSourceAddress(mcuAddress);
		mcuMessage.getMcuHeader().setSubType(
				McuMessageSubType.HUABAN_SESSION_REQ);
		// The user id is read from the static User_Info.userId when the message is sent, not
		// passed in by the caller.
		mcuMessage.getMcuHeader().addTlvParameter(McuTag.USER_ID,
				User_Info.userId);
		Message message = null;
		// The fire-and-forget branch also returns null, so a null result means timeout only when
		// type is true. The cast throws ClassCastException if the reply is not a Message.
		if (type) {
			// 需要结果返回，等待time秒，超时后结果为null，可用来判断超时。
			message = (Message) AccessClientHelper.getHelper()
					.sendForAnswerMessage(mcuMessage, time);
		} else {
			// 不需要结果返回
			AccessClientHelper.getHelper().sendWithoutAnswer(mcuMessage);
		}
		return message;
	}

	/**
	 * 普通连接发送请求
	 * 
	 * @param mcuMessage
	 *            发送的对象
	 * @param type
	 *            是否需要一直等待发送结果true为等待
	 */
	public static Message mcuMessageCommon(McuMessage mcuMessage, boolean type) {

		// Same steps as the three-argument overload, with the wait fixed at 5.
		McuAddress mcuAddress = new McuAddress();
		mcuMessage.getMcuHeader().setDestinationAddress(mcuAddress);
		mcuAddress.setDeviceType(McuDeviceType.ANDRIOD);
		mcuMessage.getMcuHeader().setSourceAddress(mcuAddress);
		mcuMessage.getMcuHeader().setSubType(
				McuMessageSubType.HUABAN_SESSION_REQ);
		mcuMessage.getMcuHeader().addTlvParameter(McuTag.USER_ID,
				User_Info.userId);
		Message message = null;
		if (type) {
			// 需要结果返回，结果返回时间为5秒，5秒后结果为null，可用来判断超时。
			message = (Message) AccessClientHelper.getHelper()
					.sendForAnswerMessage(mcuMessage, 5);
		} else {
			// 不需要结果返回
			AccessClientHelper.getHelper().sendWithoutAnswer(mcuMessage);
		}
		return message;
	}
	/**
	 * ecc 连接发送请求公用方法
	 * 
	 * @param mcuMessage
	 *            发送的对象
	 * @param type
	 *            是否需要一直等待发送结果true为等待
	 */
	public static EccMessage eccMessage(McuMessage mcuMessage, boolean type) {

		// Builds the same header as mcuMessageCommon, including HUABAN_SESSION_REQ, and differs
		// only in casting the reply to EccMessage. The header type is not set to ECC here, unlike
		// in setEccMcuHead.
		McuAddress mcuAddress = new McuAddress();
		mcuMessage.getMcuHeader().setDestinationAddress(mcuAddress);
		mcuAddress.setDeviceType(McuDeviceType.ANDRIOD);
		mcuMessage.getMcuHeader().setSourceAddress(mcuAddress);
		mcuMessage.getMcuHeader().setSubType(
				McuMessageSubType.HUABAN_SESSION_REQ);
		mcuMessage.getMcuHeader().addTlvParameter(McuTag.USER_ID,
				User_Info.userId);
		EccMessage message = null;
		if (type) {
			// 需要结果返回，结果返回时间为5秒，5秒后结果为null，可用来判断超时。
			message = (EccMessage) AccessClientHelper.getHelper()
					.sendForAnswerMessage(mcuMessage, 5);
		} else {
			// 不需要结果返回
			AccessClientHelper.getHelper().sendWithoutAnswer(mcuMessage);
		}
		return message;
	}

	/**
	 * 登录请求
	 * 
	 * @param mcuMessage
	 *            发送的对象
	 * @param type
	 *            是否需要一直等待发送结果true为等待
	 */
	public static Message mcuMessageLogin(McuMessage mcuMessage, boolean type) {

		McuAddress mcuAddress = new McuAddress();
		mcuMessage.getMcuHeader().setDestinationAddress(mcuAddress);
		mcuAddress.setDeviceType(McuDeviceType.ANDRIOD);
		mcuMessage.getMcuHeader().setSourceAddress(mcuAddress);
		// Differs from the two-argument mcuMessageCommon only in the HUABAN_LOGIN_REQ subtype.
		mcuMessage.getMcuHeader().setSubType(
				McuMessageSubType.HUABAN_LOGIN_REQ);
		mcuMessage.getMcuHeader().addTlvParameter(McuTag.USER_ID,
				User_Info.userId);
		Message message = null;
		if (type) {
			// 需要结果返回，结果返回时间为5秒，5秒后结果为null，可用来判断超时。
			message = (Message) AccessClientHelper.getHelper()
					.sendForAnswerMessage(mcuMessage, 5);
		} else {
			// 不需要结果返回
			AccessClientHelper.getHelper().sendWithoutAnswer(mcuMessage);
		}
		return message;
	}

	/**
	 * Unlike the send methods, source and destination are separate objects: ANDRIOD with device id
	 * 2 as source, E9AB_SERVER as destination. This helper sets no sequence number.
	 */
	public final static void setMcuHead(McuMessage mcuMessage, long userId) {
		McuAddress source_address = new McuAddress();
		source_address.setDeviceType(McuDeviceType.ANDRIOD);
		source_address.setDeviceId((byte) 2);

		McuAddress destination_address = new McuAddress();
		destination_address.setDeviceType(McuDeviceType.E9AB_SERVER);

		mcuMessage.getMcuHeader().setSourceAddress(source_address);
		mcuMessage.getMcuHeader().setSubType(
				McuMessageSubType.E9AB_MCU_CLIENT_REQ);
		mcuMessage.getMcuHeader().setDestinationAddress(destination_address);
		mcuMessage.getMcuHeader().setType(McuMessageType.E9AB);

		mcuMessage.getMcuHeader().addTlvParameter(McuTag.USER_ID, userId);

		// Passes PLAIN and GZIP to setPackFlag. setCommonMcuHead makes no such call.
		mcuMessage.setPackFlag(PackFlag.PLAIN, PackFlag.GZIP);
	}

	/**
	 * Builds the same header as setMcuHead, also pins protocol version V1_1, and returns the
	 * sequence id it writes into the header.
	 */
	public final static int setDownLinkmanMcuHead(McuMessage mcuMessage,
			long userId) {
		McuAddress source_address = new McuAddress();
		source_address.setDeviceType(McuDeviceType.ANDRIOD);
		source_address.setDeviceId((byte) 2);

		McuAddress destination_address = new McuAddress();
		destination_address.setDeviceType(McuDeviceType.E9AB_SERVER);

		mcuMessage.getMcuHeader().setVersion(McuProtocolVersion.V1_1);
		mcuMessage.getMcuHeader().setSourceAddress(source_address);
		mcuMessage.getMcuHeader().setSubType(
				McuMessageSubType.E9AB_MCU_CLIENT_REQ);
		mcuMessage.getMcuHeader().setDestinationAddress(destination_address);
		mcuMessage.getMcuHeader().setType(McuMessageType.E9AB);

		// Taken from the shared counter, so if setEccMcuHead last drew 7, this call gets 8.
		int seqId = seq.incrementAndGet();

		mcuMessage.getMcuHeader().setSequence(seqId);
		mcuMessage.getMcuHeader().addTlvParameter(McuTag.USER_ID, userId);

		mcuMessage.setPackFlag(PackFlag.PLAIN, PackFlag.GZIP);
		return seqId;
	}

	/**
	 * Builds a COMMON, V1_0, CATCH_LOAD_REQ header for the given userId. It draws a sequence id
	 * but does not return it, and sets no pack flag.
	 */
	public final static void setCommonMcuHead(McuCommonMessage commonMsg,
			long userId) {
		McuHeader mcuHeader = commonMsg.getMcuHeader();
		mcuHeader.setType(McuMessageType.COMMON);
		mcuHeader.setVersion(McuProtocolVersion.V1_0);
		mcuHeader.setSubType(McuMessageSubType.CATCH_LOAD_REQ);

		McuAddress sourceAddress = new McuAddress();
		sourceAddress.setDeviceType(McuDeviceType.ANDRIOD);
		sourceAddress.setDeviceId((byte) 2);
		mcuHeader.setSourceAddress(sourceAddress);

		McuAddress destinationAddress = new McuAddress();
		destinationAddress.setDeviceType(McuDeviceType.E9AB_SERVER);
		mcuHeader.setDestinationAddress(destinationAddress);

		int seqId = seq.incrementAndGet();
		mcuHeader.setSequence(seqId);
		mcuHeader.addTlvParameter(McuTag.USER_ID, userId);

	}

	/**
	 * Sets header type ECC, version V1_1 and the caller's subtype, addressed to ECC_Proxy. The
	 * user id comes from User_Info.userId rather than from a parameter.
	 */
	public final static void setEccMcuHead(McuCommonMessage commonMsg,
			McuMessageSubType subTypes) {
		McuHeader mcuHeader = commonMsg.getMcuHeader();
		mcuHeader.setType(McuMessageType.ECC);

		mcuHeader.setVersion(McuProtocolVersion.V1_1);
		mcuHeader.setSubType(subTypes);

		McuAddress sourceAddress = new McuAddress();
		sourceAddress.setDeviceType(McuDeviceType.ANDRIOD);
		sourceAddress.setDeviceId((byte) 2);
		mcuHeader.setSourceAddress(sourceAddress);

		McuAddress destinationAddress = new McuAddress();
		destinationAddress.setDeviceType(McuDeviceType.ECC_Proxy);
		mcuHeader.setDestinationAddress(destinationAddress);

		int seqId = seq.incrementAndGet();
		mcuHeader.setSequence(seqId);
		mcuHeader.addTlvParameter(McuTag.USER_ID, User_Info.userId);
		// Only call-in requests carry the OID tag, with orgId turned into a string by
		// concatenation.
		if (subTypes == McuMessageSubType.ECC_CALLIN_REQ) {
			mcuHeader.addTlvParameter(McuTag.OID,
					User_Info.orgId + "");
		}
	}

}
