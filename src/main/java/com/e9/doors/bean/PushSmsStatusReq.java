/*
 * Carries a pushed SMS delivery status. The fixed part is a 32-byte id, a 1-byte status, an 8-byte
 * server id and an 11-byte mobile number, followed by an optional report as a TLV item with tag
 * 0x29. getTotalLength starts from the fixed 52 bytes and adds the report's TLV size only when
 * packBody will write it. parseBody reads the fixed part in the same order, then scans the
 * remaining tags for the report.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PushSmsStatusReq extends MessageBody
{
  protected String smsId;//32
  protected String status;//1
  private String report;//辅助短信推送状态 
  protected long smsServerId;
  protected String toMobile;
  
  public int getServiceID()
  {
    return 268435465;
  }

	public boolean validate()
	{
		return (!StringUtils.isEmpty(this.smsId)) && (!StringUtils.isEmpty(this.status));
	}

	public int getTotalLength()
	{
		// 52 = 32 (smsId) + 1 (status) + 8 (smsServerId) + 11 (toMobile).
		int totalLen = 52;
		if(!StringUtils.isEmpty(this.report))
		{
			totalLen += StringUtils.getTLVStringLength(this.report);
		}
		return (totalLen);//辅助短信推送状态
	}

	protected void packBody(DataOutputStream dataOut) throws IOException
	{
		if (this.smsId == null)
		{
			this.smsId = "";
		}
		if (StringUtils.getUTF8StringLength(this.smsId) > 32)
		{
			throw new IOException("smsId length is too long! length is 32");
		}
		// The id is padded with right spaces, and the padded form is stored back. After packing,
		// getSmsId therefore returns the full 32-character value, e.g. "abc" followed by 29
		// spaces.
		this.smsId = StringUtils.fit2LengthByRightSpace(this.smsId, 32);
		dataOut.write(StringUtils.getUTF8Bytes(this.smsId));
		if (this.status == null)
		{
			this.status = "";
		}
		if (StringUtils.getUTF8StringLength(this.status) > 1)
		{
			throw new IOException("status length is too long! length is 1");
		}
		this.status = StringUtils.fit2LengthByRightSpace(this.status, 1);
		dataOut.write(StringUtils.getUTF8Bytes(this.status));
		//辅助短信推送状态
		{
			// The server id is always written, even when unset (0), so the fixed part keeps its
			// 52-byte size.
			dataOut.writeLong(this.smsServerId);
			if (this.toMobile == null)
			{
				this.toMobile = "";
			}
			if (StringUtils.getUTF8StringLength(this.toMobile) > 11)
			{
				throw new IOException("toMobile length is too long! length is 11");
			}
			// An 11-digit number fills the slot exactly; a shorter value gets trailing spaces.
			this.toMobile = StringUtils.fit2LengthByRightSpace(this.toMobile, 11);
			dataOut.write(StringUtils.getUTF8Bytes(this.toMobile));
		}
		if(!StringUtils.isEmpty(this.report))
		{
			PackUtil.packTLV(0x29, dataOut, this.report);
		}
	}

	protected void parseBody(DataInputStream dataIn) throws IOException
	{
	    if (dataIn == null)
	    {
	      return;
	    }
	    int available = dataIn.available();
	    // Bodies under 0x21 (33) bytes are rejected; 33 is the size of smsId plus status.
	    if ((available < 0) || (available <  0x21))
	    {
	      throw new IOException("PushSmsStatusReq has wrong length");
	    }
	    byte[] brSmsId = new byte[32];
	    dataIn.readFully(brSmsId);
	    this.smsId = new String(brSmsId, "utf-8").trim();
	    byte[] brStatus = new byte[1];
	    dataIn.readFully(brStatus);
	    // Unlike the other text fields, status is not trimmed, so any padding written by packBody
	    // comes back with it.
	    this.status = new String(brStatus, "utf-8");
	    //辅助短信推送状态
	    this.smsServerId = dataIn.readLong();
	    byte[] brToMobile = new byte[11];
	    dataIn.readFully(brToMobile);
	    this.toMobile = new String(brToMobile, "utf-8").trim();
	    while(dataIn.available() > 0)
        {
            int tag = dataIn.readShort();
            // Null results are skipped, and tags other than 0x29 are consumed without being
            // stored.
            Object field = ParseUtil.parseTLV(tag, dataIn);
            if(field == null)
            {
                continue;
            }
            switch(tag)
            {
                case 0x29:
                    this.report = (String)field;
                break;
            }
        }
	}

  public String getSmsId()
  {
    return this.smsId;
  }

  public void setSmsId(String smsId)
  {
    this.smsId = smsId;
  }

  public String getStatus()
  {
    return this.status;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }
  
  public String getReport() {
    return this.report;
   }

   public void setReport(String report) {
    this.report = report;
   }
   
   public long getSmsServerId() {
	return smsServerId;
   }

   public void setSmsServerId(long smsServerId) {
	this.smsServerId = smsServerId;
   }

   public String getToMobile() {
	return toMobile;
   }

   public void setToMobile(String toMobile) {
	this.toMobile = toMobile;
   }
}
