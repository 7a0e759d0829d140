/*
 * Acknowledges a pushed incoming SMS with a fixed 10-byte body: a 2-byte retCode followed by the
 * 8-byte moMsgid. packBody writes them in that order and refuses a negative retCode or a
 * non-positive moMsgid. parseBody accepts only a body of exactly 10 available bytes.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 上传短信给web前端应答
 * 
 *
 */
public class PushUpSmsWebResp extends MessageBody {

	/**
	 * 上行短信标识ID
	 */
	private long moMsgid;
	
	/**
	 * 返回码
	 */
	private short retCode;

	@Override
	public int getServiceID() {
		return -2147483592;
	}

	@Override
	public boolean validate() {
		// Uses the same bounds that packBody enforces, so a message passing validate packs without
		// an exception.
		return this.retCode >= 0 && this.moMsgid > 0
				;
	}

	@Override
	public int getTotalLength() {
		// 2 bytes for the short retCode plus 8 for the long moMsgid.
		int totalLength = 2 + 8;
				
		return totalLength;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if (this.retCode < 0)
			throw new IOException("retCode < 0 !");
		else 
			dataOut.writeShort(this.retCode);
		
		if (this.moMsgid <= 0)
			throw new IOException("moMsgid <= 0 !");
		else
			dataOut.writeLong(this.moMsgid);

	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(null == dataIn)
			return;
		
		int available = dataIn.available();
		// An exact match, not a minimum: any trailing bytes make parsing fail.
		if (available < 0 || available != 10)
			throw new IOException("PushUpSmsResp has wrong length");

		this.retCode = dataIn.readShort();
		
		this.moMsgid = dataIn.readLong();
	}

	public long getMoMsgid() {
		return moMsgid;
	}

	public void setMoMsgid(long moMsgid) {
		this.moMsgid = moMsgid;
	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}

	
	
}
