/*
 * Sets the SMS forwarding strategy for an organisation with a fixed 9-byte body: the 8-byte orgId
 * followed by the 1-byte receiveType. packBody writes both without calling validate, so the
 * non-negative checks apply only when a caller runs validate. parseBody needs at least 9 available
 * bytes.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 
 * @Description 设置短信转发策略请求
 *
 */
public class SetSmsTransferStrategyReq extends MessageBody {
	/**
	 * 所属机构ID
	 */
	private long orgId;

	/**
	 * 转发号码接收方式
	 */
	private byte receiveType;

	@Override
	public int getServiceID() {
		return 268435538;
	}

	@Override
	public int getTotalLength() {
		// 8 bytes for orgId plus 1 for receiveType.
		return 9;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		dataOut.writeLong(this.orgId);
		dataOut.writeByte(this.receiveType);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (null == dataIn) {
			return;
		}

		int available = dataIn.available();
		if (available < 0 || available < 9) {
			throw new IOException("SetSmsTransferStrategyReq has wrong lenght!");
		}
		this.orgId = dataIn.readLong();
		// readByte is signed: a wire value of 128 or above gives a negative receiveType, which
		// validate rejects.
		this.receiveType = dataIn.readByte();
	}

	@Override
	public boolean validate() {
		return this.orgId >= 0 && this.receiveType >= 0;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public byte getReceiveType() {
		return receiveType;
	}

	public void setReceiveType(byte receiveType) {
		this.receiveType = receiveType;
	}

}
