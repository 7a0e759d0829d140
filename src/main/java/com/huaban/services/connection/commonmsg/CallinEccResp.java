package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Parses a 12-byte call-in reply: four big-endian shorts (rs, code, callId, state) followed by the
 * int brid. Packing writes nothing.
 */
public class CallinEccResp extends McuMessageBody{
	
	/**0成功
	 * 1失败
	 * 2：座席不存在
	 * 3：座席闲
	 * 4：座席开会
	 * 5：座席置忙
	 * 6：被叫不存在
	 */
	private short code;
	private short rs;
	private short callId;
	private short state;
	private int brid;
	
	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		// On the wire rs comes first, not code as in the field list. Swapping these two reads
		// would mix up the values.
		rs = dataIn.readShort();
		code = dataIn.readShort();
		callId = dataIn.readShort();
		state = dataIn .readShort();
		brid  = dataIn.readInt();
		
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		
	}

	@Override
	public boolean validate() {
		return false;
	}

	public short getCode() {
		return code;
	}

	public void setCode(short code) {
		this.code = code;
	}

	public short getRs() {
		return rs;
	}

	public void setRs(short rs) {
		this.rs = rs;
	}

	public short getCallId() {
		return callId;
	}

	public void setCallId(short callId) {
		this.callId = callId;
	}

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public int getBrid() {
		return brid;
	}

	public void setBrid(int brid) {
		this.brid = brid;
	}

}
