/*
 * Carries one two-byte return code. packBody writes any value, negatives included, validate always
 * returns true, and parseBody reads the short once at least 2 bytes are available.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 更新应答.
 */
public class ClientUpdateResp extends MessageBody {

	/** 返回码. */
	private short retCode;

	@Override
	public int getServiceID() {
		return -2147483567;
	}

	@Override
	public int getTotalLength() {
		return 2;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		dataOut.writeShort(retCode);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {
			int available = dataIn.available();
			if (available < 0 || (available < 2)) {
				throw new IOException("ClientUpdateResp has wrong length!");
			}
			// A body longer than 2 bytes is accepted; only the first two are read.
			retCode = dataIn.readShort();
		}
	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}

	@Override
	public boolean validate() {
		return true;
	}

}
