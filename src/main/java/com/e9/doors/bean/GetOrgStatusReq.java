/*
 * Request body holding one organisation id as an 8-byte long; when parsed, the body must be
 * exactly 8 bytes.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetOrgStatusReq extends MessageBody {
	private long orgID;

	@Override
	public int getServiceID() {
		return 268435461;
	}

	@Override
	public boolean validate() {
		// Zero passes; only a negative id fails.
		if (orgID >= 0)
			return true;
		return false;
	}

	@Override
	public int getTotalLength() {
		return 8;
	}

	@Override
	protected void packBody(DataOutputStream brOut) throws IOException {
		// A negative id is rewritten to 0 in the field before writing, so packing changes the
		// object: -5 goes out as 0 and stays 0.
		if (this.orgID < 0)
			orgID = 0;
		brOut.writeLong(orgID);
	}

	@Override
	protected void parseBody(DataInputStream brIn) throws IOException {
		// A null stream is ignored and leaves orgID unchanged.
		if (brIn != null) {
			int iAvailable = brIn.available();
			if (iAvailable >= 0 && iAvailable == getTotalLength()) {
				orgID = brIn.readLong();
			} else {
				throw new IOException("GetOrgStatusReq has wrong length");
			}
		}
	}

	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}
}
