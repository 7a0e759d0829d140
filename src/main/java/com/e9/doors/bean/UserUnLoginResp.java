/*
 * Defines a message with an empty body: its length is 0, it is always valid, and pack and parse
 * write and read nothing, so nothing beyond the service id is defined here.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class UserUnLoginResp extends MessageBody{

	@Override
	public int getServiceID() {		
		return 536870914;
	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public int getTotalLength() {
		return 0;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		
	}

}
