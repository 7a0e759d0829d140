/*
 * Hang-up request body carrying only callId, written as a two-byte big-endian short. Parsing reads
 * nothing.
 */
package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HungUpCallEccReq extends McuMessageBody {

	/**
	 * Stays zero unless setCallId is called, so an unset request sends call id 0.
	 */
	private short callId;
	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		dataOut.writeShort(callId);
		
	}

	@Override
	public boolean validate() {
		return false;
	}

	public short getCallId() {
		return callId;
	}

	public void setCallId(short callId) {
		this.callId = callId;
	}

}
