/*
 * Requests setting an SMS forwarding number with a fixed 16-byte body: orgId then id, both longs.
 * packBody first runs validate and writes nothing unless id is positive. parseBody needs 16
 * available bytes and reads the same two values in order.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 
 * @Description 设置短信转发号码请求
 *
 */
public class SetSmsTransferPhoneReq extends MessageBody {
	/**
	 * 所属机构ID
	 */
	private long orgId;
	/**
	 * 绑定网关号码id
	 */
	private long id;

	@Override
	public int getServiceID() {
		return 268435536;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	@Override
	public int getTotalLength() {
		// Two 8-byte longs.
		return 16;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// Throwing before any write keeps a rejected message from leaving partial bytes in
		// dataOut.
		if (!validate()) {
			throw new IOException("SetSmsTransferPhoneReq has wrong data.");
		}

		dataOut.writeLong(this.orgId);
		dataOut.writeLong(this.id);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (null == dataIn) {
			return;
		}

		int available = dataIn.available();

		if (available < 0 || available < 16) {
			throw new IOException("SetSmsTransferPhoneReq has wrong length!");
		}

		this.orgId = dataIn.readLong();
		this.id = dataIn.readLong();
	}

	@Override
	public boolean validate() {
		// orgId is not checked, so any value, including a negative one, is packed.
		return this.id > 0;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

}
