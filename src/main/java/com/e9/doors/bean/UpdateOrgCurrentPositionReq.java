/*
 * Carries a single organisation id as an 8-byte body. packBody checks validate first and throws
 * for a negative orgId. parseBody needs at least 8 available bytes and reads the long back.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class UpdateOrgCurrentPositionReq extends MessageBody {
	/**
	 * 机构id
	 */
	private long orgId;

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	@Override
	public int getTotalLength() {
		return 8;
	}

	@Override
	public int getServiceID() {
		return 268435558;
	}

	@Override
	public boolean validate() {
		return orgId >= 0;
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (null == dataIn)
			return;

		int available = dataIn.available();
		// Bytes after the first 8 are left unread.
		if (available < 0 || available < 8)
			throw new IOException("UpdateUserCurrentPositionReq has wrong length");

		this.orgId = dataIn.readLong();
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if (!this.validate())
			throw new IOException("Invalid message!");

		dataOut.writeLong(this.orgId);
	}
}
