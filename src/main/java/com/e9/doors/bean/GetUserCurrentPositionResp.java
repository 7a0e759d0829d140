/*
 * Response body carrying a return code and an org id, packed as a fixed 10-byte body: a 2-byte
 * short followed by an 8-byte long. packBody checks validate first, so negative values are
 * rejected before anything is written, and parseBody reads the same two fields in the same order.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetUserCurrentPositionResp extends MessageBody {

	private int retCode;

	//坐席id 0为非座席用户
	private long orgId;
	
	
	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	@Override
	public int getTotalLength() {
		// 2 bytes for the short retCode plus 8 for the long orgId.
		return 10;
	}

	@Override
	public int getServiceID() {
		return -2147483579;
	}

	@Override
	public boolean validate() {
		return retCode >= 0 && orgId >= 0l;
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn == null) {
			return;
		}
		int dataLength = dataIn.available();
		// At least 10 bytes must be available; any bytes beyond the first 10 are left unread.
		if ((dataLength >= 0) && (dataLength >= 10)) {
			retCode = dataIn.readShort();
			orgId = dataIn.readLong();
		} else {
			throw new IOException("GetUserCurrentPositionResp has wrong length");
		}
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if (!validate()) {
			throw new IOException("Invalid message!");
		}
		dataOut.writeShort(retCode);
		dataOut.writeLong(orgId);
	}

}
