/*
 * Encodes an 8-byte body holding one big-endian long orgID. validate reports a negative ID as
 * invalid, but packBody replaces it with 0 in the field before writing, and parseBody accepts only
 * exactly 8 bytes.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** 获取账户余额请求. */
public class GetAccountBalanceReq extends MessageBody {
	/** 组织ID long. */
	private long orgID;
	
	public GetAccountBalanceReq() {
		super();
	}

	@Override
	public int getServiceID() {
		return 268435463;
	}

	@Override
	public boolean validate() {
		return orgID < 0 ? false : true;
	}

	@Override
	public int getTotalLength() {
		return 8;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// 组织ID long
		if (orgID < 0) {
			// The negative value is overwritten in the field itself, so getOrgID returns 0 after
			// packing.
			orgID = 0;
		}
		dataOut.writeLong(orgID);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {
			int available = dataIn.available();
			// Exactly 8 bytes are required, so extra trailing bytes are refused too.
			if (available < 0 || (available != 8)) {
				throw new IOException("GetAccountBalanceReq has wrong length");
			}

			// 组织ID long
			orgID = dataIn.readLong();

		}
	}

	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}

}
