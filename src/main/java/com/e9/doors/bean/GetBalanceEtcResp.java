/*
 * Carries the reply to the account data request: a fixed 44-byte block followed by optional caller
 * and called number TLVs, tags 69 and 70. The fixed block holds, in order, retCode, serviceType,
 * balance, grant amount, price, the limit flag, the consumption limit and the amount consumed.
 * getTotalLength, packBody and parseBody must keep this order and must all skip null or empty
 * strings alike.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetBalanceEtcResp extends MessageBody{
	private short retCode; //失败原因代码 0：成功；1004：未插入高速卡；1005：密码错误；1006：无该主叫电话卡；0xFFF5：系统当前忙；0xFFF6：无该主叫电 话；0xFFF7：操作超时；0xFFFF：其它错误类型
	private byte serviceType;	//业务类型
	private long accountBalance; 
	private long accountAdditional; 
	private long price;
	private byte isLimit; 
	private long consumeLimit;	//购电限额信息
	private long hasConsume; 
	
	private String callPhoneNo; //标志主叫
	private String calledPhoneNo; //标志被叫
	
	
	@Override
	public int getServiceID() {
		return -2147483610;
	}

	@Override
	public boolean validate() {
		// Always succeeds, so no field value, not even a retCode that reads as negative, stops
		// packing.
		return true;
	}

	@Override
	public int getTotalLength() {
		// Sizes in field order: 2 for retCode, 1 each for serviceType and isLimit, and 8 for each
		// of the five longs, 44 in all.
		int length = 2 + 1 + 8 + 8 + 8 + 1 + 8 + 8 ;
		
		if(!StringUtils.isEmpty(this.callPhoneNo)) {
			length += StringUtils.getTLVStringLength(this.callPhoneNo);
		}
		
		if(!StringUtils.isEmpty(this.calledPhoneNo)) {
			length += StringUtils.getTLVStringLength(this.calledPhoneNo);
		}
		
		
		return length;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// retCode is an unsigned 16-bit code, so values from 0x8000 up are accepted.
		
		dataOut.writeShort(this.retCode);
		
		// Nothing is checked or clamped before writing; every field goes out exactly as set.
		dataOut.writeByte(this.serviceType);
		
		dataOut.writeLong(this.accountBalance);
		dataOut.writeLong(this.accountAdditional);
		dataOut.writeLong(this.price);
		// isLimit is a single byte between price and consumeLimit; moving it would shift every
		// later field for the reader.
		dataOut.writeByte(this.isLimit);
		dataOut.writeLong(this.consumeLimit);
		dataOut.writeLong(this.hasConsume);
		

		// Strings are written only when non-empty, matching what getTotalLength counted.
		if(!StringUtils.isEmpty(this.callPhoneNo)) {
			PackUtil.packTLV(69, dataOut, this.callPhoneNo);
		}
		
		if(!StringUtils.isEmpty(this.calledPhoneNo)) {
			PackUtil.packTLV(70, dataOut, this.calledPhoneNo);
		}
		
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(dataIn == null) {
			return;
		}
		int available = dataIn.available();
		// A body shorter than the 44-byte block is rejected before any field is read, so the
		// object stays unchanged.
		if(available < 0 || available < 44) {
			throw new IOException("GetBalanceEtcResp has wrong length");
		}
		
		this.retCode = dataIn.readShort();
		
		this.serviceType = dataIn.readByte();
		
		this.accountBalance = dataIn.readLong();
		this.accountAdditional = dataIn.readLong();
		this.price = dataIn.readLong();
		this.isLimit = dataIn.readByte();
		this.consumeLimit = dataIn.readLong();
		this.hasConsume = dataIn.readLong();
		
		// Trailing bytes are read as TLVs. Only tags 69 and 70 are kept, the last occurrence wins,
		// and other tags or null results are dropped.
		while(dataIn.available() > 0) {
			int tag = dataIn.readShort();
			Object result = ParseUtil.parseTLV(tag, dataIn);
			if(result != null) {
				switch(tag) {
					case 69:
						this.callPhoneNo = (String)result;
						break;
					case 70:
						this.calledPhoneNo = (String)result;
						break;
					
				
					default:
						break;
				}
			}
		}

	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}

	public byte getServiceType() {
		return serviceType;
	}

	public void setServiceType(byte serviceType) {
		this.serviceType = serviceType;
	}

	public long getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(long accountBalance) {
		this.accountBalance = accountBalance;
	}

	public long getAccountAdditional() {
		return accountAdditional;
	}

	public void setAccountAdditional(long accountAdditional) {
		this.accountAdditional = accountAdditional;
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
	
	
}
