/*
 * Group SMS request with service ID 0x10000057, built on the inherited SendSmsReq fields. The body
 * has 48 fixed bytes: two longs plus a 32-byte space-padded smsId. Optional TLVs follow: recipient
 * list (116), content (53), fixed send time (40), account (66), password (67) and client type
 * (68). getTotalLength uses the same presence checks as packBody. parseBody bounds the body size,
 * reads the fixed part, then reads tags until the stream is empty.
 */
package com.e9.doors.bean.groupsms;

import com.e9.common.util.DateUtil;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;
import com.e9.doors.bean.SendSmsReq;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;

/**
 * 群发短信请求
 */
public class SendGroupSmsReq extends SendSmsReq {
	/**
	 * The recipients travel as one string under tag 116, and validate requires it to be non-empty.
	 */
	private String groupReceiveMobileNo;
	
	
	/** 固定长度 orgID+billOrgID+SMSID */
	private static final int FIX_LENGTH = 48;
	/** SMSID长度 */
	private static final int SMS_ID_LENGTH = 32;
	/** 手机号码列表长度 */
	private static final int GROUP_RECEIVE_MOBILENO_LENGTH = 2000;
	/** 消息内容长度 */
	private static final int MSG_CONTENT_LENGTH = 1809;
	/** 固定发送时间格式长度 */
	private static final int FIXED_TIME_LENGTH = 20;
	/** 用于鉴权的客户的帐号长度 */
	private static final int ACCOUNT_LENGTH = 50;
	/** 鉴权客户的密码的长度 */
	private static final int PASSWORD_LENGTH = 32;
	/** 应用接入中的接入用户类型，是政府还是企业 */
	private static final int CLIENT_TYPE_LENGTH = 1;
	/** 总长度 */
	private static final int TOTAL_LENGTH = FIX_LENGTH + GROUP_RECEIVE_MOBILENO_LENGTH +
			MSG_CONTENT_LENGTH + FIXED_TIME_LENGTH + ACCOUNT_LENGTH + PASSWORD_LENGTH + CLIENT_TYPE_LENGTH;
	@Override
	public int getServiceID() {
		return 0x10000057;
	}

	@Override
	public int getTotalLength() {
		// 48 = 8 (orgID) + 8 (billOrgID) + 32 (padded smsId).
		int totalLength = FIX_LENGTH;
		
		if (!StringUtils.isEmpty(groupReceiveMobileNo)) {
			totalLength += StringUtils.getTLVStringLength(groupReceiveMobileNo);
		}
		if (!StringUtils.isEmpty(msgContent)) {
			totalLength += StringUtils.getTLVStringLength(msgContent);
		}
		if (fixedTime != null) {
			// The send time is counted by its full-second string form, which is also the form
			// parseBody converts back.
			totalLength += StringUtils.getTLVStringLength(DateUtil.date2FullSecondString(fixedTime));
		}
		if (!StringUtils.isEmpty(account)) {
			totalLength += StringUtils.getTLVStringLength(account);
		}
		if (!StringUtils.isEmpty(password)) {
			totalLength += StringUtils.getTLVStringLength(password);
		}
		if (clientType>0) {
			// 7 bytes are the 6-byte tag and length header plus the one-byte value that parseBody
			// reads back as a Byte.
			totalLength += 7;
		}
		return totalLength;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// orgID
		if (orgID < 0) orgID = 0;
		// A negative id is clamped to 0 in the field itself, so packing changes the object's
		// state.
		dataOut.writeLong(orgID);

		// billOrgID
		if (billOrgID < 0) billOrgID = 0;
		dataOut.writeLong(billOrgID);

		// A null smsId becomes 32 spaces when packed. packBody does not call validate, which would
		// reject an empty smsId.
		if (smsId == null) smsId = "";
		// The 32-byte limit is counted in UTF-8 bytes, so multi-byte characters reach it sooner.
		if (StringUtils.getUTF8StringLength(smsId) > SMS_ID_LENGTH) {
			throw new IOException("smsId length is wrong! length is 32");
		}
		// 右补空格
		smsId = StringUtils.fit2LengthByRightSpace(smsId, SMS_ID_LENGTH);
		dataOut.write(StringUtils.getUTF8Bytes(smsId));
		
		if (!StringUtils.isEmpty(groupReceiveMobileNo)) {
			PackUtil.packTLV(116, dataOut, groupReceiveMobileNo);
		}
		if (!StringUtils.isEmpty(msgContent)) {
			PackUtil.packTLV(53, dataOut, msgContent);
		}
		if (fixedTime != null) {
			PackUtil.packTLV(40, dataOut, fixedTime);
		}
		if (!StringUtils.isEmpty(account)) {
			PackUtil.packTLV(66, dataOut, account);
		}
		if (!StringUtils.isEmpty(password)) {
			PackUtil.packTLV(67, dataOut, password);
		}
		if (clientType>0) {
			PackUtil.packTLV(68, dataOut, clientType);
		}
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		//初始化可用大小！
		int availableTmp = dataIn.available(); 
		// TOTAL_LENGTH is 48 + 2000 + 1809 + 20 + 50 + 32 + 1 = 3960. Bodies shorter than the 48
		// fixed bytes or longer than 3960 plus the 6-byte tag and length headers of the six TLVs are rejected.
		if (availableTmp < 0 || availableTmp < FIX_LENGTH 
				|| availableTmp > TOTAL_LENGTH + 6 * 6)
			throw new IOException("SendGroupSMSReq has wrong length");

		orgID = dataIn.readLong();
		billOrgID = dataIn.readLong();
		
		byte[] brSmsId = new byte[SMS_ID_LENGTH];
		dataIn.readFully(brSmsId);
		smsId = new String(brSmsId, "utf-8");
		// trim strips the right padding added when packing.
		smsId = smsId.trim();
		
		Object obj;
		//遍历剩余内容
		while (dataIn.available() > 0) {
			int valTemp = dataIn.readShort();
			obj = ParseUtil.parseTLV(valTemp, dataIn);
			
			if (obj == null)
				continue;
			String tempDate;
			switch (valTemp) {
			case 40:
				tempDate = (String) obj;
				try {
					// A bad date rejects the request.
					fixedTime = DateUtil.string2FullSecondDate(tempDate);
				} catch (ParseException e) {
					// A send time that fails to parse rejects the whole request, keeping the
					// ParseException as the cause.
					throw new IOException("SendGroupSMSReq has wrong fixedTime", e);
				}
				break;
			case 53:
				msgContent = (String) obj;
				break;
			case 66:
				account = (String) obj;
				break;
			case 67:
				password = (String) obj;
				break;
			case 68:
				// Tag 68 is expected to parse as a Byte, which matches the single byte counted in
				// getTotalLength.
				clientType = ((Byte)obj).byteValue();
				break;
			case 116:
				this.groupReceiveMobileNo = (String) obj; 
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean validate() {
		// Content, send time, account, password and client type are not checked here.
		return orgID >= 0 && billOrgID >= 0 && !StringUtils.isEmpty(smsId) 
				&& !StringUtils.isEmpty(groupReceiveMobileNo);
	}

	public String getGroupReceiveMobileNo() {
		return groupReceiveMobileNo;
	}

	public void setGroupReceiveMobileNo(String groupReceiveMobileNo) {
		this.groupReceiveMobileNo = groupReceiveMobileNo;
	}

}
