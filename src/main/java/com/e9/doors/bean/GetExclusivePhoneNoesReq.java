/*
 * Requests the exclusive phone numbers of an organization; the body is only the 64-bit orgID, 8
 * bytes in getTotalLength, packBody and parseBody alike.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetExclusivePhoneNoesReq extends MessageBody{
	private long orgID;

	@Override
	public int getServiceID() {
		return 268435462;
	}

	@Override
	public boolean validate() {
		return (this.orgID >= 0) ? true : false;
	}

	@Override
	public int getTotalLength() {
		return 8;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// A negative orgID is sent as 0 and saved back into the field, so validate passes
		// afterwards.
		if(this.orgID < 0) {
			this.orgID = 0;
		}
		
		dataOut.writeLong(this.orgID);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(dataIn == null) {
			return;
		}
		int available = dataIn.available();
		// A null stream leaves orgID untouched; extra bytes are rejected, not ignored.
		if(available < 0 || available != 8) {
			throw new IOException("GetExclusivePhoneNoesReq has wrong length");
		}
		
		this.orgID = dataIn.readLong();
	}

	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}
	
}
