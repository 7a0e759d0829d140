/*
 * Decodes a hang-up notification body: a 32-byte UTF-8 endTime, a short code, a 32-byte UTF-8
 * result and a short state, 68 bytes in all. The text fields are trimmed of NUL or space padding
 * after decoding.
 */
package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 挂机通知消息定义
 */
public class UserZXHangUpMsg extends McuMessageBody {
	String endTime;
	short code;
	String result;
	short state;

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		byte[] endTimeBytes = new byte[32];
		dataIn.readFully(endTimeBytes);
		// trim removes the zero-byte padding that fills the rest of the 32-byte field, along with
		// leading whitespace.
		endTime = new String(endTimeBytes, "utf-8").trim();
		// code sits at offsets 32–33, between the two text fields, and state comes last at offsets
		// 66–67.
		code = dataIn.readShort();
		byte[] resultBytes = new byte[32];
		dataIn.readFully(resultBytes);
		result = new String(resultBytes, "utf-8").trim();
		state = dataIn.readShort();
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {

	}

	@Override
	public boolean validate() {
		return false;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public short getCode() {
		return code;
	}

	public void setCode(short code) {
		this.code = code;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "UserZXHangUpMsg [endTime=" + endTime + ", code=" + code
				+ ", result=" + result + ", state=" + state + "]";
	}
}
