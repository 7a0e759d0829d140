/*
 * Replies to a forwarding-strategy request with a single 2-byte retCode. packBody writes it
 * unchecked, parseBody needs at least 2 available bytes, and validate accepts only non-negative
 * codes.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 
 * @Description 设置短信转发策略应答
 *
 */
public class SetSmsTransferStrategyResp extends MessageBody {

	private short retCode;

	@Override
	public int getServiceID() {
		return -2147483566;
	}

	@Override
	public int getTotalLength() {
		return 2;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		dataOut.writeShort(this.retCode);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (null == dataIn) {
			return;
		}

		int available = dataIn.available();
		// Bytes beyond the first 2 are not read.
		if (available < 0 || available < 2) {
			throw new IOException("SetSmsTransferStrategyResp has wrong lenght!");
		}
		this.retCode = dataIn.readShort();
	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}

	@Override
	public boolean validate() {
		return retCode >= 0;
	}

}
