/*
 * Encodes and decodes a logout request body made only of optional tag-length-value fields: a
 * one-byte client type and a string id. Nothing is mandatory, so validate always passes and a body
 * with neither field set has length 0.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LogoutReq extends MessageBody{

	private byte clientType;
	private String cpid;
	
	@Override
	public int getServiceID() {
		return 268435459;
	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public int getTotalLength() {
		int len = 0;
		// A positive client type adds 7 bytes: a 2-byte tag, a 4-byte length and the 1-byte value.
		// Zero or negative types are neither counted nor sent.
		if(clientType > 0){
			len += 2 + 1 + 4;
		}
		if(!StringUtils.isEmpty(cpid)){
			len += StringUtils.getTLVStringLength(cpid);
		}
		return len;
	}

	@Override
	protected void packBody(DataOutputStream dos) throws IOException {
		if (clientType > 0) {
			PackUtil.packTLV(68, dos, clientType);
		}
		if(!StringUtils.isEmpty(cpid)){
			PackUtil.packTLV(51, dos, cpid);
		}
	}

	@Override
	protected void parseBody(DataInputStream dis) throws IOException {
		if(dis == null){
			return;
		}
		// Reads tag after tag until no bytes remain. Tags other than 68 and 51 are consumed by
		// parseTLV and ignored.
		while (dis.available() > 0) {
			int tag = dis.readShort();
			Object obj = ParseUtil.parseTLV(tag, dis);
			if (obj == null) {
				continue;
			}
			switch (tag) {
			case 68:
				clientType = (Byte) obj;
				break;
			case 51:
				cpid = (String)obj;
				break;
			}
		}
	}

	public byte getClientType() {
		return clientType;
	}

	public void setClientType(byte clientType) {
		this.clientType = clientType;
	}

	public String getCpid() {
		return cpid;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}
}
