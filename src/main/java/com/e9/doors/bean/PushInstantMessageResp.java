/*
 * Reply to a pushed instant message, encoded as a fixed 12-byte body: an 8-byte message id, a
 * 2-byte return code, then a 2-byte type text padded with spaces. packBody and parseBody handle
 * the fields in the same order, which must match getTotalLength.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//推送即时消息响应

public class PushInstantMessageResp extends MessageBody
{
	private long msgId;// 即时消息ID 8
	private short retCode;// 返回码  2
	private String type;// 消息类型  2
	
	@Override
	public int getServiceID()
	{
		return -2147483607;
	}

	@Override
	public int getTotalLength()
	{
		return 12;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException
	{
		dataOut.writeLong(this.msgId);
		dataOut.writeShort(this.retCode);
		if (this.type == null)
		{
			this.type = "";
		}
		// Checked before padding, so a type longer than its 2-byte slot aborts packing after the
		// id and code are already written.
		if (StringUtils.getUTF8StringLength(this.type) > 2)
		{
			throw new IOException("status length is too long! length is 2");
		}
		// Trailing spaces bring the type to exactly 2, e.g. "B" becomes "B ". The padded form
		// replaces the field value.
		this.type = StringUtils.fit2LengthByRightSpace(this.type, 2);
		dataOut.write(StringUtils.getUTF8Bytes(this.type));
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException
	{
		if (dataIn == null)
		{
			return;
		}
		int available = dataIn.available();
		// Only a minimum is enforced; any extra bytes stay unread.
		if ((available < 0) || (available < 12))
		{
			throw new IOException("pushInstantMessageResp has wrong length");
		}
		this.msgId = dataIn.readLong();
		this.retCode = dataIn.readShort();
		byte[] typeBytes = new byte[2];
		dataIn.readFully(typeBytes);
		// trim strips the space padding, so "B " parses back to "B".
		this.type = new String(typeBytes, "utf-8").trim();
	}

	@Override
	public boolean validate()
	{
		return (this.msgId > 0L) && (!StringUtils.isEmpty(this.type));
	}

	public long getMsgId()
	{
		return this.msgId;
	}

	public void setMsgId(long msgId)
	{
		this.msgId = msgId;
	}

	public short getRetCode()
	{
		return this.retCode;
	}

	public void setRetCode(short retCode)
	{
		this.retCode = retCode;
	}

	public String getType()
	{
		return this.type;
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
