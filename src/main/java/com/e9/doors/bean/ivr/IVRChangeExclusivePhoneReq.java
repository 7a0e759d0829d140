/*
 * Encodes and decodes a fixed 86-byte body made of three right-space-padded UTF-8 text fields:
 * accountId (20 bytes), displayNumber (64) and phoneType (2). packBody checks each field against
 * its byte width, pads it in place and writes the fields in that order. parseBody reads the same
 * three slices back and trims the padding. getTotalLength supplies the 86 bytes that parseBody
 * requires to be available before it reads.
 */
package com.e9.doors.bean.ivr;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IVRChangeExclusivePhoneReq extends MessageBody{

	//accountId 字符固定长度20  utf8编码
	private String accountId;
	
	//显示号码   字符固定长度64  utf8编码
	private String displayNumber;
	
	//话机分机类型  字符固定长度2  utf8编码
	private String phoneType;


	/**
	 * Accepts any contents; the size limits are enforced only while packing.
	 */
	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public int getServiceID() {
		// 268435539 is 0x10000000 + 0x53; IVRChangeExclusivePhoneResp uses 0x80000000 + 0x53.
		return 268435539;
	}

	@Override
	public int getTotalLength() {
		
		// Sum of the fixed field widths: 20 + 64 + 2 = 86 bytes.
		int totalLength=0;
		
		//accountId
		totalLength+=20;
		//displayNumber
		totalLength+=64;
		//phoneType
		totalLength+=2;
		return totalLength;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		
		//accountId
		if(StringUtils.getUTF8StringLength(accountId)>20)
		{
			// The check runs before padding, so a value whose UTF-8 form is longer than 20 bytes
			// aborts packing before anything is written.
			throw new IOException("accountId length is wrong!length is 20");
		}
		// The padded value replaces the field itself, so getAccountId returns the space-padded
		// form until a later parse trims it.
		accountId=StringUtils.fit2LengthByRightSpace(accountId,20);
		dataOut.write(StringUtils.getUTF8Bytes(accountId));
		
		//displayNumber
		if(StringUtils.getUTF8StringLength(displayNumber)>64)
		{
			// By now accountId's 20 bytes are already in dataOut, so failing here leaves a partial
			// body in the stream.
			throw new IOException("displayNumber length is wrong! length is 64");
		}
		displayNumber=StringUtils.fit2LengthByRightSpace(displayNumber,64);
		dataOut.write(StringUtils.getUTF8Bytes(displayNumber));
		
		//phoneType
		if(StringUtils.getUTF8StringLength(phoneType)>2)
		{
			throw new IOException("phoneType length is wrong! length is 1");
		}
		phoneType=StringUtils.fit2LengthByRightSpace(phoneType,2);
		dataOut.write(StringUtils.getUTF8Bytes(phoneType));
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		// A null stream returns quietly and leaves every field as it was.
		if(dataIn==null)
		{
			return;
		}
		
		// All 86 bytes must already be available, so a short body is rejected before any field is
		// overwritten.
		int available=dataIn.available();
		if(available<0||available<this.getTotalLength())
		{
			throw new IOException("IVRChangeExclusivePhoneReq has wrong length");
		}
		
		//accountId
		byte[]  brAccountId=new byte[20];
		dataIn.readFully(brAccountId);
		// trim removes the right-space padding, along with any leading or trailing whitespace the
		// sender's value had, so such spaces do not survive a round trip.
		accountId=new String(brAccountId,"utf-8").trim();
		
		//displayNumber
		byte[] brDisplayNumber=new byte[64];
		dataIn.readFully(brDisplayNumber);
		displayNumber=new String(brDisplayNumber,"utf-8").trim();
		
		//phoneType
		byte[] brPhoneType=new byte[2];
		dataIn.readFully(brPhoneType);
		phoneType=new String(brPhoneType,"utf-8").trim();

	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getDisplayNumber() {
		return displayNumber;
	}

	public void setDisplayNumber(String displayNumber) {
		this.displayNumber = displayNumber;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	
}
