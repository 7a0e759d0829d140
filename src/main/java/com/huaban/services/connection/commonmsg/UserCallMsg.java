/*
 * Decodes a call message body with a fixed binary layout, reading fields in order in parseBody and
 * exposing them through getters and setters. The body is a big-endian short id, four fixed-width
 * UTF-8 text fields of 20, 32, 20 and 32 bytes, a 4-byte int rid and a short state, for 112 bytes
 * in total.
 */
package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 呼出命令应答
 */
public class UserCallMsg extends McuMessageBody {
	short id;
	String callNum;
	String callTime;
	String outerNum;
	String companyNum;
	int rid;
	short state;
	
	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		// The read order must match the sender's layout exactly, because each read consumes bytes
		// from the current stream position and a misplaced read shifts every later field.
		id = dataIn.readShort();
		byte[] callNumBytes = new byte[20];
		// readFully blocks until all 20 bytes arrive and throws EOFException if the stream ends
		// first, so a short body never yields a partial field.
		dataIn.readFully(callNumBytes);
		// trim strips characters up to U+0020, NUL included, so "12345" padded with 15 zero bytes
		// decodes to "12345".
		callNum = new String(callNumBytes, "utf-8").trim();
		byte[] callTimeBytes = new byte[32];
		dataIn.readFully(callTimeBytes);
		callTime = new String(callTimeBytes, "utf-8").trim();
		byte[] outerNumBytes = new byte[20];
		dataIn.readFully(outerNumBytes);
		outerNum = new String(outerNumBytes, "utf-8").trim();
		byte[] companyNumBytes = new byte[32];
		dataIn.readFully(companyNumBytes);
		companyNum = new String(companyNumBytes, "utf-8").trim();
		// rid starts at byte offset 106 (2+20+32+20+32), and state follows at offset 110.
		rid = dataIn.readInt();
		state = dataIn.readShort();
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		
	}

	@Override
	public boolean validate() {
		return false;
	}
	public short getId() {
		return id;
	}
	public void setId(short id) {
		this.id = id;
	}
	public String getCallNum() {
		return callNum;
	}
	public void setCallNum(String callNum) {
		this.callNum = callNum;
	}
	public String getCallTime() {
		return callTime;
	}
	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}
	public String getOuterNum() {
		return outerNum;
	}
	public void setOuterNum(String outerNum) {
		this.outerNum = outerNum;
	}
	public String getCompanyNum() {
		return companyNum;
	}
	public void setCompanyNum(String companyNum) {
		this.companyNum = companyNum;
	}
	public int getRid() {
		return rid;
	}
	public void setRid(int rid) {
		this.rid = rid;
	}
	public short getState() {
		return state;
	}
	public void setState(short state) {
		this.state = state;
	}
	@Override
	public String toString() {
		return "UserCallResp [id=" + id + ", callNum=" + callNum
				+ ", callTime=" + callTime + ", outerNum=" + outerNum
				+ ", companyNum=" + companyNum + ", rid=" + rid + ", state="
				+ state + "]";
	}
}
