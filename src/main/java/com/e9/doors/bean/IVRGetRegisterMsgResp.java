/*
 * Response body of a single status byte, written by packBody and read back by parseBody; packBody
 * and validate both treat a negative status as invalid.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 获取加入坐席验证信息的反馈
 */
public class IVRGetRegisterMsgResp extends MessageBody {
	
	private byte status;

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
	
	@Override
	public int getServiceID() {
		return -2147483595;
	}

	@Override
	public int getTotalLength() {
		return 1;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// status is a signed byte, so only 0 to 127 can be sent.
		if (status < 0) {
			throw new IOException("status < 0 !");
		}
		dataOut.writeByte(this.status);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn == null) {
			return;
		}
		int dataLength = dataIn.available();
		if ((dataLength >= 0) && (dataLength >= 1)) {
			// A byte of 0x80 or above reads as negative and then fails validate.
			this.status = dataIn.readByte();
		} else {
			throw new IOException("IvrGetRegisterMsgResp has wrong length");
		}
	}

	@Override
	public boolean validate() {
		return this.status >= 0;
	}

}
