/*
 * Empty request body: it reports zero length, packs and parses nothing, and always validates. Its
 * no-argument constructor only calls the MessageBody constructor, so the request is fully given by
 * getServiceID.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetUserCurrentPositionReq extends MessageBody {

	public GetUserCurrentPositionReq() {
		super();
	}

	@Override
	public int getTotalLength() {
		return 0;
	}

	@Override
	public int getServiceID() {
		return 0x10000045;
	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	protected void parseBody(DataInputStream brIn) throws IOException {
	}

	@Override
	protected void packBody(DataOutputStream brOut) throws IOException {
	}

}
