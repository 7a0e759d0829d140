/*
 * Encodes and decodes a response body of a single 2-byte return code, held as a short so that any
 * value set survives writeShort and readShort unchanged.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class UpdateUserInfoResp extends MessageBody{
	private short retCode;

	@Override
	public int getServiceID() {		
		return -2147483628;
	}

	@Override
	public boolean validate() {
		
		return 	retCode>=0;
	}

	@Override
	public int getTotalLength() {
		
		return 2;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		
		// A negative retCode makes packBody throw instead of writing.
		if (retCode < 0)
			throw new IOException("retCode can NOT be Null!");
		dataOut.writeShort(retCode);
		
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {
			int total = dataIn.available();
			// Exactly 2 bytes are required.
			if (total < 0 || (total != 2)) {
				throw new IOException("UpdateUserInfoResp has wrong length");
			}
			retCode = dataIn.readShort();
		}

	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}

}
