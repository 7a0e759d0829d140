/*
 * Message body with a fixed service id and no content: its length is 0, packing and parsing do
 * nothing, and validate always succeeds. Only the service id tells it apart from other bodies.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PushInstantMessageOrgUserReqTest extends MessageBody{

	@Override
	public int getServiceID() {
		return 28721;
	}

	@Override
	public int getTotalLength() {
		return 0;
	}

	@Override
	protected void packBody(DataOutputStream dos) throws IOException {
		
	}

	@Override
	protected void parseBody(DataInputStream dis) throws IOException {
		
	}

	@Override
	public boolean validate() {
		return true;
	}

}
