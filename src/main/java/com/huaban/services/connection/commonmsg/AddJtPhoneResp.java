/*
 * Reply to adding an answering phone, carried as three shorts. parseBody and packBody use the same
 * order, rs then code then state, so a change to one must be made to the other.
 */
package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AddJtPhoneResp extends McuMessageBody {

	/**
	 * 1成功，其它失败
	 */
	private short code;
	/**
	 * First on the wire, although code is declared first.
	 */
	private short rs;
	/**
	 * Last of the three shorts on the wire.
	 */
	private short state;

	/**
	 * Same 6-byte layout as HungUpCallEccResp: rs, code, state as big-endian shorts.
	 */
	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		rs = dataIn.readShort();
		code = dataIn.readShort();
		state = dataIn.readShort();
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		dataOut.writeShort(rs);
		dataOut.writeShort(code);
		dataOut.writeShort(state);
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

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

}
