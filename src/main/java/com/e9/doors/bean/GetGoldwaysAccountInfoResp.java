/*
 * Encodes and decodes a response body made of a two-byte return code followed by optional
 * tag-length-value entries for a login account (tag 49) and a password (tag 50). getTotalLength,
 * packBody and parseBody must agree: each string counts and is written only when non-empty, always
 * after retCode. parseBody reads retCode, then consumes TLV entries until the stream reports
 * nothing available. A negative retCode fails validate and makes packBody throw before writing
 * anything.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetGoldwaysAccountInfoResp extends MessageBody {
	private short retCode;
	private String loginAccount;
	private String loginPassword;
	
	
	@Override
	public int getServiceID() {
		return -2147483625;
	}

	@Override
	public boolean validate() {
		if(retCode < 0)
			return false;
		return true;
	}

	@Override
	public int getTotalLength() {
		// Each string's TLV size is added only when non-empty, matching the same tests in
		// packBody, so the declared length equals the bytes written.
		int length = 2;//retCode(2)				
		if(!StringUtils.isEmpty(this.loginAccount))
		{
			length+= StringUtils.getTLVStringLength(loginAccount);
		}		
		if(!StringUtils.isEmpty(this.loginPassword))
		{
			length+= StringUtils.getTLVStringLength(loginPassword);
		}		
		return length;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if(retCode < 0)
			throw new IOException("retCode < 0 !");
		dataOut.writeShort(retCode);		
		if(!StringUtils.isEmpty(this.loginAccount))
		{
			// TLV tag 49: login account
			PackUtil.packTLV(49, dataOut, this.loginAccount);
		}
		if(!StringUtils.isEmpty(this.loginPassword))
		{
			// TLV tag 50: login password
			PackUtil.packTLV(50, dataOut, this.loginPassword);
		}
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(dataIn != null)
		{			
			int length = dataIn.available();
			// Only the two bytes of retCode are required; a body with no TLV entries after them
			// leaves both strings null.
			if(length < 0 || length < 2)
				throw new IOException("GetLoginAccountInfoResp has wrong length");
			retCode = dataIn.readShort();
			
			while(dataIn.available()>0)
			{
				// Each entry starts with a two-byte type; ParseUtil.parseTLV is given the stream
				// to read that type's value. A null value or a tag other than 49 or 50 leaves the
				// fields unchanged.
				int tlvType = dataIn.readShort();
				Object tlvValue = ParseUtil.parseTLV(tlvType, dataIn);
				if(tlvValue != null)
				{
					switch (tlvType) {
					case 49:
						this.loginAccount= (String)tlvValue;
						break;
					case 50:
						this.loginPassword= (String)tlvValue;
						break;
					default:
						break;
					}
				}					
			}			
		}
	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getLoginPassword() {
		return loginPassword;
	}

	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}

	
}
