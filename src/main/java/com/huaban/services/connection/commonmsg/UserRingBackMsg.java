/*
 * Packs and parses a user ring-back notice whose whole body is the call id. It uses the same
 * two-byte layout as the reply notice, so only the message type tells the two apart.
 */
package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 用户回铃通知。 The body is the call id as one big-endian short.
 */
public class UserRingBackMsg extends McuMessageBody {
	/**
	 * Package-private, so other classes of this package can read the id without the getter.
	 */
	short id;

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		id = dataIn.readShort();
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		dataOut.writeShort(id);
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

	@Override
	public String toString() {
		return "UserRingBackResp [id=" + id + "]";
	}
}
