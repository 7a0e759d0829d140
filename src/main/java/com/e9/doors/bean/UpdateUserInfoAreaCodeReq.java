/*
 * Encodes and decodes a request whose body is an area code held in a fixed 10-byte UTF-8 field.
 * packBody fits the code to 10 bytes, and parseBody trims the surrounding whitespace.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 修改用户信息中的areaCode
 */
public class UpdateUserInfoAreaCodeReq extends MessageBody {
	
	private String areaCode;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	@Override
	public int getTotalLength() {
		return 10;
	}

	@Override
	public int getServiceID() {
		return 268435524;
	}

	@Override
	public boolean validate() {
		if (StringUtils.isEmpty(this.areaCode))
			return false;
		return true;
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {
			int total = dataIn.available();
			// The body must be exactly 10 bytes; any other size raises an IOException.
			if (total < 0 || (total != 10)) {
				throw new IOException(
						"UpdateUserInfoAreaCodeReq has wrong length");
			}
			byte[] areaCode = new byte[10];
			dataIn.readFully(areaCode);
			this.areaCode = new String(areaCode, "utf-8").trim();
		}

	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// A null code is packed as an empty string rather than rejected, because packBody does not
		// call validate.
		if (areaCode == null) {
			areaCode = "";
		}
		// Codes longer than 10 by getUTF8StringLength are refused. packBody stores the fitted
		// value back into the field, so getAreaCode afterwards returns the fitted string, not the
		// one that was set.
		if (StringUtils.getUTF8StringLength(areaCode) > 10) {
			throw new IOException("areaCode length is wrong! length is 10");
		} else {
			areaCode = StringUtils.fit2LengthByRightSpace(areaCode, 10);
		}

		dataOut.write(StringUtils.getUTF8Bytes(areaCode));
	}

}
