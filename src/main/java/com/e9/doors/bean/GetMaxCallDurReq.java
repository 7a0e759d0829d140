/*
 * Builds and reads a fixed-size 208-byte request: userId and orgid as eight-byte longs, then three
 * 64-byte UTF-8 fields for the calling, called and shown numbers, each right-padded. packBody
 * first calls validate, then writes the fields in that order. parseBody reads the same order back
 * and trims the padding. packBody stores the padded strings back into the fields, so getters
 * called after packing return 64-wide values.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetMaxCallDurReq extends MessageBody {
	
	private static final Logger log = LoggerFactory.getLogger(GetMaxCallDurReq.class);
	
	private String showPhoneNo;
	
	public String getShowPhoneNo() {
		return showPhoneNo;
	}

	public void setShowPhoneNo(String showPhoneNo) {
		this.showPhoneNo = showPhoneNo;
	}

	public long userId;
	public long orgid;
	public String callPhoneNo;
	public String calledPhoneNo;
	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getOrgid() {
		return orgid;
	}

	public void setOrgid(long orgid) {
		this.orgid = orgid;
	}

	public String getCallPhoneNo() {
		return callPhoneNo;
	}

	public void setCallPhoneNo(String callPhoneNo) {
		this.callPhoneNo = callPhoneNo;
	}

	public String getCalledPhoneNo() {
		return calledPhoneNo;
	}

	public void setCalledPhoneNo(String calledPhoneNo) {
		this.calledPhoneNo = calledPhoneNo;
	}

	@Override
	public int getServiceID() {
		return 268435495;
	}

	@Override
	public int getTotalLength() {
		// 8 + 8 + 64 + 64 + 64 = 208 bytes, the layout packBody writes.
		return 8+8+64+64+64;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if(!validate())
			throw new IOException("getMaxCallDurReq data is wrong! ");
		dataOut.writeLong(userId);
		if(orgid<0){
			orgid=0;
		}
		dataOut.writeLong(orgid);
		// The limit is counted in UTF-8 bytes, not characters: 30 characters that each take three
		// bytes make 90 bytes and are rejected.
		if(StringUtils.getUTF8StringLength(callPhoneNo) > 64)
			throw new IOException("callPhoneNo length is wrong! length is 64");	
		// The padded value replaces the field, so packing twice pads an already 64-byte value,
		// which still fits.
		this.callPhoneNo = StringUtils.fit2LengthByRightSpace(callPhoneNo, 64);
		dataOut.write(StringUtils.getUTF8Bytes(callPhoneNo));
		
		if(StringUtils.getUTF8StringLength(calledPhoneNo) > 64)
			throw new IOException("calledPhoneNo length is wrong! length is 64");	
		this.calledPhoneNo = StringUtils.fit2LengthByRightSpace(calledPhoneNo, 64);
		dataOut.write(StringUtils.getUTF8Bytes(calledPhoneNo));
		// showPhoneNo is optional: validate does not check it, and null is sent as a blank 64-byte
		// field.
		if(showPhoneNo==null){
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
			
			// readLong and readFully throw EOFException if the stream runs out partway through a
			// field.
			if(length < 0 || length < 8+8+64+64)
				throw new IOException("GetMaxCallDurReq has wrong length");
			userId = dataIn.readLong();
			orgid = dataIn.readLong();
			
			byte[] brCallPhoneNo = new byte[64];
			dataIn.readFully(brCallPhoneNo);
			// trim removes the right-space padding added by packBody, and also any leading
			// whitespace.
			this.callPhoneNo = new String(brCallPhoneNo, "utf-8").trim();
			
			byte[] brCalledPhoneNo = new byte[64];
			dataIn.readFully(brCalledPhoneNo);
			this.calledPhoneNo = new String(brCalledPhoneNo, "utf-8").trim();
			
			byte[] brShowPhoneNo = new byte[64];
			dataIn.readFully(brShowPhoneNo);
			showPhoneNo = new String(brShowPhoneNo, "utf-8").trim();
			
		}
	}

	@Override
	public boolean validate() {
		// orgid must be non-negative and both the calling and called numbers non-empty.
		if(orgid < 0 || StringUtils.isEmpty(callPhoneNo) ||  StringUtils.isEmpty(calledPhoneNo))
			return false;
		return true;
	}

}
