/*
 * Release request body carrying an agent account (20 bytes) and a password (64 bytes) as
 * space-padded UTF-8 text, 84 bytes in total. It replaces CallingCommon's packing and parsing
 * entirely, so the inherited phone fields are neither written nor read. Only getString is reused,
 * to read and trim each field.
 */
package com.e9.doors.call.bean;

import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ReleaseEccReq extends CallingCommon {
	private static final int LOGIN_PASSWORD_LENGTH = 64;
	private static final int LOGIN_ACCOUNT_LENGTH = 20;
	/**
	 * 坐席账号
	 */
	private String loginAccount;
	/**
	 * 密码
	 */
	private String loginPassword;

	@Override
	public int getServiceID() {
		return 805306376;
	}

	@Override
	public int getTotalLength() {
		// 20 + 64
		return 84;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if (loginAccount == null) {
			loginAccount = "";
		}
		if (loginPassword == null) {
			loginPassword = "";
		}
		// Null values have become empty strings above; each value is padded and then written,
		// account first and password second.
		loginAccount = StringUtils.fit2LengthByRightSpace(loginAccount, LOGIN_ACCOUNT_LENGTH);
		dataOut.write(StringUtils.getUTF8Bytes(loginAccount));

		loginPassword = StringUtils.fit2LengthByRightSpace(loginPassword, LOGIN_PASSWORD_LENGTH);
		dataOut.write(StringUtils.getUTF8Bytes(loginPassword));
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		int available = dataIn.available();
		// Requires at least 84 bytes. The account is read before the password, matching packing
		// order.
		if (available < 0 || available < getTotalLength()) {
			throw new IOException("ReleaseEccReq has wrong length");
		}
		loginAccount = getString(dataIn, new byte[LOGIN_ACCOUNT_LENGTH]);
		loginPassword = getString(dataIn, new byte[LOGIN_PASSWORD_LENGTH]);
	}

	@Override
	public boolean validate() {
		// Both trimmed values must be non-empty.
		return !StringUtils.isEmpty(loginAccount) && !StringUtils.isEmpty(loginPassword);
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
