/*
 * Builds and reads a request holding one mobile number as an 11-byte UTF-8 field, right-padded
 * when shorter. packBody turns null into "" and pads it. parseBody accepts only a body of exactly
 * 11 bytes and trims the padding. validate rejects an empty number, but packBody does not call it.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetMobileInfoReq extends MessageBody {
	private static final Logger log = LoggerFactory.getLogger(GetMobileInfoReq.class);
	private String mobileNo;
	@Override
	public int getServiceID() {
		return 268435491;
	}

	@Override
	public boolean validate() {
		if(StringUtils.isEmpty(mobileNo))
			return false;
		return true;
	}

	@Override
	public int getTotalLength() {
		return 11;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if(mobileNo == null)
			mobileNo = "";
		// Eleven UTF-8 bytes: an 11-digit ASCII number fills the field exactly, while multi-byte
		// characters reduce how many fit.
		if(StringUtils.getUTF8StringLength(mobileNo) > 11)
			throw new IOException("mobileNo length is wrong! length is 11");	
		mobileNo = StringUtils.fit2LengthByRightSpace(mobileNo, 11);
		dataOut.write(StringUtils.getUTF8Bytes(mobileNo));
		
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(dataIn != null)
		{
			log.debug(""+dataIn.available());
			int length = dataIn.available();
			// The exact-length check rejects trailing bytes as well as short bodies.
			if(length < 0 || length != 11)
				throw new IOException("GetMobileInfoReq has wrong length");
			byte[] brMobileNo = new byte[11];
			dataIn.readFully(brMobileNo);
			this.mobileNo = new String(brMobileNo, "utf-8").trim();
		}
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	
}
