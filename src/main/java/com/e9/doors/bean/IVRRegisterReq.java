/*
 * Request body holding one mobile number in a fixed 11-byte UTF-8 field. packBody rejects an empty
 * or over-long number before writing it. parseBody reads the 11 bytes back and trims them.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IVRRegisterReq extends MessageBody {
	private static final Logger log = LoggerFactory.getLogger(IVRRegisterReq.class);
	private String mobileNo;

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public int getServiceID() {
		return 268435508;
	}

	@Override
	public int getTotalLength() {
		int len = 11;
		return len;

	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// validate fails on a null or empty number, and this guard runs before the length check
		// touches mobileNo.
		if (!validate()) {
			throw new IOException("ivrRegisterReq data is wrong! ");
		}
		if (StringUtils.getUTF8StringLength(mobileNo) > 11) {
			throw new IOException("mobileno length is wrong!length is 11");
		}
		// The padded value replaces the field, so getMobileNo returns it after packing.
		mobileNo = StringUtils.fit2LengthByRightSpace(mobileNo, 11);
		dataOut.write(StringUtils.getUTF8Bytes(mobileNo));
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {
			log.debug("解码开始:" +dataIn.available());
			int l = dataIn.available();
			if (l < 0) {
				throw new IOException("ivrregisterreq has wrong length");
			}
			if (l < 1) {
				throw new IOException("ivrregisterreq has wrong length");
			}
			byte[] brMobileNo = new byte[11];
			dataIn.readFully(brMobileNo);
			// Trimming drops the padding that the packing side adds to reach 11 bytes.
			mobileNo = new String(brMobileNo, "utf-8").trim();	
		}
	}

	@Override
	public boolean validate() {
				
		return !StringUtils.isEmpty(mobileNo);
	}
}
