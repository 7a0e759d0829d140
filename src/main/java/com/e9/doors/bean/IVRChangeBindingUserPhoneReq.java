/*
 * Request body with three fixed-width UTF-8 text fields: a 20-byte account id, a 64-byte call
 * phone number and a 1-byte operator, 85 bytes in all. packBody rejects any field whose UTF-8
 * length exceeds its width, pads shorter ones with trailing spaces and stores the padded value
 * back into the field. parseBody reads the same widths in the same order and trims the padding.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IVRChangeBindingUserPhoneReq extends MessageBody {
	
	private static final Logger log = LoggerFactory.getLogger(IVRChangeBindingUserPhoneReq.class);
	
	private String operator;
	private String accountId;
	private String callPhoneNo;
	
	
	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getCallPhoneNo() {
		return callPhoneNo;
	}

	public void setCallPhoneNo(String callPhoneNo) {
		this.callPhoneNo = callPhoneNo;
	}

	public int getServiceID() {
		return 268435510;
	}

	@Override
	public int getTotalLength() {
		// 20 + 64 + 1 bytes for the three fixed-width fields.
		return 85;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// The width is measured in UTF-8 bytes, not characters, so a multi-byte character uses
		// more than one of the 20 bytes.
		if (StringUtils.getUTF8StringLength(accountId) > 20) {
			throw new IOException("accountId length is wrong!length is 20");
		}
		// The padded string replaces the field, so getAccountId returns it with trailing spaces
		// after packing.
		accountId = StringUtils.fit2LengthByRightSpace(accountId, 20);
		dataOut.write(StringUtils.getUTF8Bytes(accountId));
		if (StringUtils.getUTF8StringLength(callPhoneNo) > 64) {
			throw new IOException("callPhoneNo length is wrong! length is 64");
		}
		callPhoneNo = StringUtils.fit2LengthByRightSpace(callPhoneNo, 64);
		dataOut.write(StringUtils.getUTF8Bytes(callPhoneNo));
		// Operator is checked last, after the account id and phone number have been written, so an
		// over-long operator throws with part of the body already on the stream.
		if (StringUtils.getUTF8StringLength(operator) > 1) {
			throw new IOException("operator length is wrong! length is 1");
		}
		operator = StringUtils.fit2LengthByRightSpace(operator, 1);
		dataOut.write(StringUtils.getUTF8Bytes(operator));
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn == null) {
			return;
		}
		log.debug("解码开始:" + dataIn.available());
		int dataLength = dataIn.available();
		// At least 85 bytes are required; any further bytes are not consumed.
		if ((dataLength >= 0) && (dataLength >= 85)) {
			byte[] brAccountId = new byte[20];
			dataIn.readFully(brAccountId);
			// trim strips the padding spaces added by packBody and any leading whitespace as well.
			accountId =  new String(brAccountId, "utf-8").trim();
			byte[] brCallPhoneNo = new byte[64];
			dataIn.readFully(brCallPhoneNo);
			callPhoneNo =  new String(brCallPhoneNo, "utf-8").trim();
			byte[] brOperator = new byte[1];
			dataIn.readFully(brOperator);
			operator = new String(brOperator, "utf-8").trim();
		} else {
			throw new IOException("IVRChangeBindingUserPhoneReq has wrong length");
		}
	}
	
	@Override
	public boolean validate() {
		// Operator is not checked here; only the account id and phone number must be non-empty.
		boolean flag = !StringUtils.isEmpty(accountId) && !StringUtils.isEmpty(callPhoneNo);
		return flag;
	}

}
