/*
 * Response body of 85 bytes: a 1-byte status, then a 20-byte account id and a 64-byte call phone
 * number as space-padded UTF-8 text. packBody turns null strings into empty ones before padding,
 * so a null field is sent as all spaces; a negative status or an over-long string throws.
 * parseBody reads the same layout and trims each text field.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IVRChangeBindingUserPhoneResp extends MessageBody {
	
	private byte status;
	private String accountid;
	private String callPhoneNo;

	@Override
	public int getServiceID() {
		return -2147483594;
	}
	
	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
	
	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getCallPhoneNo() {
		return callPhoneNo;
	}

	public void setCallPhoneNo(String callPhoneNo) {
		this.callPhoneNo = callPhoneNo;
	}
	
	@Override
	public int getTotalLength() {
		// 1 byte of status plus the 20-byte and 64-byte text fields.
		return 85;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// status is a signed byte, so only 0 to 127 can be sent.
		if (status < 0) {
			throw new IOException("status < 0 !");
		}
		dataOut.writeByte(status);
		if (accountid == null) {
			accountid = "";
		}
		if (StringUtils.getUTF8StringLength(accountid) > 20) {
			throw new IOException("accountid length is too long! length is" + 20);
		}
		// The padded value is stored back into the field, so packing twice writes the same bytes.
		accountid = StringUtils.fit2LengthByRightSpace(accountid, 20);
		dataOut.write(StringUtils.getUTF8Bytes(accountid));
		if (callPhoneNo == null) {
			callPhoneNo = "";
		}
		if (StringUtils.getUTF8StringLength(callPhoneNo) > 64) {
			throw new IOException("callPhoneNo length is too long! length is 64");
		}
		callPhoneNo = StringUtils.fit2LengthByRightSpace(callPhoneNo, 64);
		dataOut.write(StringUtils.getUTF8Bytes(callPhoneNo));
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn == null) {
			return;
		}
		int dataLength = dataIn.available();
		if ((dataLength >= 0) && (dataLength >= 85)) {
			// readByte is signed, so a status byte of 0x80 or above is parsed as negative and then
			// fails validate.
			status = dataIn.readByte();
			byte[] brAccountid = new byte[20];
			dataIn.readFully(brAccountid);
			// trim removes the padding, so an account id packed from null parses back as an empty
			// string.
			accountid = new String(brAccountid,"utf-8").trim();
			byte[] brCallPhoneNo = new byte[64];
			dataIn.readFully(brCallPhoneNo);
			callPhoneNo = new String(brCallPhoneNo,"utf-8").trim();
		} else {
			throw new IOException("IVRUpdateBindingUserPhoneResp has wrong length");
		}

	}

	@Override
	public boolean validate() {
		return this.status >= 0;
	}

}
