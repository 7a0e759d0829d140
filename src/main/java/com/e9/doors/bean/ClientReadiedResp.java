/*
 * Carries one two-byte return code. packBody writes it as a big-endian short, and parseBody reads
 * it back only when the body is exactly 2 bytes. A negative code fails validate and makes packBody
 * throw, so only 0 to 32767 can be packed.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 客户端到达应答
 */
public class ClientReadiedResp extends MessageBody {
	
	/** 返回码. */
	private short retCode;
	
	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}

	public ClientReadiedResp() {
	}

	@Override
	public int getServiceID() {
		return -2147483626;
	}

	@Override
	public boolean validate() {
		return retCode < 0 ?false : true;
	}

	@Override
	public int getTotalLength() {
		return 2;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if (retCode < 0) {
			throw new IOException("retCode < 0 !");
		}
		dataOut.writeShort(retCode);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {
			int available = dataIn.available();
			// This needs exactly two bytes, so a longer body is refused as well as a shorter one.
			if (available < 0 || (available != 2)) {
				throw new IOException("ClientReadiedResp has wrong length");
			}
			retCode = dataIn.readShort();
		}
	}

}
