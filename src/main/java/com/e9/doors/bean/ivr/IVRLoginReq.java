/*
 * Encodes and decodes a 64-byte login body of two 32-byte space-padded UTF-8 fields, accessId
 * followed by accessPassword. packBody first requires validate to find both fields non-empty, then
 * checks each field against 32 UTF-8 bytes, pads it and writes it. parseBody requires 64 available
 * bytes, reads both slices and trims them.
 */
package com.e9.doors.bean.ivr;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IVRLoginReq extends MessageBody{

	//身份ID
	private String accessId;
	
	//身份验证密码
	private String accessPassword;
	
	@Override
	public int getServiceID() {
		// 268435529 is 0x10000000 + 0x49; IVRLoginResp uses 0x80000000 + 0x49.
		return 268435529;
	}

	@Override
	public int getTotalLength() {
		// 32 bytes for accessId plus 32 bytes for accessPassword.
		return 64;
	}

	public String getAccessId() {
		return accessId;
	}

	public void setAccessId(String accessId) {
		this.accessId = accessId;
	}

	public String getAccessPassword() {
		return accessPassword;
	}

	public void setAccessPassword(String accessPassword) {
		this.accessPassword = accessPassword;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		
		// This runs before any write, so a missing id or password leaves dataOut untouched.
		if(!validate())
		{
			throw new IOException("IVRLoginReq length data is wrong! ");
		}
	
		//accessId
		if(StringUtils.getUTF8StringLength(accessId)>32)
		{
			throw new IOException("accessId is wrong length! length is 32");
		}
		// The padded value overwrites the field, so getAccessId returns the 32-character padded
		// string after packing.
		accessId=StringUtils.fit2LengthByRightSpace(accessId,32);
		dataOut.write(StringUtils.getUTF8Bytes(accessId));
		
		//accessPassword 
		if(StringUtils.getUTF8StringLength(accessPassword)>32)
		{
			throw new IOException("accessPassword is wrong length! length is 32");
		}
		accessPassword=StringUtils.fit2LengthByRightSpace(accessPassword,32);
		dataOut.write(StringUtils.getUTF8Bytes(accessPassword));
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		
		if(dataIn==null)
		{
			return;
		}
		
		int available=dataIn.available();
		// Same 64 as getTotalLength, written inline rather than taken from that method.
		if(available<0||available<64)
		{
			throw new IOException("IVRLoginReq has wrong length");
		}
		
		
		/**32*/
		
		byte[]  brAccessId=new byte[32];
		dataIn.readFully(brAccessId);
		accessId=new String(brAccessId,"utf-8").trim();
		
		/**32*/
		
		byte[] brAccessPassword=new byte[32];
		dataIn.readFully(brAccessPassword);
		accessPassword=new String(brAccessPassword,"utf-8").trim();
		
	}

	@Override
	public boolean validate() {
		
		// Requires both fields to be non-empty as judged by StringUtils.isEmpty; their lengths are
		// checked only in packBody.
		return !StringUtils.isEmpty(accessId)&&!StringUtils.isEmpty(accessPassword);
	}


	
}
