/*
 * Answers a send-SMS request with a 2-byte retCode followed by optional TLVs: the send time under
 * tag 52 and an illegal-word string under tag 65. getTotalLength counts each TLV under the same
 * condition packBody uses to write it. parseBody reads the return code and then scans TLVs until
 * no bytes remain.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.DateUtil;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

/**
 * 发送短信应答
 * 
 *
 */
public class SendSmsResp extends MessageBody {

	/**
	 * 返回码
	 */
	protected short retCode;


	/**
	 * 短信发送时间
	 */
	protected Date sendTime;

	/**
	 * 非法词汇
	 */
	protected String illegalStr;


	@Override
	public int getServiceID() {
		return -2147483640;
	}

	@Override
	public boolean validate() {

		return (this.retCode >= 0);
	}

	@Override
	public int getTotalLength() {
		// 2 bytes for retCode; the optional TLVs are added below.
		int totalLength = 2;
		
		if (this.sendTime != null)
			totalLength += StringUtils.getTLVStringLength(DateUtil.date2FullSecondString(this.sendTime));
		
		if(!StringUtils.isEmpty(this.illegalStr))
			totalLength += StringUtils.getTLVStringLength(this.illegalStr);
		return totalLength;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {

		// A negative retCode aborts before any byte is written, the same bound validate uses.
		if (this.retCode < 0)
			throw new IOException("retCode < 0 !");
		else 
			dataOut.writeShort(this.retCode);
		
		if (this.sendTime != null) 
			PackUtil.packTLV(52, dataOut, this.sendTime);
		
		if(!StringUtils.isEmpty(this.illegalStr))
			PackUtil.packTLV(65, dataOut, this.illegalStr);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(null == dataIn)
			return;
			
			int available = dataIn.available();
			// Only retCode is mandatory, so 2 bytes is the minimum.
			if (available < 0 || available < 2)
				throw new IOException("SendSmsResp has wrong length");

			this.retCode = dataIn.readShort();
			
			while (dataIn.available() > 0) {

				int tag = dataIn.readShort();
				Object field = ParseUtil.parseTLV(tag, dataIn);

				if (field == null)
					continue;
				
				switch (tag) {
				case 52:
					String tempDate = (String) field;
					// A time that fails to parse is printed and dropped, leaving sendTime null on
					// a fresh object, and the response still parses. SendSmsReq instead rejects a
					// bad fixedTime.
					try {
						this.sendTime = DateUtil.string2FullSecondDate(tempDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					break;
				case 65:
					this.illegalStr = (String) field;
					break;
				}
			}
	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}


	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public String getIllegalStr() {
		return illegalStr;
	}

	public void setIllegalStr(String illegalStr) {
		this.illegalStr = illegalStr;
	}
	
	
	
}
