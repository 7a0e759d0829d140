/*
 * Serializes and parses a fixed 16-byte body made of two big-endian longs, organization ID then
 * sending user ID, in that order. packBody and parseBody must keep this field order. Packing
 * clamps a negative orgID to 0 and stores that value back into the field.
 */
package com.e9.doors.bean.kb;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PushTaskReq extends MessageBody{
	//机构ID
	protected long orgID;
	//发送消息用户的ID
	protected long fromUserId;
	@Override
	public int getServiceID() {
		return 268435561;
	}

	@Override
	public int getTotalLength() {
		// Two 8-byte longs: 8 + 8 = 16.
		return 16;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if (orgID < 0) {
			orgID = 0;
		}
		dataOut.writeLong(orgID);
		dataOut.writeLong(fromUserId);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		int available = dataIn.available();

		// Extra trailing bytes are accepted; only a body shorter than 16 bytes is rejected.
		if (available < 0 || available < getTotalLength()) {
			throw new IOException("PushTaskReq has wrong length");
		}
		
		orgID = dataIn.readLong();
		fromUserId = dataIn.readLong();
		
	}

	@Override
	public boolean validate() {
		return true;
	}

	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}

	public long getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(long fromUserId) {
		this.fromUserId = fromUserId;
	}

}
