/*
 * Wraps one Email in a TLV with tag 4099. packBody writes the tag, the email's total length minus
 * 6, and then the email's own body. parseBody scans every TLV and keeps the one tagged 4099.
 * getTotalLength is 0 without an email, and validate returns false whatever the contents are.
 */
package com.e9.doors.bean;

import com.e9.common.bean.Email;
import com.e9.common.bean.MessageBody;
import com.e9.common.util.ParseUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** <p>Title: 邮箱测试请求</p>. */
public class EmailTestReq extends MessageBody {
	/** 邮箱参数. */
	private Email email;
	
	public EmailTestReq() {
		super();
	}

	@Override
	public int getServiceID() {
		return 268439553;
	}

	@Override
	public int getTotalLength() {
		// This is the same figure that packBody reduces by 6 for the length field, so it includes
		// the header.
		return email == null ? 0 : email.getTotalLength();
	}

	@Override
	public boolean validate() {
		return false;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if(email!=null){
			// email TLV: tag, length without the 6-byte header, value
			dataOut.writeShort(4099);
			dataOut.writeInt(email.getTotalLength()-6);
			email.packBody(dataOut);
		}
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		while (dataIn.available() > 0) {
			int tag = dataIn.readShort();
			// Each entry's tag is read here and the stream is handed to ParseUtil.parseTLV; a null
			// result is skipped.
			Object field = ParseUtil.parseTLV(tag, dataIn);
			if (field == null) {
				continue;
			}
			switch (tag) {
				case 4099:
					email = (Email)field;
					break;
				default:
					break;
			}
		}
	}

	public Email getEmail() {
		return email;
	}

	public void setEmail(Email email) {
		this.email = email;
	}
	
}
