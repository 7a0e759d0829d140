/*
 * Request body of exactly one 8-byte org id. packBody does not reject a negative id: it sets the
 * field to 0 and writes that, whereas validate reports a negative id as invalid.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetUserInfoReq extends MessageBody{
	private long orgID;

	@Override
	public int getServiceID() {
		
		return 268435475;
	}

	@Override
	public boolean validate() {
		return orgID>=0;
	}

	public int getTotalLength() {
		return 8;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {		
		if(orgID<0){
			// The field itself is changed, so getOrgID returns 0 after packing a negative id.
			orgID=0;
		}
		dataOut.writeLong(orgID);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(dataIn==null){
			return;
		}
		int dataLength = dataIn.available();
		// The body must be exactly 8 bytes; a shorter or longer body throws.
		if(dataLength >=0 && dataLength==8){	
			orgID = dataIn.readLong();
		}else{
			throw new IOException("GetOrgInfosReq has wrong length");
		}
	}

	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}


}
