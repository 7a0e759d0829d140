/*
 * Requests the consumption limit for an organization and consume type as a fixed 9-byte body: the
 * 64-bit orgID, then the 1-byte type, in the same order in packBody and parseBody.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetConsumeLimitReq extends MessageBody{
	private long orgID; 
	private byte consumeType; //消费类型,参考common下ConsumeType

	@Override
	public int getServiceID() {
		return 268435492;
	}

	@Override
	public boolean validate() {
		return (this.orgID >= 0 && this.consumeType >= 1) ? true : false;
	}

	@Override
	public int getTotalLength() {
		return 8 + 1;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// Out-of-range values are corrected, not rejected. A negative orgID becomes 0 and a type
		// below 1 becomes 1, both stored back into the fields.
		if(this.orgID < 0) {
			this.orgID = 0;
		}
		dataOut.writeLong(this.orgID);
		
		if(this.consumeType < 1) {
			this.consumeType = 1;
		}
		dataOut.writeByte(this.consumeType);
		
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(dataIn == null) {
			return;
		}
		int available = dataIn.available();
		// Only a minimum is enforced; bytes beyond the first 9 are left unread.
		if(available < 0 || available < 9) {
			throw new IOException("GetConsumeLimitReq has wrong length");
		}
		
		this.orgID = dataIn.readLong();
		this.consumeType = dataIn.readByte();

	}

	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}

	public byte getConsumeType() {
		return consumeType;
	}

	public void setConsumeType(byte consumeType) {
		this.consumeType = consumeType;
	}
	

}
