/*
 * Packs and parses a fixed 82-byte call reply: return code (2), user ID (8), org ID (8), and
 * caller and called numbers as 32-byte UTF-8 fields right-padded with spaces. It has no optional
 * fields, so getTotalLength is constant. parseBody reads exactly that many bytes and leaves
 * anything after them unread.
 */
package com.e9.doors.call.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CallingResp extends MessageBody {

	/**
	 * 返回码
	 */
	private short retCode;
	/**
	 * 坐席用户ID
	 */
	private long userID;
	/**
	 * 组织ID
	 */
	private long orgID;
	/**
	 * 主叫号码
	 */
	private String callPhoneNo;
	/**
	 * 被叫号码
	 */
	private String calledPhoneNo;

	@Override
	public int getServiceID() {
		return 1610612740;
	}

	@Override
	public boolean validate() {
		// Valid only with a non-negative return code and org ID, a positive user ID and both
		// numbers non-empty. packBody itself enforces only the return-code rule.
		return retCode >= 0 && userID > 0 && orgID >= 0 && !StringUtils.isEmpty(callPhoneNo) && !StringUtils.isEmpty(calledPhoneNo);
	}

	@Override
	public int getTotalLength() {

		// 2 + 8 + 8 + 32 + 32 = 82.
		return 82;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if (retCode < 0) {
			throw new IOException("retCode < 0 !");
		}
		dataOut.writeShort(retCode);
		dataOut.writeLong(userID);
		dataOut.writeLong(orgID);

		if (callPhoneNo == null) {
			callPhoneNo = "";
		}
		if (StringUtils.getUTF8StringLength(callPhoneNo) > 32) {
			throw new IOException("callPhoneNo length is wrong! length is 32");
		}
		// The padded value replaces the field, so getCallPhoneNo returns the 32-character form
		// after packing; the same happens to calledPhoneNo below.
		callPhoneNo = StringUtils.fit2LengthByRightSpace(callPhoneNo, 32);
		dataOut.write(StringUtils.getUTF8Bytes(callPhoneNo));

		if (calledPhoneNo == null) {
			calledPhoneNo = "";
		}
		if (StringUtils.getUTF8StringLength(calledPhoneNo) > 32) {
			throw new IOException("calledPhoneNo length is wrong! length is 32");
		}
		calledPhoneNo = StringUtils.fit2LengthByRightSpace(calledPhoneNo, 32);
		dataOut.write(StringUtils.getUTF8Bytes(calledPhoneNo));

	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn == null) {
			return;
		}
		int available = dataIn.available();

		// available() is taken as the remaining body length; fewer than 82 bytes is rejected
		// before any field is read.
		if (available < 0 || available < 82) {
			throw new IOException("CallingResp has wrong length");
		}

		retCode = dataIn.readShort();
		userID = dataIn.readLong();
		orgID = dataIn.readLong();

		byte[] brCallPhoneNo = new byte[32];
		dataIn.readFully(brCallPhoneNo);
		callPhoneNo = new String(brCallPhoneNo, "utf-8").trim();

		byte[] brCalledPhoneNo = new byte[32];
		dataIn.readFully(brCalledPhoneNo);
		calledPhoneNo = new String(brCalledPhoneNo, "utf-8").trim();

	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}

	public String getCallPhoneNo() {
		return callPhoneNo;
	}

	public void setCallPhoneNo(String callPhoneNo) {
		this.callPhoneNo = callPhoneNo;
	}

	public String getCalledPhoneNo() {
		return calledPhoneNo;
	}

	public void setCalledPhoneNo(String calledPhoneNo) {
		this.calledPhoneNo = calledPhoneNo;
	}
}
