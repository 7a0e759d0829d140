/*
 * Encodes and decodes a request body made of a single org id, written as one 8-byte big-endian
 * long. getTotalLength, packBody and parseBody all agree on that single field.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 用户请求更新用户目前状态的信息
 */
public class UpdateUserCurrentPositionReq extends MessageBody {

	private long orgId;

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	@Override
	public int getTotalLength() {
		return 8; // orgId(8)
	}

	@Override
	public int getServiceID() {
		return 268435526;
	}

	@Override
	public boolean validate() {
		if (orgId < 0)
			return false;
		return true;
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {
			int available = dataIn.available();
			// At least 8 bytes must be available; any bytes after the long stay unread in the
			// stream.
			if (available < 0 || available < 8) {
				throw new IOException(
						"UpdateUserCurrentPositionReq has wrong length");
			}
			this.orgId = dataIn.readLong();
		}
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// A negative org id makes packing throw before any output is written.
		if (!validate()) {
			throw new IOException("Invalid message!");
		}
		dataOut.writeLong(orgId);
	}

}
