/*
 * Serves as a 21-byte reply body: one status byte, then a 20-byte space-padded UTF-8 accountId.
 * IVRSmsCheckAlertResp and IVRSmsUnreceiveCallAlertResp extend it and keep its layout, packing,
 * parsing and validation, changing only the service id. The fields are protected so that those
 * subclasses inherit direct access to them.
 */
package com.e9.doors.bean.ivr;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IVROralReportResp extends MessageBody{

	/**20*/
	protected String accountId; 
	
	/**1*/
	protected byte status; 

	
	
	
	
	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}



	@Override
	public int getServiceID() {
		// -2147483582 is 0x80000000 + 0x42, the counterpart of IVROralReportReq's 0x10000000 +
		// 0x42.
		return -2147483582;
	}

	@Override
	public int getTotalLength() {
		// 1 status byte + 20 accountId bytes.
		return 21;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		
		// Only a non-empty accountId is required; status is written without a sign check, so a
		// negative byte is sent as it is.
		if(!validate())
		{
			throw new IOException("IVROralReportReq data is wrong! ");
		}
	
		//status
		dataOut.writeByte(status);
		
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

		
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(dataIn==null)
		{
			return;
		}
		int available=dataIn.available();
		// 21 bytes must be available before reading; validate is not applied here, so a blank id
		// is accepted on parse.
		if(available<0||available<this.getTotalLength())
		{
			throw new IOException("IVROralReportResp has wrong length");
		}
		
		/**1*/
		status=dataIn.readByte();
		
		/**20*/
		byte[]  brAccountId=new byte[20];
		dataIn.readFully(brAccountId);
		accountId=new String(brAccountId,"utf-8").trim();
		
	
	}

	@Override
	public boolean validate() {
		
		return !StringUtils.isEmpty(accountId);
	}
	

}
