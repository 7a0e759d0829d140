/*
 * Handles a logout response body: a fixed 2-byte result code followed by an optional string id
 * field. packBody and getTotalLength agree on 2 bytes plus the string field when it is non-empty.
 * parseBody reads the two parts back in the same order.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LogoutResp extends MessageBody{
	private short retCode;
	private String cpid;
	
	@Override
	public int getServiceID() {
		return -2147483645;
	}

	@Override
	public boolean validate() {
		return retCode >= 0;
	}

	@Override
	public int getTotalLength() {
		int len = 2;
		if(!StringUtils.isEmpty(cpid)){
			len += StringUtils.getTLVStringLength(cpid);
		}
		return len;
	}

	@Override
	protected void packBody(DataOutputStream dos) throws IOException {
		// Negative codes are rejected before the stream is touched, so no partial body is written.
		if(retCode < 0){
			throw new IOException("retCode can NOT be Null!");
		}
		dos.writeShort(retCode);

		if(!StringUtils.isEmpty(cpid)){
			PackUtil.packTLV(51, dos, cpid);
		}
	}

	@Override
	protected void parseBody(DataInputStream dis) throws IOException {
		if(dis == null){
			return;
		}
		int rem = dis.available();
		// Fewer than 2 available bytes cannot hold the result code, so parsing stops with an
		// IOException before readShort runs.
		if (rem < 0 || rem < 2) {
			throw new IOException("LogoutResp has wrong length");
		}
		retCode = dis.readShort();
		while (dis.available() > 0) {
			int tag = dis.readShort();
			Object obj = ParseUtil.parseTLV(tag, dis);
			if (obj != null) {
				// Only tag 51 is kept. Every other tag is read past and dropped.
				switch (tag) {
				case 51:
					cpid = (String)obj;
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

	public String getCpid() {
		return cpid;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}
}
