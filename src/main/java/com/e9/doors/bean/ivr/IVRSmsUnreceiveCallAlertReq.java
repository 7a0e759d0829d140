/*
 * Encodes and decodes a 77-byte body: accountId, callInPhone and toPhone as 20-byte space-padded
 * UTF-8 fields, callInTime as 16 bytes, then one smsType byte. packBody requires a non-empty
 * accountId, pads blank optional fields with spaces, rejects values wider than their byte limits
 * and writes the fields in that order. parseBody checks that 77 bytes are available and reads them
 * back, trimming the text fields.
 */
package com.e9.doors.bean.ivr;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IVRSmsUnreceiveCallAlertReq extends MessageBody{
	
	/**20*/
	private String accountId; 
	
	/**20*/
	private String callInPhone; 
	
	/**20*/
	private String toPhone; 
	
	/**16*/
	private String callInTime; 
	
	/**1*/
	private byte smsType; 


	@Override
	public int getServiceID() {
		// 268435520 is 0x10000000 + 0x40; IVRSmsUnreceiveCallAlertResp uses 0x80000000 + 0x40.
		return 268435520;
	}

	@Override
	public int getTotalLength() {
		// 20 + 20 + 20 + 16 + 1 = 77 bytes.
		return 77;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getCallInPhone() {
		return callInPhone;
	}

	public void setCallInPhone(String callInPhone) {
		this.callInPhone = callInPhone;
	}

	public String getToPhone() {
		return toPhone;
	}

	public void setToPhone(String toPhone) {
		this.toPhone = toPhone;
	}

	public String getCallInTime() {
		return callInTime;
	}

	public void setCallInTime(String callInTime) {
		this.callInTime = callInTime;
	}

	public byte getSmsType() {
		return smsType;
	}

	public void setSmsType(byte smsType) {
		this.smsType = smsType;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {

		// Rejects an empty accountId before anything reaches dataOut.
		if(!validate())
		{
			throw new IOException("IVRSmsUnreceiveCallAlertReq data is wrong! ");
		}
	
		//accountId
		if(StringUtils.isEmpty(accountId))
		{
			accountId="";
		}
		else
		{
			if(StringUtils.getUTF8StringLength(accountId)>20)
			{
				throw new IOException("accountId is wrong!length is 20");
			}
			accountId=StringUtils.fit2LengthByRightSpace(accountId,20);
		}
		dataOut.write(StringUtils.getUTF8Bytes(accountId));
		
		//callInPhone
		if(StringUtils.isEmpty(callInPhone))
		{
			// A blank caller number is sent as 20 spaces instead of being rejected.
			callInPhone=StringUtils.fit2LengthByRightSpace("",20);
		}
		else
		{
			if(StringUtils.getUTF8StringLength(callInPhone)>20)
			{
				throw new IOException("accountId is wrong!length is 20");
			}
			callInPhone=StringUtils.fit2LengthByRightSpace(callInPhone,20);
		}
		dataOut.write(StringUtils.getUTF8Bytes(callInPhone));
		
		//toPhone
		if(StringUtils.isEmpty(toPhone))
		{
			// A blank target number is padded to 20 spaces in the same way.
			toPhone=StringUtils.fit2LengthByRightSpace("",20);
		}
		else
		{
			if(StringUtils.getUTF8StringLength(toPhone)>20)
			{
				throw new IOException("toPhone is wrong!length is 20");
			}
			toPhone=StringUtils.fit2LengthByRightSpace(toPhone,20);
		}
		dataOut.write(StringUtils.getUTF8Bytes(toPhone));
		
		//callInTime
		if(StringUtils.isEmpty(callInTime))
		{
			// A blank time becomes 16 spaces; for a non-empty time only its UTF-8 length is
			// checked, not its format.
			callInTime=StringUtils.fit2LengthByRightSpace("",16);
		}
		else
		{
			if(StringUtils.getUTF8StringLength(callInTime)>16)
			{
				// For example, a 17-byte time fails here after 60 bytes of text are already
				// written.
				throw new IOException("callInTime is wrong!length is 16");
			}
			callInTime=StringUtils.fit2LengthByRightSpace(callInTime,16);
		}
		dataOut.write(StringUtils.getUTF8Bytes(callInTime));
		
		//smsType
		dataOut.writeByte(smsType);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		
		if(dataIn==null)
		{
			return;
		}
		
		int available=dataIn.available();
		// All 77 bytes must be available before any field is replaced.
		if(available<0||available<this.getTotalLength())
		{
			throw new IOException("IVRSmsUnreceiveCallAlertReq has wrong length");
		}
		
		/**20*/
		
		byte[]  brAccountId=new byte[20];
		dataIn.readFully(brAccountId);
		accountId=new String(brAccountId,"utf-8").trim();
		
		/**20*/
		
		byte[]  brCallInPhone=new byte[20];
		dataIn.readFully(brCallInPhone);
		callInPhone=new String(brCallInPhone,"utf-8").trim();
		
		/**20*/
		
		byte[]  brToPhone=new byte[20];
		dataIn.readFully(brToPhone);
		toPhone=new String(brToPhone,"utf-8").trim();
		
		/**16*/
		
		byte[]  brCallInTime=new byte[16];
		dataIn.readFully(brCallInTime);
		// trim strips the padding, so a blank time parses back as an empty string.
		callInTime=new String(brCallInTime,"utf-8").trim();

		/**1*/
		smsType=dataIn.readByte();
	}

	@Override
	public boolean validate() {
		// Only accountId is required; the other text fields may be empty.
		return !StringUtils.isEmpty(accountId);
	}


}
