/*
 * Carries the consumption limit reply as a fixed 19-byte body: return code, a one-byte limit flag,
 * the limit and the amount already consumed, read and written in that order.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetConsumeLimitResp extends MessageBody{
	private short retCode; 
	private byte isLimit; 
	private long consumeLimit;	//购电限额信息
	private long hasConsume; 
	
	@Override
	public int getServiceID() {
		return -2147483612;
	}

	@Override
	public boolean validate() {
		// A retCode of 0x8000 or higher arrives as a negative short and fails, as does an isLimit
		// byte of 0x80 or higher.
		return (this.retCode >= 0 && this.isLimit >= 0 ) ? true : false;
	}

	@Override
	public int getTotalLength() {
		
		return 2 + 1 + 8  + 8 ;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// A negative retCode aborts packing with an IOException before anything is written, while
		// a negative isLimit is quietly rewritten as 0 in the field.
		if(this.retCode < 0) {
			throw new IOException("retCode < 0 !");
		}
		dataOut.writeShort(this.retCode);
		
		if(this.isLimit < 0) {
			this.isLimit = 0;
		}
		dataOut.writeByte(this.isLimit);
		
		dataOut.writeLong(this.consumeLimit);
		dataOut.writeLong(this.hasConsume);

		
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(dataIn == null) {
			return;
		}
		int available = dataIn.available();
		// 2 + 1 + 8  + 8 
		if(available < 0 || available < 19) {
			throw new IOException("GetConsumeLimitResp has wrong length");
		}
		
		this.retCode = dataIn.readShort();
		this.isLimit = dataIn.readByte();
		this.consumeLimit = dataIn.readLong();
		this.hasConsume = dataIn.readLong();

	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}

	public byte getIsLimit() {
		return isLimit;
	}

	public void setIsLimit(byte isLimit) {
		this.isLimit = isLimit;
	}

	public long getConsumeLimit() {
		return consumeLimit;
	}

	public void setConsumeLimit(long consumeLimit) {
		this.consumeLimit = consumeLimit;
	}

	public long getHasConsume() {
		return hasConsume;
	}

	public void setHasConsume(long hasConsume) {
		this.hasConsume = hasConsume;
	}
	
	
}
