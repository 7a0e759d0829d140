/*
 * Encodes and decodes a 69-byte body: three 20-byte space-padded UTF-8 text fields (accountId,
 * callInPhone, toPhone), two 4-byte ints (listenTime, listenCount) and one smsType byte. packBody
 * requires a non-empty accountId through validate, turns an empty phone field into 20 spaces,
 * length-checks the non-empty ones and writes all six fields in declaration order. parseBody
 * checks that 69 bytes are available and reads the fields back in the same order.
 */
package com.e9.doors.bean.ivr;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IVROralReportReq extends MessageBody {
	/**20*/	private String accountId; 
	/**20*/	private String callInPhone; 
	/**20*/	private String toPhone; 
	/**int*/	private int listenTime; 
	/**int*/	private int listenCount; 
	/**1*/private byte smsType; 
	
	@Override
	public int getServiceID() {
		// 268435522 is 0x10000000 + 0x42; IVROralReportResp uses 0x80000000 + 0x42.
		return 268435522;
	}

	@Override
	public boolean validate() {
		return !StringUtils.isEmpty(accountId);
	}

	@Override
	public int getTotalLength() {
		// 20 + 20 + 20 + 4 + 4 + 1 = 69 bytes.
		int totalLength=20+20+20+4+4+1;
		return totalLength;
	}

	/**
	 * The two ints are written big-endian by writeInt and smsType as one byte, with no range check
	 * on any of them; for example, listenTime 300 goes out as 00 00 01 2C.
	 */
	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// Rejects an empty accountId before anything is written.
		if(!validate())
		{
			throw new IOException("IVROralReportReq data is wrong! ");
		}
	
		//accountId
		if(StringUtils.isEmpty(accountId))
		{
			accountId="";
		}
		else
		{
			// A non-empty value longer than 20 UTF-8 bytes stops packing here.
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
			// An empty or null caller number becomes 20 spaces instead of an error, so the
			// receiver sees a blank field after trimming.
			callInPhone=StringUtils.fit2LengthByRightSpace("",20);
		}
		else
		{
			if(StringUtils.getUTF8StringLength(callInPhone)>20)
			{
				// callInPhone is already past the empty check, so only an over-long value reaches
				// this throw, after accountId's bytes have been written.
				throw new IOException("accountId is wrong!length is 20");
			}
			callInPhone=StringUtils.fit2LengthByRightSpace(callInPhone,20);
		}
		dataOut.write(StringUtils.getUTF8Bytes(callInPhone));
		
		//toPhone
		if(StringUtils.isEmpty(toPhone))
		{
			// A blank target number is padded to 20 spaces in the same way as callInPhone.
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
		// This completes the 60 bytes of text that precede the ints.
		dataOut.write(StringUtils.getUTF8Bytes(toPhone));

		//listenTime
		dataOut.writeInt(listenTime);
		
		//listenCount
		dataOut.writeInt(listenCount);
		
		//smsType
		dataOut.writeByte(smsType);
		
	}

	/**
	 * Reads the fields in the same order packBody writes them; readInt restores the big-endian
	 * ints.
	 */
	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		
		if(dataIn==null)
		{
			return;
		}
		
		int available=dataIn.available();
		// All 69 bytes must be available before any field is overwritten.
		if(available<0||available<this.getTotalLength())
		{
			throw new IOException("IVROralReportReq has wrong length");
		}
		
		/**20*/
		
		byte[]  brAccountId=new byte[20];
		dataIn.readFully(brAccountId);
		// trim strips the padding, so a blank field parses back as an empty string.
		accountId=new String(brAccountId,"utf-8").trim();
		
		/**20*/
		
		byte[]  brCallInPhone=new byte[20];
		dataIn.readFully(brCallInPhone);
		callInPhone=new String(brCallInPhone,"utf-8").trim();
		
		/**20*/
		
		byte[]  brToPhone=new byte[20];
		dataIn.readFully(brToPhone);
		toPhone=new String(brToPhone,"utf-8").trim();
		
		/**int*/
		listenTime=dataIn.readInt();
		
		/**int*/
		listenCount=dataIn.readInt();

		/**1*/
		smsType=dataIn.readByte();
	}
	
	
	/*********************************************************************************************************
	 ********************************************************本类自身函数**********************************************
	 ********************************************************************************************************/
			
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
	public int getListenTime() {
		return listenTime;
	}
	public void setListenTime(int listenTime) {
		this.listenTime = listenTime;
	}
	public int getListenCount() {
		return listenCount;
	}
	public void setListenCount(int listenCount) {
		this.listenCount = listenCount;
	}

	public byte getSmsType() {
		return smsType;
	}

	public void setSmsType(byte smsType) {
		this.smsType = smsType;
	} 
	
}
