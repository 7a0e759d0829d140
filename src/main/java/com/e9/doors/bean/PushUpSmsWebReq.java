/*
 * Carries an incoming SMS record toward a web front end as a binary message body. packBody writes
 * a fixed block: moMsgid, then two 20-byte UTF-8 text fields for sender and send time, then orgID,
 * billOrgID, userDetailID and userID as longs. The message text follows as an optional TLV with
 * tag 54. parseBody reads the same order back and trims the padded text fields, and getTotalLength
 * must agree with what packBody writes. packBody also normalises fields in place, so packing
 * changes the object's state.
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

/**
 * 上传短信给web前端请求
 * 
 *
 */
public class PushUpSmsWebReq extends MessageBody {

	/**
	 * 所属用户id
	 */
	private long userID;
	
	/**
	 * 所属用户明细id
	 */
	private long userDetailID;
	
	/**
	 * 全局唯一上行短信标识ID
	 */
	private long moMsgid;
	
	/**
	 * 原始主叫号码
	 */
	private String sendUser;
	
	/**
	 * 短信内容
	 */
	private String msgContent;
	
	/**
	 * 实际接收短信时间
	 */
	private Date sendTime;
	
	

	/**
	 * 此上行短信所属机构id
	 */
	private long orgID;
	
	/**
	 * 账务机构id
	 */
	private long billOrgID;
	
	
	
	@Override
	public int getServiceID() {
		return 268435512;
	}

	@Override
	public boolean validate() {
		// Requires a non-negative moMsgid, a non-empty sender and a send time; the content may be
		// absent.
		return (this.moMsgid >= 0 
				&& !StringUtils.isEmpty(this.sendUser) 
				&& this.sendTime != null
				);
	}

	@Override
	public int getTotalLength() {
		// The fixed part is 8 for moMsgid, 20 + 20 for the sender and time text, and four 8-byte
		// longs, giving 80 bytes before the optional TLV.
		int totalLength = 8 + 20 + 20
				+ 8 + 8 + 8 + 8;
				
		// Content is counted only when non-empty, the same condition packBody uses to write tag
		// 54.
		if(!StringUtils.isEmpty(this.msgContent))
			totalLength += StringUtils.getTLVStringLength(this.msgContent);
		
		return totalLength;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// A moMsgid of zero or below aborts packing with an IOException before any byte is
		// written.
		if (this.moMsgid <= 0)
			throw new IOException("moMsgid can NOT be Null!");
		else 
			dataOut.writeLong(this.moMsgid);
		
		// A null sender becomes an empty string so it can be padded. The padded value is stored
		// back in the field, so getSendUser afterwards returns it with trailing spaces.
		if (this.sendUser == null) 
			this.sendUser = "";
		// The limit is in UTF-8 bytes, not characters: a sender of 7 three-byte characters is 21
		// bytes and is rejected.
		if (StringUtils.getUTF8StringLength(this.sendUser) > 20) 
			throw new IOException("sendUser length is too long! length is 20");
		else
			this.sendUser = StringUtils.fit2LengthByRightSpace(this.sendUser, 20);
		dataOut.write(StringUtils.getUTF8Bytes(this.sendUser));
		
		// A missing send time is replaced with the current time, and that time stays in the field
		// after packing.
		if (this.sendTime == null) 
			this.sendTime = new Date();
		// The time is sent as its second-precision string, padded to the same 20-byte width as the
		// sender.
		String sendTimeStr = DateUtil.date2FullSecondString(this.sendTime);
		if (StringUtils.getUTF8StringLength(sendTimeStr) > 20) 
			throw new IOException("sendTime length is wrong! length is 20");
		else
			dataOut.write(StringUtils.getUTF8Bytes(StringUtils.fit2LengthByRightSpace(sendTimeStr, 20)));
		
		// Negative organisation ids are clamped to 0 and stored back; userDetailID and userID are
		// written unchecked.
		if(this.orgID < 0)this.orgID = 0;
		dataOut.writeLong(this.orgID);
		
		if(this.billOrgID < 0)this.billOrgID = 0;
		dataOut.writeLong(this.billOrgID);
		
		dataOut.writeLong(this.userDetailID);
		
		dataOut.writeLong(this.userID);
		
		if(!StringUtils.isEmpty(this.msgContent))
			PackUtil.packTLV(54, dataOut, this.msgContent);
	
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(null == dataIn)
			return;
		
		// At least 48 bytes must be available, covering moMsgid and the two 20-byte text fields.
		int available = dataIn.available();
		if (available < 0 || available < 48)
			throw new IOException("PushUpSmsWebReq has wrong length");

		this.moMsgid = dataIn.readLong();
		
		byte[] brSendUser = new byte[20];
		dataIn.readFully(brSendUser);
		// trim removes the padding that packBody added on the right.
		this.sendUser = new String(brSendUser, "utf-8").trim();
		
		byte[] brSendTime = new byte[20];
		dataIn.readFully(brSendTime);
		String temp = new String(brSendTime, "utf-8").trim();
		// An unparseable time is printed and skipped, leaving sendTime as it was. On a fresh
		// object it stays null, so validate then fails.
		try {
			this.sendTime = DateUtil.string2FullSecondDate(temp);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		this.orgID = dataIn.readLong();
		this.billOrgID = dataIn.readLong();
		this.userDetailID = dataIn.readLong();
		this.userID = dataIn.readLong();
		
		// Remaining bytes are read as tag-prefixed TLV entries until none are left. Each entry
		// goes to parseTLV, a null value is skipped, and only tag 54 is kept.
		while (dataIn.available() > 0) {

			int tag = dataIn.readShort();
			Object field = ParseUtil.parseTLV(tag, dataIn);

			if (field == null)
				continue;
			
			switch (tag) {
			case 54:
				this.msgContent = (String) field;
				break;
			}
		}
		
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public long getUserDetailID() {
		return userDetailID;
	}

	public void setUserDetailID(long userDetailID) {
		this.userDetailID = userDetailID;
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
