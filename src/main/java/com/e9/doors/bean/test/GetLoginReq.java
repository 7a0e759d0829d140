/*
 * Packs and parses a login request body: a 50-byte account and a 32-byte password, both UTF-8 and
 * right-padded with spaces, then an optional TLV carrying the client type. getTotalLength and
 * packBody must agree, and both count the extra 7 bytes only when clientType is positive.
 * parseBody reverses the layout and then reads TLVs until the stream is empty.
 */
package com.e9.doors.bean.test;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Function: 坐席向服务器换取用户信息 <br>
 */
public class GetLoginReq extends MessageBody {

	private static final Logger log = LoggerFactory.getLogger(GetLoginReq.class);

	private String account;
	private String password;

	/**
	 * 客户端类型
	 */
	private byte clientType;

	public GetLoginReq() {

	}

	@Override
	public int getServiceID() {
		return 28673;
	}

	@Override
	public boolean validate() {
		// Both account and password must be non-empty; clientType is not checked.
		return !(StringUtils.isEmpty(account) || StringUtils.isEmpty(password));
	}

	@Override
	public int getTotalLength() {
		// 82 is the two fixed fields, 50 + 32. A positive clientType adds its 7-byte TLV, so a
		// body with clientType 3 is 89 bytes. A negative byte is treated like zero and left out.
		int totalLength = 82;
		if (clientType > 0) {
			totalLength += 7;
		}
		return totalLength;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if (account == null) {
			account = "";
		}
		if (StringUtils.getUTF8StringLength(account) > 50) {
			throw new IOException("account length is wrong! length is 50");
		}
		// The padded value is stored back into the field, so after packing getAccount returns the
		// 50-character form until it is parsed or set again; password below works the same way.
		account = StringUtils.fit2LengthByRightSpace(account, 50);
		dataOut.write(StringUtils.getUTF8Bytes(account));

		if (password == null) {
			password = "";
		}
		if (StringUtils.getUTF8StringLength(password) > 32) {
			throw new IOException("password length is wrong! length is 32");
		}
		password = StringUtils.fit2LengthByRightSpace(password, 32);

		dataOut.write(StringUtils.getUTF8Bytes(password));
		// 可选字段
		if (clientType > 0) {
			PackUtil.packTLV(68, dataOut, clientType);
		}
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn == null) {
			return;
		}
		log.debug("" + dataIn.available());
		int available = dataIn.available();
		if (available < 0 || available < 82) {
			throw new IOException("LoginReq has wrong length");
		}
		byte[] brAccount = new byte[50];
		dataIn.readFully(brAccount);
		account = new String(brAccount, "utf-8").trim();
		byte[] brPassword = new byte[32];
		dataIn.readFully(brPassword);
		password = new String(brPassword, "utf-8").trim();

		// +可选字段
		while (dataIn.available() > 0) {
			// Each optional field is a short tag followed by what parseTLV reads. Only tag 68 is
			// kept, and a null result leaves clientType unchanged.
			int tag = dataIn.readShort();
			Object field = ParseUtil.parseTLV(tag, dataIn);
			if (field != null) {
				switch (tag) {
				case 68:
					clientType = (Byte) field;
					break;
				default:
					break;
				}
			}
		}
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public byte getClientType() {
		return clientType;
	}

	public void setClientType(byte clientType) {
		this.clientType = clientType;
	}
}
