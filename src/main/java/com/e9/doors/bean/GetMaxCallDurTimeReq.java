/*
 * Builds and reads a fixed 212-byte request: a 20-byte account id, then calling, called and shown
 * numbers as 64-byte UTF-8 fields, each right-padded. packBody calls validate, checks each value's
 * UTF-8 byte length, pads it, writes it and stores the padded form back into its field. parseBody
 * reads the four fields in the same order and trims them. userId and orgId are not part of the
 * encoded layout.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetMaxCallDurTimeReq extends MessageBody {
	private static final Logger log = LoggerFactory.getLogger(GetMaxCallDurTimeReq.class);
	public String accountid;
	public String callPhoneNo;
	public String calledPhoneNo;
	public String showPhoneNo;
	private long userId;
	private long orgId;
	
	public String getCallPhoneNo() {
		return callPhoneNo;
	}
	
	public String getShowPhoneNo() {
		return showPhoneNo;
	}

	public void setShowPhoneNo(String showPhoneNo) {
		this.showPhoneNo = showPhoneNo;
	}

	public void setCallPhoneNo(String callPhoneNo) {
		this.callPhoneNo = callPhoneNo;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public long getOrgId() {
		return orgId;
	}
	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}
	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getCalledPhoneNo() {
		return calledPhoneNo;
	}

	public void setCalledPhoneNo(String calledPhoneNo) {
		this.calledPhoneNo = calledPhoneNo;
	}

	@Override
	public int getServiceID() {
		return 268435507;
	}

	@Override
	public int getTotalLength() {
		// 20 + 64 + 64 + 64 = 212 bytes.
		return 20+64+64+64;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// validate requires accountid, callPhoneNo and calledPhoneNo to be non-empty; showPhoneNo
		// may be empty.
		if(!validate())
			throw new IOException("getIvrMaxCallDurReq data is wrong! ");
		// The account id gets 20 bytes, counted in UTF-8 bytes: ten characters of three bytes each
		// (30 bytes) do not fit.
		if(StringUtils.getUTF8StringLength(accountid) > 20)
			throw new IOException("accountid length is wrong!length is 20");	
		this.accountid = StringUtils.fit2LengthByRightSpace(accountid, 20);
		dataOut.write(StringUtils.getUTF8Bytes(accountid));
		if(StringUtils.getUTF8StringLength(callPhoneNo) > 64)
			throw new IOException("callPhoneNo length is wrong! length is 64");	
		this.callPhoneNo = StringUtils.fit2LengthByRightSpace(callPhoneNo, 64);
		dataOut.write(StringUtils.getUTF8Bytes(callPhoneNo));
		
		if(StringUtils.getUTF8StringLength(calledPhoneNo) > 64)
			throw new IOException("calledPhoneNo length is wrong! length is 64");	
		this.calledPhoneNo = StringUtils.fit2LengthByRightSpace(calledPhoneNo, 64);
		dataOut.write(StringUtils.getUTF8Bytes(calledPhoneNo));
		
		// An empty showPhoneNo is set to "" before padding, so it goes out as a blank 64-byte
		// field.
		if(StringUtils.isEmpty(this.showPhoneNo)){
			this.showPhoneNo="";
		}
		
		if(StringUtils.getUTF8StringLength(showPhoneNo) > 64)
			throw new IOException("showPhoneNo length is wrong! length is 64");	
		this.showPhoneNo = StringUtils.fit2LengthByRightSpace(showPhoneNo, 64);
		dataOut.write(StringUtils.getUTF8Bytes(showPhoneNo));
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(dataIn != null)
		{
			log.debug("解码开始:"+dataIn.available());
			int length = dataIn.available();
			// The check uses the full 212-byte layout, so all four readFully calls below have
			// their bytes; extra trailing bytes are allowed and left unread.
			if(length < 0 || length < getTotalLength())
				throw new IOException("GetMaxCallDurTimeReq has wrong length");
			byte[] brAccountid = new byte[20];
			dataIn.readFully(brAccountid);
			// trim removes the padding added by packBody; a blank field decodes to "".
			this.accountid = new String(brAccountid, "utf-8").trim();
			
			byte[] brCallPhoneNo = new byte[64];
			dataIn.readFully(brCallPhoneNo);
			this.callPhoneNo = new String(brCallPhoneNo, "utf-8").trim();
			
			byte[] brCalledPhoneNo = new byte[64];
			dataIn.readFully(brCalledPhoneNo);
			this.calledPhoneNo = new String(brCalledPhoneNo, "utf-8").trim();
			
			byte[] brShowPhoneNo = new byte[64];
			dataIn.readFully(brShowPhoneNo);
			this.showPhoneNo = new String(brShowPhoneNo, "utf-8").trim();
		}
	}

	@Override
	public boolean validate() {
		if(StringUtils.isEmpty(accountid) || StringUtils.isEmpty(callPhoneNo) || StringUtils.isEmpty(calledPhoneNo))
			return false;
		return true;
	}

}
