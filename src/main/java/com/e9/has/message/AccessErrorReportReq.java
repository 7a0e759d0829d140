/*
 * Message body holding one error-type byte, written by packBody and read back by parseBody, which
 * rejects any body whose remaining length differs from McuMessageLength.BYTE.
 */
package com.e9.has.message;

import com.e9.protocol.base.McuMessageBody;
import com.e9.protocol.constants.McuMessageLength;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * @ClassName: AccessErrorReportReq 
 * @Description: 接入故障请求
 */
public class AccessErrorReportReq extends McuMessageBody {
	private byte errorType;
	
	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// write(int) emits the low 8 bits, which is exactly the stored byte.
		dataOut.write(errorType);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		// A null stream is ignored and leaves errorType as it was.
		if(dataIn != null) {
			int size = dataIn.available();
			if (size < 0 || size != McuMessageLength.BYTE.getLength()) 
				throw new IOException("AccessErrorResportReq has wrong length");
			
			errorType = dataIn.readByte();
		}
	}

	@Override
	public boolean validate() {
		// No check on errorType; any byte value passes.
		return true;
	}

	public byte getErrorType() {
		return errorType;
	}

	public void setErrorType(byte errorType) {
		this.errorType = errorType;
	}
	
}
