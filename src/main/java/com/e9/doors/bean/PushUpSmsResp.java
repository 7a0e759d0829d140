/*
 * Reply to an uplink SMS push: a fixed 10-byte body of a 2-byte return code followed by the 8-byte
 * message id it answers. packBody refuses a negative return code or a non-positive id, matching
 * validate, and parseBody requires exactly 10 bytes.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PushUpSmsResp extends MessageBody
{
	private long moMsgid;
	private short retCode;

	public int getServiceID()
	{
		return -2147483632;
	}
	
	public boolean validate()
	{
	    return (this.retCode >= 0) && (this.moMsgid > 0);
	}

	public int getTotalLength()
	{
		// 2 (retCode) + 8 (moMsgid).
		return 10;
	}

	protected void packBody(DataOutputStream dataOut) throws IOException
	{
	    if(this.retCode < 0)
	    {
	    	throw new IOException("retCode < 0 !");
	    }
	    dataOut.writeShort(this.retCode);
	    if(this.moMsgid <= 0)
	    {
	    	throw new IOException("moMsgid <= 0 !");
	    }
		dataOut.writeLong(this.moMsgid);
	}

	protected void parseBody(DataInputStream dataIn) throws IOException
	{
		if (dataIn == null)
		{
		  return;
		}
		int available = dataIn.available();
		// An exact match is required, so a body with extra or missing bytes fails before any field
		// is set.
		if ((available < 0) || (available != getTotalLength()))
		{
		  throw new IOException("PushUpSmsResp has wrong length");
		}
		// The read order must match packBody: the return code first, then the id.
		this.retCode = dataIn.readShort();
		moMsgid = dataIn.readLong();
	}

	public long getMoMsgid() {
		return moMsgid;
	}

	public void setMoMsgid(long moMsgid) {
		this.moMsgid = moMsgid;
	}

	public short getRetCode()
	{
		return this.retCode;
	}

	public void setRetCode(short retCode)
	{
		this.retCode = retCode;
	}
}
