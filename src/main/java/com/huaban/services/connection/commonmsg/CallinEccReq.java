/*
 * Outgoing call-in request body. packBody writes three number strings fitted to 20, then two
 * shorts, then two strings fitted to 32, then any raw tlv bytes as they are. Nothing is parsed
 * back.
 */
package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CallinEccReq extends McuMessageBody {

	private String answerNo;// 座席号
	private String callNo;// 出局外显号码
	/**
	 * The defaults for dwPhoneNo, type and rid are sent whenever their setters are not called.
	 */
	private String dwPhoneNo = "NoPhoneNumber";// 拨出去的号码
	private Short state;
	private Short time;
	private String type = "AD";
	private String rid = "0";
	/**
	 * Public, and written verbatim after the fixed fields. Null means nothing is appended.
	 */
	public byte[] tlv = null;

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {

	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {

		// Each fitted value replaces its field, so the getters return the padded strings after
		// packing, and packing a second time fits text that is already fitted.
		answerNo = StringUtils.fit2LengthByRightSpace(answerNo, 20);
		dataOut.write(StringUtils.getUTF8Bytes(answerNo));
		callNo = StringUtils.fit2LengthByRightSpace(callNo, 20);
		dataOut.write(StringUtils.getUTF8Bytes(callNo));
		dwPhoneNo = StringUtils.fit2LengthByRightSpace(dwPhoneNo, 20);
		dataOut.write(StringUtils.getUTF8Bytes(dwPhoneNo));
		// state and time are boxed, so leaving either one unset makes unboxing throw
		// NullPointerException here.
		dataOut.writeShort(state.shortValue());
		dataOut.writeShort(time.shortValue());
		type = StringUtils.fit2LengthByRightSpace(type, 32);
		dataOut.write(StringUtils.getUTF8Bytes(type));
		rid = StringUtils.fit2LengthByRightSpace(rid, 32);
		dataOut.write(StringUtils.getUTF8Bytes(rid));
		if (tlv != null) {
			dataOut.write(tlv);
		}

	}

	@Override
	public boolean validate() {

		return false;
	}

	public String getCallNo() {
		return callNo;
	}

	public void setCallNo(String callNo) {
		this.callNo = callNo;
	}

	public String getDwPhoneNo() {
		return dwPhoneNo;
	}

	public void setDwPhoneNo(String dwPhoneNo) {
		this.dwPhoneNo = dwPhoneNo;
	}

	public Short getState() {
		return state;
	}

	public void setState(Short state) {
		this.state = state;
	}

	public Short getTime() {
		return time;
	}

	public void setTime(Short time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getAnswerNo() {
		return answerNo;
	}

	public void setAnswerNo(String answerNo) {
		this.answerNo = answerNo;
	}

}
