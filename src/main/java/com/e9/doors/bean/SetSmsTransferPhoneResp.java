/*
 * Replies to a forwarding-number setting with a body holding only a 2-byte retCode, written and
 * read as a short. validate accepts any value, and packBody writes retCode with no range check.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 
 * @Description 短信转发号码设置应答
 *
 */
public class SetSmsTransferPhoneResp extends MessageBody {

	private short retCode;

	@Override
	public int getServiceID() {
		return -2147483568;
	}

	@Override
	public int getTotalLength() {
		return 2;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		dataOut.writeShort(this.retCode);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (null == dataIn) {
			return;
		}

		int available = dataIn.available();
		// At least 2 bytes are required; any bytes after the short are left unread.
		if (available < 0 || available < 2) {
			throw new IOException("SetSmsTransferPhoneResp has wrong lenght!");
		}
		this.retCode = dataIn.readShort();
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
