/*
 * An empty message body: getTotalLength is 0, packBody and parseBody neither write nor read
 * anything, and validate always returns true, so the service ID is the only value it supplies.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 客户端到达请求
 */
public class ClientReadiedReq extends MessageBody {

	public ClientReadiedReq() {
	}

	@Override
	public int getServiceID() {
		return 268435478;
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
