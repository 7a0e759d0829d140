/*
 * Request body holding a single organisation id, packed and parsed as one 8-byte big-endian long.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetOrgAccessReq extends MessageBody {

	
	private long orgId;

	
	public long getOrgId() {
		return orgId;
	}


	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}


	@Override
	public int getServiceID() {
		return 268435540;
	}

	@Override
	public int getTotalLength() {
		return 8;
	}

	@Override
	protected void packBody(DataOutputStream brOut) throws IOException {
		brOut.writeLong(orgId);
	}

	@Override
	protected void parseBody(DataInputStream brIn) throws IOException {
		int iAvailable = brIn.available();
		// The body must be exactly 8 bytes; a shorter or longer body throws before anything is
		// read.
		if (iAvailable < 0 || iAvailable != getTotalLength()) {
			throw new IOException("GetOrgAccessReq has wrong length");
		}
		this.orgId = brIn.readLong();
	}

	@Override
	public boolean validate() {
		// Zero and negative ids fail here, but packBody still writes them unchanged.
		if (orgId <= 0)
			return false;
		return true;
	}
}
