/*
 * Base body for call messages holding three phone numbers (caller, called and display), each
 * packed as a 32-byte UTF-8 field right-padded with spaces. Subclasses override the service ID,
 * length and validation, and may reuse getString to read fixed-width text. The defaults here
 * return 0, 0 and false.
 */
package com.e9.doors.call.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CallingCommon extends MessageBody {

	protected static final int PHONE_LENGTH = 32;

	/**
	 * 主叫
	 */
	protected String callPhone;
	/**
	 * 被叫
	 */
	protected String calledPhone;
	/**
	 * 显示号码
	 */
	protected String showPhone;

	@Override
	public int getServiceID() {
		return 0;
	}

	@Override
	public boolean validate() {
		return false;
	}

	@Override
	public int getTotalLength() {
		return 0;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// A null or empty number is packed as padding only. A number longer than 32 UTF-8 bytes
		// aborts with an IOException, and by then any earlier fields have already been written.
		if (StringUtils.isEmpty(callPhone)) {
			callPhone = "";
		}
		if (StringUtils.getUTF8StringLength(callPhone) > PHONE_LENGTH) {
			throw new IOException("callPhone length is wrong! length is " + PHONE_LENGTH);
		}
		callPhone = StringUtils.fit2LengthByRightSpace(callPhone, PHONE_LENGTH);
		dataOut.write(StringUtils.getUTF8Bytes(callPhone));

		if (StringUtils.isEmpty(calledPhone)) {
			calledPhone = "";
		}
		if (StringUtils.getUTF8StringLength(calledPhone) > PHONE_LENGTH) {
			throw new IOException("calledPhone length is wrong! length is " + PHONE_LENGTH);
		}
		calledPhone = StringUtils.fit2LengthByRightSpace(calledPhone, PHONE_LENGTH);
		dataOut.write(StringUtils.getUTF8Bytes(calledPhone));

		if (StringUtils.isEmpty(showPhone)) {
			showPhone = "";
		}
		if (StringUtils.getUTF8StringLength(showPhone) > PHONE_LENGTH) {
			throw new IOException("showPhone length is wrong! length is " + PHONE_LENGTH);
		}
		showPhone = StringUtils.fit2LengthByRightSpace(showPhone, PHONE_LENGTH);
		dataOut.write(StringUtils.getUTF8Bytes(showPhone));
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		// Reads the three fields in packing order with no length check first, so a short stream
		// fails inside readFully with an EOFException.
		callPhone = getString(dataIn, new byte[PHONE_LENGTH]);
		calledPhone = getString(dataIn, new byte[PHONE_LENGTH]);
		showPhone = getString(dataIn, new byte[PHONE_LENGTH]);
	}

	/**
	 * 读取定长字段并去除两端空白
	 */
	protected String getString(DataInputStream dataIn, byte[] b) throws IOException {
		dataIn.readFully(b);
		return new String(b, "UTF-8").trim();
	}

}
