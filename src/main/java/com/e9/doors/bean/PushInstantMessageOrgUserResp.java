/*
 * Encodes a fixed 12-byte push response with no tags: an 8-byte message id, a 2-byte result code
 * and a 2-byte type string. packBody pads or rejects the type so the byte count always matches
 * getTotalLength. parseBody reads the same three parts in the same order.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PushInstantMessageOrgUserResp extends MessageBody {
	private long msgId;
	private short retCode;
	private String type;
	
	@Override
	public int getServiceID() {
		return -2147483599;
	}

	@Override
	public int getTotalLength() {
		int len = 8 + 2 + 2;
		return len;
	}

	@Override
	protected void packBody(DataOutputStream dos) throws IOException {
		dos.writeLong(msgId);
		dos.writeShort(retCode);
		// A null type is replaced by an empty string and then padded to 2 bytes. This changes the
		// field on this object.
		if(type == null){
			type = "";
		}
		// A type whose UTF-8 form is longer than 2 bytes throws. Shorter types are padded on the
		// right to length 2 by fit2LengthByRightSpace, so exactly 2 bytes are written; for
		// example, a one-byte type gets one padding byte.
		if (StringUtils.getUTF8StringLength(type) > 2) {
			throw new IOException("status length is too long! length is 2");
		} else {
			type = StringUtils.fit2LengthByRightSpace(type, 2);
		}
		dos.write(StringUtils.getUTF8Bytes(type));
	}

	@Override
	protected void parseBody(DataInputStream dis) throws IOException {
		if(dis == null){
			return;
		}
		int rem = dis.available();
		if (rem < 0 || rem < 12) {
			throw new IOException("pushInstantMessageResp has wrong length");
		}
		
		msgId = dis.readLong();
		retCode = dis.readShort();
		byte[] b = new byte[2];
		dis.readFully(b);
		// trim strips the right padding added during packing, so an all-padding field reads back
		// empty and validate then fails.
		type = new String(b, "utf-8").trim();
	}

	@Override
	public boolean validate() {
		// Requires a positive message id and a non-empty type; retCode is not checked.
		return (msgId > 0 && !StringUtils.isEmpty(type)) ;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
