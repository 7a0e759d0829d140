/*
 * Test message body carrying one 8-byte user id, packed and parsed as a single long, with no
 * length check on input.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PushInstantMessageReqTest extends MessageBody{
private long userId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	@Override
	public int getServiceID() {
		return 28713;
	}

	@Override
	public int getTotalLength() {
		return 8;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// A negative id is written as 0, and the field itself is also reset to 0.
		if (this.userId < 0L)
		{
			this.userId = 0L;
		}
		dataOut.writeLong(this.userId);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn == null)
		{
			return;
		}
		this.userId = dataIn.readLong();
	}

	@Override
	public boolean validate() {
		// Any id is accepted, including 0.
		return true;
	}

}
