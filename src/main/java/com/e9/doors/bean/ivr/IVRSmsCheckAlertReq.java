/*
 * Encodes and decodes a 51-byte body: accountId and toPhone as 20-byte space-padded UTF-8 fields,
 * validateCode as 10 bytes, then one smsType byte. packBody needs a non-empty accountId, turns an
 * empty toPhone or validateCode into spaces and rejects any field over its byte limit. parseBody
 * checks that 51 bytes are available and reads the fields back in the same order, trimming each
 * text field.
 */
package com.e9.doors.bean.ivr;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IVRSmsCheckAlertReq extends MessageBody{
	
	/**20*/
	private String accountId; 
	
	/**20*/
	private String toPhone; 
	
	/**10*/
	private String validateCode; 

	/**1*/
	private byte smsType; 


	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getToPhone() {
		return toPhone;
	}

	public void setToPhone(String toPhone) {
		this.toPhone = toPhone;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

	public byte getSmsType() {
		return smsType;
	}

	public void setSmsType(byte smsType) {
		this.smsType = smsType;
	}

	@Override
	public int getServiceID() {
		// 268435521 is 0x10000000 + 0x41; IVRSmsCheckAlertResp uses 0x80000000 + 0x41.
		return 268435521;
	}

	@Override
	public int getTotalLength() {
		// 20 + 20 + 10 + 1 = 51 bytes.
		return 51;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		
			// Fails before any byte is written when accountId is empty.
			if(!validate())
			{
				throw new IOException("IVRSmsCheckALertReq data is wrong! ");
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
			
			//toPhone
			if(StringUtils.isEmpty(toPhone))
			{
				// A blank target number is sent as 20 spaces.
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
			
			//validateCode
			if(StringUtils.isEmpty(validateCode))
			{
				// A blank code is sent as 10 spaces and parses back as an empty string.
				validateCode=StringUtils.fit2LengthByRightSpace("",10);
			}
			else
			{
				// For example, an 11-character ASCII code is 11 bytes and is rejected here, after
				// accountId and toPhone are already in dataOut.
				if(StringUtils.getUTF8StringLength(validateCode)>10)
				{
					throw new IOException("validateCode is wrong!length is 10");
				}
				validateCode=StringUtils.fit2LengthByRightSpace(validateCode,10);
			}
			dataOut.write(StringUtils.getUTF8Bytes(validateCode));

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
		// 51 bytes must be available so that all four fields can be read without a partial update.
		if(available<0||available<this.getTotalLength())
		{
			throw new IOException("IVROralReportReq has wrong length");
		}
		
		/**20*/
		
		byte[]  brAccountId=new byte[20];
		dataIn.readFully(brAccountId);
		accountId=new String(brAccountId,"utf-8").trim();
		
		/**20*/
		
		byte[]  brToPhone=new byte[20];
		dataIn.readFully(brToPhone);
		toPhone=new String(brToPhone,"utf-8").trim();
		
		/**10*/
		
		byte[]  brValidateCode=new byte[10];
		dataIn.readFully(brValidateCode);
		// trim removes the padding that packBody added to the code.
		validateCode=new String(brValidateCode,"utf-8").trim();

		/**1*/
		smsType=dataIn.readByte();
	}

	@Override
	public boolean validate() {
		return !StringUtils.isEmpty(accountId);
	}

	
}
