/*
 * Request body to add an answering phone. packBody right-pads the number to 20 with StringUtils
 * and writes its UTF-8 bytes; parseBody reads 20 bytes and trims them back.
 */
package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 添加接听话机请求。 The whole body is the phone number fitted to 20 bytes.
 */
public class AddJtPhoneReq extends McuMessageBody {

	private String phone;

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		byte[] phoneBytes = new byte[20];
		dataIn.readFully(phoneBytes);
		phone = new String(phoneBytes, "utf-8").trim();
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// Overwrites the field with its padded form, so getPhone after packing returns the
		// trailing spaces.
		phone = StringUtils.fit2LengthByRightSpace(phone, 20);
		dataOut.write(StringUtils.getUTF8Bytes(phone));
	}

	@Override
	public boolean validate() {
		return false;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
