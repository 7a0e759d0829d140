/*
 * Builds the status-report response body: a 2-byte return code, the 8-byte server SMS ID and a
 * 32-byte SMS ID, written and read in that order. The body length comes from PushSmsStatusResp,
 * and parsing demands exactly that many bytes. Negative return codes and negative server IDs are
 * refused when packing.
 */
package com.e9.doors.bean.sms;

import com.e9.protocol.utils.StringUtils;
import com.e9.doors.bean.PushSmsStatusResp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** 
 * com.e9.doors.bean.sms.SmsTempStatusResp.java 
 */
public class SmsTempStatusResp extends PushSmsStatusResp{

	/**
	 * @see com.e9.doors.bean.PushSmsStatusResp#getServiceID()
	 */
	@Override
	public int getServiceID() {
		return -2147483560;
	}

	/**
	 * @see com.e9.doors.bean.PushSmsStatusResp#getTotalLength()
	 */
	@Override
	public int getTotalLength() {
		// Delegates to the parent, so parseBody's exact-length check passes only when the parent's
		// value equals the 2 + 8 + 32 = 42 bytes read here.
		int totalLength = super.getTotalLength();
		return totalLength;
	}

	/**
	 * @see com.e9.doors.bean.PushSmsStatusResp#packBody(java.io.DataOutputStream)
	 */
	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// check retCode is not negative
		if (this.retCode < 0) {
			throw new IOException("retCode can NOT be Null!");
		}
		
		dataOut.writeShort(this.retCode);
		
		//check
		if(this.smsServerId < 0){
			// This is an unchecked IllegalArgumentException, unlike the IOException used for a
			// negative retCode, so callers catching only IOException will not catch it.
			throw new IllegalArgumentException("smsServerId can not be null");
		}
		
		dataOut.writeLong(this.smsServerId);
		
		//check
		if (this.smsId == null) {
			this.smsId = "";
        }
        
		if(StringUtils.getUTF8StringLength(this.smsId) > 32)
			throw new IOException("smsId length is too long! length is 32");
        
        this.smsId = StringUtils.fit2LengthByRightSpace(this.smsId, 32);
        dataOut.write(StringUtils.getUTF8Bytes(this.smsId));
	}

	/**
	 * @see com.e9.doors.bean.PushSmsStatusResp#parseBody(java.io.DataInputStream)
	 */
	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		int available = dataIn.available();

        // Any extra or missing byte is rejected, not only a shortfall.
        if (available < 0 || available != this.getTotalLength()) {
            throw new IOException("SmsTempStatusResp has wrong length");
        }
        
        this.retCode = dataIn.readShort();
        
        this.smsServerId = dataIn.readLong();
        
        byte[] brSmsId = new byte[32];
		dataIn.readFully(brSmsId);
		this.smsId = new String(brSmsId,"utf-8").trim();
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

}
