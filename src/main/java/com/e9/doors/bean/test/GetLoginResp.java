/*
 * Packs and parses the reply to a login request: a 2-byte return code followed by optional TLV
 * fields for user ID (tag 2), cpID (51), areaCode (32) and regPhoneNo (72). Each optional field is
 * written only when it is positive or non-empty, and getTotalLength applies the same tests so the
 * counted length matches what packBody emits. parseBody reads the return code, then consumes TLVs
 * until the stream is exhausted and stores those with known tags.
 */
package com.e9.doors.bean.test;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Function: 用于向服务器换取用户信息 <br>
 */
public class GetLoginResp extends MessageBody {

	private short retCode;
	/**
	 * 服务器分配的用户ID <br>
	 */
	private long userID;

	/**
	 * CpID
	 */
	private String cpID;

	/**
	 * 区号（中继地市代码） <br>
	 */
	private String areaCode;

	/**
	 * 用户注册手机号 <br>
	 */
	private String regPhoneNo;

	public GetLoginResp() {

	}

	@Override
	public int getServiceID() {
		return 32769;
	}

	@Override
	public boolean validate() {
		// A negative return code fails validation, the same case that packBody rejects with an
		// IOException.
		return retCode >= 0;
	}

	@Override
	public int getTotalLength() {
		int totalLength = 2;
		// 可选字段
		if (userID > 0) {
			// 14 is the size counted for the user ID TLV; a zero or negative userID is left out of
			// both the length and the packed body.
			totalLength += 14;
		}
		if (!StringUtils.isEmpty(cpID)) {
			totalLength += StringUtils.getTLVStringLength(cpID);
		}
		if (!StringUtils.isEmpty(areaCode)) {
			totalLength += StringUtils.getTLVStringLength(areaCode);
		}
		if (!StringUtils.isEmpty(regPhoneNo)) {
			totalLength += StringUtils.getTLVStringLength(regPhoneNo);
		}
		return totalLength;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if (retCode < 0) {
			throw new IOException("retCode < 0 !");
		}
		dataOut.writeShort(retCode);
		// 可选字段
		if (userID > 0) {
			PackUtil.packTLV(2, dataOut, userID);
		}
		if (!StringUtils.isEmpty(cpID)) {
			PackUtil.packTLV(51, dataOut, cpID);
		}
		if (!StringUtils.isEmpty(areaCode)) {
			PackUtil.packTLV(32, dataOut, areaCode);
		}
		if (!StringUtils.isEmpty(regPhoneNo)) {
			PackUtil.packTLV(72, dataOut, regPhoneNo);
		}
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn == null) {
			return;
		}
		int available = dataIn.available();
		// short + TLV
		if (available < 0 || available < 2) {
			throw new IOException("LoginResp has wrong length");
		}
		retCode = dataIn.readShort();
		// +可选字段
		while (dataIn.available() > 0) {
			// Tags are read as shorts and only the four known tags are stored. A null parsed value
			// keeps the field's prior value, and each cast must match the type parseTLV returns
			// for that tag, or a ClassCastException ends parsing.
			int tag = dataIn.readShort();
			Object field = ParseUtil.parseTLV(tag, dataIn);
			if (field != null) {
				switch (tag) {
				case 2:
					userID = (Long) field;
					break;
				case 51:
					cpID = (String) field;
					break;
				case 32:
					areaCode = (String) field;
					break;
				case 72:
					regPhoneNo = (String) field;
					break;
				default:
					break;
				}
			}
		}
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

	public String getCpID() {
		return cpID;
	}

	public void setCpID(String cpID) {
		this.cpID = cpID;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getRegPhoneNo() {
		return regPhoneNo;
	}

	public void setRegPhoneNo(String regPhoneNo) {
		this.regPhoneNo = regPhoneNo;
	}
}
