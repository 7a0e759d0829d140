/*
 * Request body holding one mobile number as an 11-byte space-padded UTF-8 field. packBody first
 * requires validate to pass, so a null or empty number throws before the width check, and a number
 * longer than 11 UTF-8 bytes also throws. parseBody reads the 11 bytes back and trims the padding.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取加入坐席验证信息的请求
 */
public class IVRGetRegisterMsgReq extends MessageBody {
	
	private static final Logger log = LoggerFactory.getLogger(IVRGetRegisterMsgReq.class);
	
	private String mobileNo;

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	@Override
	public int getServiceID() {
		return 268435509;
	}

	@Override
	public int getTotalLength() {
		return 11;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// Runs before the length check, so getUTF8StringLength only sees values validate accepts.
		if (!validate()) {
			throw new IOException("ivrGetRegisterMsgReq data is wrong! ");
		}
		if (StringUtils.getUTF8StringLength(mobileNo) > 11) {
			throw new IOException("mobileno length is wrong!length is 11");
		}
		// e.g. a 9-digit number gains two trailing spaces, and the padded string is stored back
		// into mobileNo.
		mobileNo = StringUtils.fit2LengthByRightSpace(mobileNo, 11);
		dataOut.write(StringUtils.getUTF8Bytes(mobileNo));
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn == null) {
			return;
		}
		log.debug("解码开始:" + dataIn.available());
		int dataLength = dataIn.available();
		// At least 11 bytes must be available; any further bytes are left unread.
		if ((dataLength >= 0) && (dataLength >= 11))
		{
			byte[] brMobileNo = new byte[11];
			dataIn.readFully(brMobileNo);
			mobileNo =  new String(brMobileNo, "utf-8").trim();
		}
		else {
			throw new IOException("ivrGetRegisterMsgReq has wrong length");
		}
	}

	@Override
	public boolean validate() {
		boolean flag = !StringUtils.isEmpty(mobileNo);
		return flag;
	}
	
}
