/*
 * Carries a 21-byte reply made of a one-byte status followed by a 20-byte space-padded UTF-8
 * accountId. packBody rejects a negative status and an accountId longer than 20 UTF-8 bytes, and
 * treats a null accountId as empty. parseBody requires 21 available bytes and reads the same
 * layout back, trimming the id.
 */
package com.e9.doors.bean.ivr;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IVRChangeExclusivePhoneResp extends MessageBody{
	
	
	//状态值  固定长度1
	private byte status;
	
	//客户号码
	//utf8编码  固定长度20
	private String accountId;
	
	
	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public int getServiceID() {
		// -2147483565 is 0x80000000 + 0x53, the counterpart of IVRChangeExclusivePhoneReq's
		// 0x10000000 + 0x53.
		return -2147483565;
	}

	@Override
	public int getTotalLength() {
		
		int totalLength=0;
		
		//status
		totalLength+=1;
		
		//accountId
		totalLength+=20;
		
		return totalLength;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		
		//status
		if(status<0)
		{
			// status is a signed byte, so only 0 to 127 can be sent; for example, (byte)200 is -56
			// and fails here.
			throw new IOException("status < 0 !");
		}
		dataOut.writeByte(status);
		
		//accountId
		if(accountId==null)
		{
			// A null id becomes empty and is then padded to 20 characters, so the field is still
			// written at full width.
			accountId="";
		}
		
		if(StringUtils.getUTF8StringLength(accountId)>20)
		{
			throw new IOException("accountid length is too long! length is20");
		}
		accountId=StringUtils.fit2LengthByRightSpace(accountId,20);
		dataOut.write(StringUtils.getUTF8Bytes(accountId));
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {

		// All 21 bytes must be available before status is read, so a truncated reply changes no
		// field.
		int available=dataIn.available();
		if(available<0||available<this.getTotalLength())
		{
			throw new IOException("IVRChangeExclusivePhoneResp has wrong length");
		}
		
		/**1*/
		status=dataIn.readByte();
		
		/**20*/
		byte[]  brAccountid=new byte[20];
		dataIn.readFully(brAccountid);
		accountId=new String(brAccountid,"utf-8").trim();
	}

	
	/******************************************************************************************************************************************************
	 ********************************************************以下是IVRChangeExclusivePhoneResp自身函数********************************************************
	 ******************************************************************************************************************************************************/
	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	
}
