/*
 * Encodes and decodes a response whose body is only a 2-byte return code. Negative codes are
 * rejected both by validate and by packBody, which throws instead of writing.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 修改用户信息中的areaCode
 */
public class UpdateUserInfoAreaCodeResp extends MessageBody {
	
	private int retCode;

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	@Override
	public int getTotalLength() {
		return 2;
	}

	@Override
	public int getServiceID() {
		return -2147483580;
	}

	@Override
	public boolean validate() {
		if (retCode < 0)
			return false;
		return true;
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {
			int total = dataIn.available();
			// Unlike the position responses, the body must be exactly 2 bytes: trailing bytes are
			// an error, not ignored.
			if (total < 0 || (total != 2)) {
				throw new IOException(
						"UpdateUserInfoAreaCodeResp has wrong length");
			}
			this.retCode = dataIn.readShort();
		}

	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if (retCode < 0) {
			throw new IOException("retCode < 0 !");
		} else {
			dataOut.writeShort(retCode);
		}
	}

}
