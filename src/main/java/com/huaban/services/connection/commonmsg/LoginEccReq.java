/*
 * Login request body. Account, password and type are each fitted to 32 by StringUtils and written
 * as UTF-8, followed by serverId as an eight-byte long. Nothing is parsed.
 */
package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LoginEccReq extends McuMessageBody {

	private String loginAccount;//座席号
	
	private String loginPsw;
	
	private Long serverId;
	
	/**
	 * This class has no setter for type, so every request sends this default.
	 */
	private String type="AD";
	
	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// The fitted values overwrite the fields, so the getters return padded text after packing.
		loginAccount =StringUtils.fit2LengthByRightSpace(loginAccount, 32);
		dataOut.write(StringUtils.getUTF8Bytes(loginAccount));
		loginPsw = StringUtils.fit2LengthByRightSpace(loginPsw, 32);
		dataOut.write(StringUtils.getUTF8Bytes(loginPsw));
		type = StringUtils.fit2LengthByRightSpace(type, 32);
		dataOut.write(StringUtils.getUTF8Bytes(type));
		// serverId is a boxed Long and is written last. If it was never set, unboxing throws
		// NullPointerException.
		dataOut.writeLong(serverId);
	}
  
	@Override
	public boolean validate() {
		
		return false;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getLoginPsw() {
		return loginPsw;
	}

	public void setLoginPsw(String loginPsw) {
		this.loginPsw = loginPsw;
	}

	public Long getServerId() {
		return serverId;
	}

	public void setServerId(Long serverId) {
		this.serverId = serverId;
	}

}
