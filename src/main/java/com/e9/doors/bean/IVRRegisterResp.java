/*
 * Response body of a single status byte: packBody writes it and parseBody reads it back, which is
 * why getTotalLength is 1.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IVRRegisterResp extends MessageBody {
	private byte status;//1

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getServiceID() {
		return -2147483596;
	}

	@Override
	public int getTotalLength() {
		int len = 0;
		
		len =len+1; //状态
	
		return len;

	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
	   // Negative values are refused, matching validate, so only 0 to 127 is sent.
	   if (status < 0) {
         throw new IOException("status < 0 !");
     }
     dataOut.writeByte(status);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {
			int l = dataIn.available();
			if (l < 0) {
				throw new IOException("IvrRegisterResp has wrong length");
			}
			// One byte must be available for the readByte below.
			if (l < 1) {
				throw new IOException("IvrRegisterResp has wrong length");
			}
			status = dataIn.readByte();

		}
	}

	@Override
	public boolean validate() {
		return status >= 0;
	}
}
