/*
 * Release reply body of 21 bytes: a status byte followed by the agent account as 20 bytes of
 * space-padded UTF-8. Like ReleaseEccReq, it overrides CallingCommon's packing and parsing and
 * reuses only getString.
 */
package com.e9.doors.call.bean;

import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ReleaseEccResp extends CallingCommon {

	private static final int LOGIN_ACCOUNT_LENGTH = 20;
	/**
	 * 状态
	 */
	private byte status;
	/**
	 * 坐席账号
	 */
	private String loginAccount;

	@Override
	public int getServiceID() {
		return 1610612744;
	}

	@Override
	public int getTotalLength() {
		// 1 + 20
		return 21;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// The status is written as is; no value is rejected.
		dataOut.writeByte(status);
		if (loginAccount == null) {
			loginAccount = "";
		}
		loginAccount = StringUtils.fit2LengthByRightSpace(loginAccount, LOGIN_ACCOUNT_LENGTH);
		dataOut.write(StringUtils.getUTF8Bytes(loginAccount));
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		int available = dataIn.available();
		if (available < 0 || available < getTotalLength()) {
			throw new IOException("ReleaseEccResp has wrong length");
		}

		// The status byte comes first, so it is read before the 20-byte account, which getString
		// trims.
		status = dataIn.readByte();

		loginAccount = getString(dataIn, new byte[LOGIN_ACCOUNT_LENGTH]);
	}

	@Override
	public boolean validate() {
		// Always valid, whatever the status or account.
		return true;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}
}
