/*
 * Reply to an SMS status push as a fixed 42-byte body: a 2-byte return code, a 32-byte
 * space-padded SMS id and an 8-byte server id. validate and packBody both require a return code of
 * zero or more, and parseBody reads the fields in the order packBody writes them.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PushSmsStatusResp  extends MessageBody
{
  protected String  smsId;
  protected short   retCode;
  protected long    smsServerId;

  public int getServiceID()
  {
    return -2147483639;
  }

	public boolean validate()
	{
	  return (this.retCode >= 0) && (!StringUtils.isEmpty(this.smsId));
	}
	
	public int getTotalLength()
	{
	  // 34 is retCode (2) plus smsId (32); 8 is smsServerId.
	  return (34+8);//辅助短信推送状态
	}
	
	protected void packBody(DataOutputStream dataOut) throws IOException
	{
	  // A negative return code is refused before anything is written, so this failure leaves the
	  // stream untouched.
	  if(this.retCode < 0) throw new IOException("retCode can NOT be Null!");
	  dataOut.writeShort(this.retCode);
	  if (this.smsId == null)
	  {
	    this.smsId = "";
	  }
	  if (StringUtils.getUTF8StringLength(this.smsId) > 32)
	  {
	    throw new IOException("smsId length is too long! length is 32");
	  }
	  this.smsId = StringUtils.fit2LengthByRightSpace(this.smsId, 32);
	  dataOut.write(StringUtils.getUTF8Bytes(this.smsId));
	  //辅助短信推送状态
	  dataOut.writeLong(this.smsServerId);
	}
	
	protected void parseBody(DataInputStream dataIn) throws IOException
	{
	  if(dataIn == null)
	  {
	    return;
	  }
	  int available = dataIn.available();
	  // Exactly 42 bytes are required. A body with any trailing extra item is rejected, unlike the
	  // request, which scans for TLVs.
	  if((available < 0) || (available != this.getTotalLength()))
	  {
	    throw new IOException("PushSmsStatus has wrong length");
	  }
	  this.retCode = dataIn.readShort();
	  byte[] brSmsId = new byte[32];
	  dataIn.readFully(brSmsId);
	  // trim drops the padding that packBody added.
	  this.smsId = new String(brSmsId, "utf-8").trim();
	  //辅助短信推送状态
	  this.smsServerId = dataIn.readLong();
	}

  public String getSmsId()
  {
    return smsId;
  }

  public void setSmsId(String smsId)
  {
    this.smsId = smsId;
  }

  public short getRetCode()
  {
    return retCode;
  }

  public void setRetCode(short retCode)
  {
    this.retCode = retCode;
  }
  
  public long getSmsServerId() {
	return smsServerId;
}

public void setSmsServerId(long smsServerId) {
	this.smsServerId = smsServerId;
}
}
