/*
 * Empty request body: it reports zero length, writes and reads nothing, and always validates, so
 * its content is fully given by getServiceID.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetOrgInfosReq extends MessageBody {

	@Override
	public int getServiceID() {
		return 268435460;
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
	protected void packBody(DataOutputStream brOut) throws IOException {
	}

	@Override
	protected void parseBody(DataInputStream brIn) throws IOException {
	}
}
