/*
 * Parses a four-byte logout reply with the same layout as LoginEccResp: the short state, then the
 * short code. Packing writes nothing.
 */
package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LoginOutEccResp extends McuMessageBody {

	/**
	 * 0成功 1失败 2：座席不存在 3：座席闲 4：座席开会 5：座席置忙 6：被叫不存在
	 */
	private short code;
	private short state;

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public short getCode() {
		return code;
	}

	public void setCode(short code) {
		this.code = code;
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		// Order matters here: the first short is state, and code is read second.
		state = dataIn.readShort();
		code = dataIn.readShort();
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {

	}

	@Override
	public boolean validate() {
		return false;
	}

}
