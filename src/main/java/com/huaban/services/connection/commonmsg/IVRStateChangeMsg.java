/*
 * Incoming body that holds a single big-endian short, state. Packing writes nothing.
 */
package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IVRStateChangeMsg extends McuMessageBody {

	/**
	 * Package-private, so other classes in commonmsg can read it directly as well as through
	 * getState.
	 */
	short state;

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		state = dataIn.readShort();
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
	}

	@Override
	public boolean validate() {
		return false;
	}

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	@Override
	public String toString() {
		// The label reads IVRStateChangeResp, not the class name.
		return "IVRStateChangeResp [state=" + state + "]";
	}

}
