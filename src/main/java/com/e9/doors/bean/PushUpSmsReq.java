/*
 * Carries an uplink SMS pushed from a sender. The fixed fields are the message id, a 20-byte
 * sender, a 20-byte send-time text, an organisation id and a billing organisation id. The message
 * text follows as an optional TLV item with tag 0x36. packBody writes these in that order, and
 * parseBody reads them back the same way, then loops over any remaining tags. getTotalLength must
 * track both: the fixed fields come to 64 bytes, plus the TLV size of the content when it is
 * non-empty.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.DateUtil;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

public class PushUpSmsReq extends MessageBody
{
	private long moMsgid;
	private String sendUser;
	private Date sendTime;
	private String msgContent;
	private long orgID;
	private long billOrgID;

	public int getServiceID()
	{
		return 268435472;
	}

	public boolean validate()
	{
	    return (this.moMsgid >= 0L) && (!StringUtils.isEmpty(this.sendUser))
	      && (this.sendTime != null);
	}
	
	@Override
	public int getTotalLength()
	{
		// 8 (moMsgid) + 20 (sendUser) + 20 (sendTime) + 8 (orgID) + 8 (billOrgID) = 64.
		int totalLen = (8+20+20+8+8);
		if (!StringUtils.isEmpty(this.msgContent))
		{
			totalLen += StringUtils.getTLVStringLength(this.msgContent);
		}
		return totalLen;
	}

	protected void packBody(DataOutputStream dataOut) throws IOException
	{
		// A zero or negative id aborts packing before any byte is written.
		if(this.moMsgid <= 0) throw new IOException("moMsgid can NOT be Null!");
		dataOut.writeLong(moMsgid);
		if (this.sendUser == null)
		{
			this.sendUser = "";
		}
		if (StringUtils.getUTF8StringLength(this.sendUser) > 20)
		{
			throw new IOException("sendUser length is too long! length is 20");
		}
		this.sendUser = StringUtils.fit2LengthByRightSpace(this.sendUser, 20);
		dataOut.write(StringUtils.getUTF8Bytes(this.sendUser));
		if (this.sendTime == null)
		{
			// A missing send time is filled with the current time and kept in the field, so later
			// reads see the same value that was sent.
			this.sendTime = new Date();
		}
		String sendTimeStr = DateUtil.date2FullSecondString(this.sendTime);
		// The formatted time must fit the 20-byte slot; a shorter string is padded with trailing
		// spaces.
		if (StringUtils.getUTF8StringLength(sendTimeStr) > 20)
		{
			throw new IOException("sendTime length is wrong! length is 20");
	    }
		dataOut.write(StringUtils.getUTF8Bytes(StringUtils.fit2LengthByRightSpace(sendTimeStr, 20)));
		// A negative organisation id is sent as 0, and the field is reset to match; the billing id
		// below gets the same treatment.
		if(this.orgID < 0) this.orgID = 0;
		dataOut.writeLong(this.orgID);
		//计费企业ID
		if(this.billOrgID < 0) this.billOrgID = 0;
		dataOut.writeLong(this.billOrgID);
		if (!StringUtils.isEmpty(this.msgContent))
		{
			PackUtil.packTLV(0x36, dataOut, this.msgContent);
		}
	}
	
	protected void parseBody(DataInputStream dataIn) throws IOException
	{
	    if (dataIn == null)
	    {
	      return;
	    }
	    int available = dataIn.available();
	    // Bodies under 0x30 (48) bytes are rejected before the fixed fields are read.
	    if ((available < 0) || (available <  0x30))
	    {
	      throw new IOException("PushUpSmsReq has wrong length");
	    }
	    moMsgid = dataIn.readLong();
	    byte[] brSendUser = new byte[20];
	    dataIn.readFully(brSendUser);
	    this.sendUser = new String(brSendUser, "utf-8").trim();
	    byte[] brSendTime = new byte[20];
	    dataIn.readFully(brSendTime);
	    String temp = new String(brSendTime, "utf-8").trim();
	    try
	    {
	      this.sendTime = DateUtil.string2FullSecondDate(temp);
	    }
	    catch (ParseException e1)
	    {
	      // An unparsable time is printed and sendTime keeps its previous value. On a fresh object
	      // it stays null, so validate then returns false.
	      e1.printStackTrace();
	    }
	    this.orgID = dataIn.readLong();
	    this.billOrgID = dataIn.readLong();
	    
	    while(dataIn.available() > 0)
	    {
	      int tag = dataIn.readShort();
	      // Null items are skipped, and tags other than 0x36 are read and discarded.
	      Object field = ParseUtil.parseTLV(tag, dataIn);
	      if(field == null)
	      {
	        continue;
	      }
	      switch(tag)
	      {
	      case 0x36:
	        this.msgContent = ((String)field);
	        break;
	      }
	    }
	}

	public long getMoMsgid() {
		return moMsgid;
	}

	public void setMoMsgid(long moMsgid) {
		this.moMsgid = moMsgid;
	}

	public String getSendUser() {
		return sendUser;
	}

	public void setSendUser(String sendUser) {
		this.sendUser = sendUser;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}
	
	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}

	public long getBillOrgID() {
		return billOrgID;
	}

	public void setBillOrgID(long billOrgID) {
		this.billOrgID = billOrgID;
	}
}
