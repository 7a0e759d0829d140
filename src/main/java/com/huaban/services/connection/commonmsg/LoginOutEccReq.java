/*
 * Logout request body with no payload: packing writes nothing and parsing reads nothing, so only
 * the header goes out.
 */
package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LoginOutEccReq extends McuMessageBody {

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
	}

	@Override
	public boolean validate() {
		return false;
	}

}
