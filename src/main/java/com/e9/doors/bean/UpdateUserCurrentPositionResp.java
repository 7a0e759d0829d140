/*
 * Encodes and decodes a fixed 10-byte response body: a 2-byte return code followed by an 8-byte
 * org id, read and written in that order. validate accepts only non-negative values for both, and
 * packBody enforces this by throwing before anything is written.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 用户请求更新用户目前状态的响应信息
 */
public class UpdateUserCurrentPositionResp extends MessageBody {
	private int retCode;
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
		return 10; // retCode(2),orgId(8)
	}

	@Override
	public int getServiceID() {
		return -2147483578;
	}

	@Override
	public boolean validate() {
		if (retCode < 0 || orgId < 0)
			return false;
		return true;
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {
			int available = dataIn.available();
			// Only a short body is rejected. With 10 or more bytes available, the first 10 are
			// read and the rest stays in the stream.
			if (available < 0 || available < 10) {
				throw new IOException(
						"UpdateUserCurrentPositionResp has wrong length");
			}
			this.retCode = dataIn.readShort();
			this.orgId = dataIn.readLong();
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
