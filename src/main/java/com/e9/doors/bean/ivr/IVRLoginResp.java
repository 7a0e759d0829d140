/*
 * Holds a one-byte status reply; packBody writes it, and parseBody reads it back once at least one
 * byte is available.
 */
package com.e9.doors.bean.ivr;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IVRLoginResp extends  MessageBody{
	
	private byte status;

	@Override
	public int getServiceID() {
		// -2147483575 is 0x80000000 + 0x49, paired with IVRLoginReq's 0x10000000 + 0x49.
		return  -2147483575;
	}

	@Override
	public boolean validate() {
		return status>=0;
	}

	@Override
	public int getTotalLength() {
		
		// The declared length follows validate: status -1 gives 0, while any status from 0 to 127
		// gives 1.
		if(!validate())
		{
			return 0;
		}
		return 1;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if(status<0)
		{
			throw new IOException("status < 0 !");
		}
		dataOut.writeByte(status);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(dataIn==null)
		{
			return;
		}
		
		int available=dataIn.available();
		if(available<0||available<1)
		{
			throw new IOException("IVRLoginResp has wrong length");
		}
		
		/**1*/
		
		status=dataIn.readByte();
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	
	
}
