/*
 * Request body carrying one user organisation id as an 8-byte long. packBody throws for a negative
 * id, and parseBody reads the first 8 bytes of a body of at least that size.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetUserCurrentEccIpReq extends MessageBody{
	/**
	 * 用户orgId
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
		return 0x10000047;
	}

	@Override
	public boolean validate() {
		// Zero is valid; packBody throws for the same negative ids that this rejects.
		return orgId>=0;
		
	}

	@Override
	protected void parseBody(DataInputStream brIn) throws IOException {
		if (brIn != null) {
			int iAvailable = brIn.available();
			// Any body of 8 or more bytes is accepted, and only the first 8 are read; extra bytes
			// stay unread in the stream.
			if (iAvailable >= 0 && iAvailable >= 8) {
				this.orgId = brIn.readLong();
			} else {
				throw new IOException("GetUserCurrentEccIpResp has wrong length");
			}
		}
		
	}

	@Override
	protected void packBody(DataOutputStream brOut) throws IOException {
		// A negative id throws here instead of being clamped, so nothing is written for it.
		if (orgId < 0)
			throw new IOException("orgId < 0 !");
		brOut.writeLong(orgId);
	}
}
