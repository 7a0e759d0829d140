/*
 * Request body holding a single org id, written and read as one 8-byte long; a negative id is
 * rejected both by validate and by packBody.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 该用户当前的座席ID与其分机号码所对应的Ecc账号系统
 */
public class GetUserEccAccountReq extends MessageBody {
	private long orgId;

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public int getTotalLength() {
		return 8;
	}

	public int getServiceID() {
		return 268435528;
	}

	public boolean validate() {
		return ((orgId >= 0L));
	}

	protected void parseBody(DataInputStream dataIn) throws IOException {

		if (dataIn == null) {
			return;
		}

		int dataLength = dataIn.available();

		// At least 8 bytes must be available; only the first 8 are consumed.
		if ((dataLength >= 0) && (dataLength >= 8))
			orgId = dataIn.readLong();
		else
			throw new IOException("GetUserEccAccountReq has wrong length");
	}

	/**
	 * Checks the sign directly instead of calling validate, with the same outcome.
	 */
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if (orgId < 0L) {
			throw new IOException("orgId < 0 !");
		}
		dataOut.writeLong(orgId);
	}
}
