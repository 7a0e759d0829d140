/*
 * Packs and parses a call request body with a fixed 83-byte part: type (6), orgID (8), caller and
 * called numbers (32 each), the hide flag (1) and area (4). An optional display-number TLV under
 * tag 71 follows. Text fields are UTF-8, right-padded with spaces when packed and trimmed when
 * parsed. getTotalLength adds the TLV size only when showPhoneNo is non-empty, matching packBody's
 * test, and parseBody uses the same method for its minimum length.
 */
package com.e9.doors.call.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CallingReq extends MessageBody {
	private static final int PHONE_NO_LENGTH = 32;
	private static final int AREA_LENGTH = 4;
	private static final int TYPE_LENGTH = 6;
	private static final int IS_HIDE_LENGTH = 1;
	/**
	 * Sum of the fixed fields: 6 + 8 + 32 + 32 + 1 + 4 = 83.
	 */
	private static final int TOTAL_LENGTH = 83;

	/**
	 * 类型
	 */
	private String type = "";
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
	/**
	 * 是否隐藏主叫号码
	 */
	private byte isHide;
	/**
	 * 外显号码
	 */
	private String showPhoneNo;

	/**
	 * Like type, area defaults to empty, so packBody can measure it without a null check. A null
	 * passed to setArea reaches getUTF8StringLength as is.
	 */
	private String area = "";

	@Override
	public int getServiceID() {

		return 805306372;
	}

	@Override
	public boolean validate() {
		// Requires both numbers to be non-empty and both orgID and isHide to be non-negative;
		// type, area and showPhoneNo are not checked.
		return (orgID >= 0 && !StringUtils.isEmpty(callPhoneNo) && !StringUtils.isEmpty(calledPhoneNo) && isHide >= 0);
	}

	@Override
	public int getTotalLength() {
		int totalLength = TOTAL_LENGTH;
		if (!StringUtils.isEmpty(showPhoneNo)) {
			totalLength += StringUtils.getTLVStringLength(showPhoneNo);
		}
		return totalLength;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {

		// Unlike the phone numbers, type gets no null check here, so it relies on its empty
		// default or a non-null value from setType.
		if (StringUtils.getUTF8StringLength(type) > TYPE_LENGTH) {
			throw new IOException("type length is wrong! length is " + TYPE_LENGTH);
		}
		type = StringUtils.fit2LengthByRightSpace(type, TYPE_LENGTH);
		dataOut.write(StringUtils.getUTF8Bytes(type));

		dataOut.writeLong(orgID);
		if (callPhoneNo == null) {
			callPhoneNo = "";
		}
		if (StringUtils.getUTF8StringLength(callPhoneNo) > PHONE_NO_LENGTH) {
			throw new IOException("callPhoneNo length is wrong! length is " + PHONE_NO_LENGTH);
		}
		callPhoneNo = StringUtils.fit2LengthByRightSpace(callPhoneNo, PHONE_NO_LENGTH);
		dataOut.write(StringUtils.getUTF8Bytes(callPhoneNo));

		if (calledPhoneNo == null) {
			calledPhoneNo = "";
		}
		if (StringUtils.getUTF8StringLength(calledPhoneNo) > PHONE_NO_LENGTH) {
			throw new IOException("calledPhoneNo length is wrong! length is " + PHONE_NO_LENGTH);
		}
		calledPhoneNo = StringUtils.fit2LengthByRightSpace(calledPhoneNo, PHONE_NO_LENGTH);
		dataOut.write(StringUtils.getUTF8Bytes(calledPhoneNo));

		// The hide flag is written as a single raw byte between the called number and the area.
		dataOut.writeByte(isHide);
		if (StringUtils.getUTF8StringLength(area) > AREA_LENGTH) {
			throw new IOException("area length is wrong! length is " + AREA_LENGTH);
		}
		area = StringUtils.fit2LengthByRightSpace(area, AREA_LENGTH);
		dataOut.write(StringUtils.getUTF8Bytes(area));


		if (!StringUtils.isEmpty(showPhoneNo)) {
			PackUtil.packTLV(71, dataOut, showPhoneNo);
		}
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn == null) {
			return;
		}
		int available = dataIn.available();
		// The minimum is 83, plus the display-number TLV length only when showPhoneNo is already
		// set on this object before parsing.
		if (available < 0 || available < getTotalLength()) {
			throw new IOException("CallingReq has wrong length");
		}


		byte[] brType = new byte[TYPE_LENGTH];
		dataIn.readFully(brType);
		type = new String(brType, "utf-8").trim();
		orgID = dataIn.readLong();

		byte[] brCallPhoneNo = new byte[PHONE_NO_LENGTH];
		dataIn.readFully(brCallPhoneNo);
		callPhoneNo = new String(brCallPhoneNo, "utf-8").trim();

		byte[] brCalledPhoneNo = new byte[PHONE_NO_LENGTH];
		dataIn.readFully(brCalledPhoneNo);
		calledPhoneNo = new String(brCalledPhoneNo, "utf-8").trim();
		isHide = dataIn.readByte();

		byte[] brArea = new byte[AREA_LENGTH];
		dataIn.readFully(brArea);
		area = new String(brArea, "utf-8").trim();


		// + 可选字段
		while (dataIn.available() > 0) {
			// Only tag 71 is kept. Other tags are handed to parseTLV and their values dropped, and
			// a null result leaves showPhoneNo unchanged.
			int tag = dataIn.readShort();
			Object field = ParseUtil.parseTLV(tag, dataIn);
			if (field != null) {
				switch (tag) {
				case 71:
					showPhoneNo = (String) field;
					break;
				default:
					break;
				}
			}
		}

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

	public byte getIsHide() {
		return isHide;
	}

	public void setIsHide(byte isHide) {
		this.isHide = isHide;
	}

	public String getShowPhoneNo() {
		return showPhoneNo;
	}

	public void setShowPhoneNo(String showPhoneNo) {
		this.showPhoneNo = showPhoneNo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
