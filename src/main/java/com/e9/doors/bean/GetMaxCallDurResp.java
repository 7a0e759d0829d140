/*
 * Encodes and decodes a fixed 195-byte response: retCode (2 bytes), userId and orgid (longs),
 * calling and called numbers as 64-byte right-padded UTF-8 fields, then maxCallDur, balance,
 * additional and price (longs), the isLimit byte, and consumeLimit and hasConsume (longs).
 * packBody and parseBody walk the fields in exactly this order, so a field can only be added or
 * moved by changing both together and getTotalLength. packBody rejects a negative retCode or orgid
 * and stores padded strings back into the fields. getString gives a readable dump of every field.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetMaxCallDurResp extends MessageBody {
	
	private short retCode;
	private long userId;
	private long orgid;
	private String callPhoneNo;
	private String calledPhoneNo;
	private long maxCallDur;
	private long balance;
	private long additional;
	private long   price;
	private byte   isLimit;
	private long   consumeLimit;
	private long   hasConsume;
	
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

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}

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

	public long getMaxCallDur() {
		return maxCallDur;
	}

	public void setMaxCallDur(long maxCallDur) {
		this.maxCallDur = maxCallDur;
	}
	
	public long getBalance() {
		return balance;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	public long getAdditional() {
		return additional;
	}

	public void setAdditional(long additional) {
		this.additional = additional;
	}
	
    public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public byte getIsLimit() {
		return isLimit;
	}

	public void setIsLimit(byte isLimit) {
		this.isLimit = isLimit;
	}

	@Override
	public int getServiceID() {
		return -2147483609;
	}

	@Override
	public int getTotalLength() {
		// 2 + 8 + 8 + 64 + 64 + 8 + 8 + 8 + 8 + 1 + 8 + 8 = 195 bytes.
		return 2+8+8+64+64+8+8+8+8+1+8+8;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if(retCode < 0)
			throw new IOException("retCode < 0 !");
		dataOut.writeShort(retCode);
		
		dataOut.writeLong(userId);
		
		// This check runs after retCode and userId are written, so when it throws, those ten bytes
		// are already in dataOut.
		if(orgid < 0)
			throw new IOException("orgid < 0 !");
		dataOut.writeLong(orgid);
		
		// A null number goes out as a blank 64-byte field instead of failing; nothing here
		// requires the numbers to be non-empty.
		if(callPhoneNo == null)
			callPhoneNo = "";
		if(StringUtils.getUTF8StringLength(callPhoneNo) > 64)
			throw new IOException("callPhoneNo length is too long! length is 64");
		// The padded value replaces the field, so getCallPhoneNo returns the 64-wide string after
		// packing.
		callPhoneNo = StringUtils.fit2LengthByRightSpace(this.callPhoneNo, 64);
		dataOut.write(StringUtils.getUTF8Bytes(callPhoneNo));
		
		if(calledPhoneNo == null)
			calledPhoneNo = "";
		if(StringUtils.getUTF8StringLength(calledPhoneNo) > 64)
			throw new IOException("calledPhoneNo length is too long! length is 64");
		calledPhoneNo = StringUtils.fit2LengthByRightSpace(this.calledPhoneNo, 64);
		dataOut.write(StringUtils.getUTF8Bytes(calledPhoneNo));
		
		// These eight values follow the phone fields in the same order parseBody reads them back.
		dataOut.writeLong(maxCallDur);
		dataOut.writeLong(balance);
		dataOut.writeLong(additional);
		dataOut.writeLong(price);
		dataOut.writeByte(isLimit);
		dataOut.writeLong(consumeLimit);
		dataOut.writeLong(hasConsume);
	   }

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(dataIn != null)
		{
			int length = dataIn.available();
			if(length < 0 || length < 144)
				throw new IOException("GetMaxCallDurResp has wrong length");
			// Each read consumes a fixed width, so every later field depends on the earlier
			// widths: 2 + 8 + 8 + 64 + 64 = 146 bytes come before maxCallDur.
			retCode = dataIn.readShort();
			
			userId = dataIn.readLong();
			
			orgid = dataIn.readLong();
			
			byte[] brCallPhoneNo = new byte[64];
			dataIn.readFully(brCallPhoneNo);
			this.callPhoneNo = new String(brCallPhoneNo, "utf-8").trim();
			
			byte[] brCalledPhoneNo = new byte[64];
			dataIn.readFully(brCalledPhoneNo);
			this.calledPhoneNo = new String(brCalledPhoneNo, "utf-8").trim();
			
			maxCallDur = dataIn.readLong();
			balance = dataIn.readLong();
			additional = dataIn.readLong();	
			price = dataIn.readLong();
			isLimit = dataIn.readByte();
			consumeLimit= dataIn.readLong();
			hasConsume=dataIn.readLong();
		}
	}

	@Override
	public boolean validate() {
		if(retCode < 0)
			return false;
		return true;
	}

	/**
	 * Named getString rather than toString, so it does not override Object.toString and has to be
	 * called explicitly when logging.
	 */
	public String getString() {
		StringBuilder strbul = new StringBuilder();
		strbul.append("GetMaxCallDurResp [retCode=");
		strbul.append(retCode);
		strbul.append(", userId=");
		strbul.append(userId);
		strbul.append(", orgid=");
		strbul.append(orgid);
		strbul.append(", callPhoneNo=");
		strbul.append(callPhoneNo);
		strbul.append(", calledPhoneNo=");
		strbul.append(calledPhoneNo);
		strbul.append(", maxCallDur=");
		strbul.append(maxCallDur);
		strbul.append(", balance=");
		strbul.append(balance);
		strbul.append(", additional=");
		strbul.append(additional);
		strbul.append(", price=");
		strbul.append(price);
		strbul.append(", isLimit=");
		strbul.append(isLimit);
		strbul.append(", consumeLimit=");
		strbul.append(consumeLimit);
		strbul.append(", hasConsume=");
		strbul.append(hasConsume);
		strbul.append("]");
		return strbul.toString();
	}	
}
