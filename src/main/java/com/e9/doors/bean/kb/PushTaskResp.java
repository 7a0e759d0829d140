/*
 * Carries a single 2-byte signed return code written with writeShort. A negative code fails
 * validate and makes packBody throw, while parseBody accepts any value but demands exactly 2
 * available bytes.
 */
package com.e9.doors.bean.kb;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PushTaskResp extends MessageBody {
	
	// 返回代码
	protected short retCode;

	
	@Override
	public int getServiceID() {
		return -2147483543;
	}

	@Override
	public boolean validate() {
		return retCode >= 0;
	}

	@Override
	public int getTotalLength() {
		
		return 2;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// check retCode is not negative
		if (this.retCode < 0) {
			throw new IOException("retCode can NOT be Null!");
		}
		
		dataOut.writeShort(this.retCode);
		
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		// With a null stream nothing is read and retCode keeps its previous value.
		if (dataIn != null) {
			int available = dataIn.available();
			if (available < 0 || available != this.getTotalLength()) {
				throw new IOException("PushTaskResp has wrong length");
			}
			
			this.retCode = dataIn.readShort();
			
		}
	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}

}
