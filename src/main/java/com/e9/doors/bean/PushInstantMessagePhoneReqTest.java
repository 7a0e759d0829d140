/*
 * Test-style body holding a single user id, written as a raw 8-byte long with no tag, so its
 * length is always 8.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PushInstantMessagePhoneReqTest extends MessageBody{
	private long userId ;
	
	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	@Override
	public int getServiceID() {
		return 28720;
	}

	@Override
	public int getTotalLength() {
		return 8;
	}

	@Override
	protected void packBody(DataOutputStream dos) throws IOException {
		// Negative ids are clamped to 0 before writing, which also changes the field on this
		// object.
		if(userId<0){
			userId = 0;
		}
		dos.writeLong(userId);
	}

	@Override
	protected void parseBody(DataInputStream dis) throws IOException {
		// A null stream leaves userId unchanged; otherwise exactly 8 bytes are read as the id.
		if(dis != null){
			userId = dis.readLong();
		}
	}

	@Override
	public boolean validate() {
		return true;
	}

}
