/*
 * Packs and parses a fixed 52-byte status report body from fields inherited from PushSmsStatusReq:
 * a 1-byte status, a 32-byte SMS ID, the 8-byte server SMS ID and an 11-byte destination number,
 * in that order. Each text field is first checked for its length in UTF-8 bytes. It is then fitted
 * with fit2LengthByRightSpace and stored back into the object before being written.
 */
package com.e9.doors.bean.sms;

import com.e9.protocol.utils.StringUtils;
import com.e9.doors.bean.PushSmsStatusReq;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** 
 * com.e9.doors.bean.sms.SmsTempStatusReq.java 
 */
public class SmsTempStatusReq extends PushSmsStatusReq{

	/**
	 * @see com.e9.doors.bean.PushSmsStatusReq#getServiceID()
	 */
	@Override
	public int getServiceID() {
		return 268435544;
	}

	/**
	 * @see com.e9.doors.bean.PushSmsStatusReq#getTotalLength()
	 */
	@Override
	public int getTotalLength() {
		// 1 (status) + 32 (smsId) + 8 (smsServerId) + 11 (toMobile) = 52 bytes.
		return 1 + 32 + 8 + 11;
	}

	/**
	 * @see com.e9.doors.bean.PushSmsStatusReq#packBody(java.io.DataOutputStream)
	 */
	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if(this.status == null)
			this.status = "";
		
		// A single multi-byte UTF-8 character, such as a 3-byte one, exceeds the 1-byte limit and
		// throws.
		if(StringUtils.getUTF8StringLength(this.status) > 1)
			throw new IOException("status length is too long! length is 1");
		
		this.status = StringUtils.fit2LengthByRightSpace(this.status, 1);
		dataOut.write(StringUtils.getUTF8Bytes(this.status));
		
		if(this.smsId == null)
			this.smsId = "";
		
		if(StringUtils.getUTF8StringLength(this.smsId) > 32)
			throw new IOException("smsId length is too long! length is 32");
		
		this.smsId = StringUtils.fit2LengthByRightSpace(this.smsId, 32);
		dataOut.write(StringUtils.getUTF8Bytes(this.smsId));
		
		// The server ID has no range check here; validate is where a negative value is rejected.
		dataOut.writeLong(this.smsServerId);
		
		if(this.toMobile == null)
			this.toMobile = "";
		
		if(StringUtils.getUTF8StringLength(this.toMobile) > 11)
			throw new IOException("toMobile length is too long! length is 11");
		
		this.toMobile = StringUtils.fit2LengthByRightSpace(this.toMobile, 11);
		dataOut.write(StringUtils.getUTF8Bytes(this.toMobile));
	}

	/**
	 * @see com.e9.doors.bean.PushSmsStatusReq#parseBody(java.io.DataInputStream)
	 */
	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		int available = dataIn.available();
        if (available < 0 || available < 33) {
            throw new IOException("PushSmsStatusReq has wrong length");
        }
        
        byte[] brStatus = new byte[1];
        dataIn.readFully(brStatus);
        // Unlike the other text fields, status is not trimmed, so any padding byte stays in the
        // stored string.
        this.status = new String(brStatus,"utf-8");
        
        byte[] brSmsId = new byte[32];
        dataIn.readFully(brSmsId);
        this.smsId = new String(brSmsId,"utf-8").trim();
        
        this.smsServerId = dataIn.readLong();
        
        byte[] brToMobile = new byte[11];
        dataIn.readFully(brToMobile);
        this.toMobile = new String(brToMobile,"utf-8").trim();
	}

	/**
	 * @see com.e9.doors.bean.PushSmsStatusReq#validate()
	 */
	@Override
	public boolean validate() {
		// All four fields must be present: smsId, status and toMobile non-empty, and smsServerId
		// zero or greater.
		return !StringUtils.isEmpty(this.smsId) && !StringUtils.isEmpty(this.status)
					&& this.smsServerId >= 0 && !StringUtils.isEmpty(this.toMobile);
	}
	/**
	 * @return the smsServerId
	 */
	@Override
	public long getSmsServerId() {
		return smsServerId;
	}
	/**
	 * @param smsServerId the smsServerId to set
	 */
	@Override
	public void setSmsServerId(long smsServerId) {
		this.smsServerId = smsServerId;
	}
	/**
	 * @return the toMobile
	 */
	@Override
	public String getToMobile() {
		return toMobile;
	}
	/**
	 * @param toMobile the toMobile to set
	 */
	@Override
	public void setToMobile(String toMobile) {
		this.toMobile = toMobile;
	}

}
