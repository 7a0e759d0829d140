/*
 * Request with an empty body: nothing is packed or parsed, the length is 0, and validate accepts
 * every instance, so only the service id sets it apart.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetUserInfoAreaCodeReq extends MessageBody{
	
	public int getTotalLength() {
		return 0;
	}

	public int getServiceID() {
		return 268435523;
	}

	public boolean validate() {
		return true;
	}

	protected void parseBody(DataInputStream dataIn) throws IOException {

		if (dataIn == null) {
			return;
		}

	}

	protected void packBody(DataOutputStream dataOut) throws IOException {
		
	}
}
