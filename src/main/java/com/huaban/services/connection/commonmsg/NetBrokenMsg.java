/*
 * Incoming body that carries a reason string in a fixed 128-byte UTF-8 field. Packing writes
 * nothing.
 */
package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NetBrokenMsg extends McuMessageBody {

	private String reason;

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		// 原因字符串固定读取128字节，去掉首尾空白
		byte[] content = new byte[128];
		// readFully throws EOFException if fewer than 128 bytes remain. trim also strips NUL
		// padding, since it drops every character at or below U+0020 from both ends.
		dataIn.readFully(content);
		reason = new String(content, "utf-8").trim();
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {

	}

	@Override
	public boolean validate() {
		return false;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	@Override
	public String toString() {
		return "NetBrokenResp [reason=" + reason + "]";
	}

}
