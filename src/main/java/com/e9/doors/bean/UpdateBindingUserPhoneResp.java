/*
 * Replies to a bound-phone update with a 2-byte retCode. packBody refuses a negative code,
 * matching validate, and parseBody accepts a body only when exactly 2 bytes are available.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 更新用户绑定的手机信息应答
 * 
 * 
 */
public class UpdateBindingUserPhoneResp extends MessageBody {
	/**
	 * 返回码
	 */
	private short retCode;

	@Override
	public int getServiceID() {
		return -2147483616;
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
		// A negative code aborts packing with an IOException before anything is written.
		if (this.retCode < 0)
			throw new IOException("retCode can NOT be Null!");
		dataOut.writeShort(this.retCode);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (null == dataIn)
			return;

		int available = dataIn.available();
		// Exact length: trailing bytes make parsing fail rather than being ignored.
		if (available < 0 || available != 2)
			throw new IOException("UpdateBindingUserPhoneResp has wrong length");

		this.retCode = dataIn.readShort();
	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}
}
