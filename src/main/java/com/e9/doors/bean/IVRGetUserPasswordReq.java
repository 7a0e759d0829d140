/*
 * Request body holding one seat phone number as a 20-byte space-padded UTF-8 field. packBody
 * requires validate to pass, so a null or empty number throws; it then refuses numbers longer than
 * 20 UTF-8 bytes, pads shorter ones and writes them. parseBody reads 20 bytes and trims the
 * padding.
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
 * 获取坐席密码请求
 */
public class IVRGetUserPasswordReq extends MessageBody {
	
	private static final Logger log = LoggerFactory.getLogger(IVRGetUserPasswordReq.class);
	
	private String seatPhoneNO;

	public String getSeatPhoneNO() {
		return seatPhoneNO;
	}

	public void setSeatPhoneNO(String seatPhoneNO) {
		this.seatPhoneNO = seatPhoneNO;
	}

	@Override
	public int getServiceID() {
		return 268435513;
	}

	@Override
	public int getTotalLength() {
		return 20;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if (!validate()) {
			throw new IOException("IVRGetUserPasswordReq data is wrong! ");
		}
		// The limit counts UTF-8 bytes, so a number of 20 ASCII digits fits exactly while one of
		// 21 throws.
		if (StringUtils.getUTF8StringLength(seatPhoneNO) > 20) {
			throw new IOException("seatPhoneNO is wrong!length is 20");
		}
		// The padding is stored back into the field, so getSeatPhoneNO returns the padded form
		// after packing.
		seatPhoneNO = StringUtils.fit2LengthByRightSpace(seatPhoneNO, 20);
		dataOut.write(StringUtils.getUTF8Bytes(seatPhoneNO));
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn == null) {
			return;
		}
		log.debug("解码开始:" + dataIn.available());
		int dataLength = dataIn.available();
		// At least 20 bytes are needed; any further bytes stay in the stream.
		if ((dataLength >= 0) && (dataLength >= 20))
		{
			byte[] brMobileNo = new byte[20];
			dataIn.readFully(brMobileNo);
			seatPhoneNO =  new String(brMobileNo, "utf-8").trim();
		}
		else {
			throw new IOException("IVRGetUserPasswordReq has wrong length");
		}
	}

	@Override
	public boolean validate() {
		boolean flag = !StringUtils.isEmpty(seatPhoneNO);
		return flag;
	}
	
}
