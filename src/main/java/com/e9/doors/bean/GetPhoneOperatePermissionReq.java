/*
 * Request body carrying one organisation id as an 8-byte long. The body must be exactly 8 bytes
 * when parsed, and a negative id is clamped to zero when packed.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 获取指定节点上的分机操作权限
 */
public class GetPhoneOperatePermissionReq extends MessageBody{
	private long orgID;
	@Override
	public int getServiceID() {
	  return 0x10000032;
	}
	@Override
	public boolean validate() {
		// Zero passes validation; only a negative id fails.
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
		// packBody clamps a negative id to 0 and stores it, so packing with -1 leaves orgID at 0
		// afterwards.
		if (this.orgID < 0)
			orgID = 0;
		brOut.writeLong(orgID);
	}

	@Override
	protected void parseBody(DataInputStream brIn) throws IOException {
		if (brIn != null) {
			int iAvailable = brIn.available();
			// Exactly 8 bytes are required; a null stream skips parsing entirely.
			if (iAvailable >= 0 && iAvailable == getTotalLength()) {
				orgID = brIn.readLong();
			} else {
				throw new IOException("GetPhoneOperatePermissionReq has wrong length");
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
