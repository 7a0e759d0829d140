/*
 * Encodes and decodes a fixed 157-byte response: a status byte, a 20-byte account id, calling and
 * called numbers as 64-byte right-padded UTF-8 fields, then maxCallDur as a long. packBody writes
 * these fields in order, replaces null strings with "" and stores the padded values back into the
 * fields. parseBody reads the same widths and trims each string. A negative status fails validate
 * and stops packBody before any byte is written.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetMaxCallDurTimeResp extends MessageBody {
	private String accountid;
	private String callPhoneNo;
	private byte status;
	private String calledPhoneNo;
	private long maxCallDur;
	public byte getStatus() {
		return status;
	}
	public void setStatus(byte status) {
		this.status = status;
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
	public long getMaxCallDur() {
		return maxCallDur;
	}
	public void setMaxCallDur(long maxCallDur) {
		this.maxCallDur = maxCallDur;
	}
	public String getAccountid() {
		return accountid;
	}
	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}
    @Override
	public int getServiceID() {
		return -2147483597;
	}

	@Override
	public int getTotalLength() {
		// 1 + 20 + 64 + 64 + 8 = 157 bytes.
		return 1+20+64+64+8;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// status is a signed byte, so values above 127 set on the wire side would arrive negative
		// here and be rejected.
		if(status < 0)
			throw new IOException("status < 0 !");
		dataOut.writeByte(status);
		
		if(accountid == null)
			accountid = "";
		// Both the limit and the padding are measured in UTF-8 bytes, so the written field is
		// exactly 20 bytes.
		if(StringUtils.getUTF8StringLength(accountid) > 20)
			throw new IOException("accountid length is too long! length is20");
		accountid = StringUtils.fit2LengthByRightSpace(accountid, 20);
		dataOut.write(StringUtils.getUTF8Bytes(accountid));
		
		if(callPhoneNo == null)
			callPhoneNo = "";
		if(StringUtils.getUTF8StringLength(callPhoneNo) > 64)
			throw new IOException("callPhoneNo length is too long! length is 64");
		callPhoneNo = StringUtils.fit2LengthByRightSpace(this.callPhoneNo, 64);
		dataOut.write(StringUtils.getUTF8Bytes(callPhoneNo));
		
		if(calledPhoneNo == null)
			calledPhoneNo = "";
		if(StringUtils.getUTF8StringLength(calledPhoneNo) > 64)
			throw new IOException("calledPhoneNo length is too long! length is 64");
		calledPhoneNo = StringUtils.fit2LengthByRightSpace(this.calledPhoneNo, 64);
		dataOut.write(StringUtils.getUTF8Bytes(calledPhoneNo));
		
		dataOut.writeLong(maxCallDur);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(dataIn != null)
		{
			int length = dataIn.available();
			if(length < 0 || length < 148)
				throw new IOException("GetMaxCallDurTimeResp has wrong length");
			status = dataIn.readByte();
			
			byte[] brAccountid = new byte[20];
			dataIn.readFully(brAccountid);
			this.accountid = new String(brAccountid, "utf-8").trim();
			
			byte[] brCallPhoneNo = new byte[64];
			dataIn.readFully(brCallPhoneNo);
			this.callPhoneNo = new String(brCallPhoneNo, "utf-8").trim();
			
			byte[] brCalledPhoneNo = new byte[64];
			dataIn.readFully(brCalledPhoneNo);
			this.calledPhoneNo = new String(brCalledPhoneNo, "utf-8").trim();
			
			// maxCallDur is the last eight bytes; readLong throws EOFException if they are
			// missing.
			maxCallDur = dataIn.readLong();
		}
	}

	@Override
	public boolean validate() {
		if(status < 0)
			return false;
		return true;
	}

}
