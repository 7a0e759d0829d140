/*
 * Release request body holding only an 8-byte organization ID. It returns the same service ID as
 * ReleaseEccReq but carries none of its account fields.
 */
package com.e9.doors.call.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ReleaseReq extends MessageBody {

	private long orgId;

	@Override
	public int getServiceID() {
		return 805306376;
	}

	@Override
	public int getTotalLength() {
		return 8;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		dataOut.writeLong(orgId);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		// At least 8 bytes are needed; any extra bytes are left unread.
		int available = dataIn.available();
		if (available < 0 || available < getTotalLength()) {
			throw new IOException("ReleaseReq has wrong length");
		}
		orgId = dataIn.readLong();

	}

	@Override
	public boolean validate() {
		// Always valid; orgId is not checked.
		return true;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}
}
