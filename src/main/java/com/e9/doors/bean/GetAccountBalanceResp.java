/*
 * Carries the reply to an account balance query as a fixed 18-byte body: a 16-bit return code,
 * then two 64-bit amounts, the balance and the grant amount, written and read in that order.
 * getTotalLength, packBody and parseBody must all keep this same layout and size.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetAccountBalanceResp extends MessageBody{
	private short retCode;
	private long accountBalance;	//账户余额
	private long accountAdditional;  //赠款金额

	
	@Override
	public int getServiceID() {
		return -2147483641;
	}

	@Override
	public boolean validate() { 
		// A code of 0x8000 or above arrives as a negative short (0xFFFF reads as -1), so it fails
		// here, and packBody refuses to write it.
		return (this.retCode >= 0) ? true : false;
	}

	@Override
	public int getTotalLength() {
		return 2 + 8 * 2;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if(this.retCode < 0) {
			throw new IOException("retCode < 0 !");
		}
		
		dataOut.writeShort(this.retCode);
		dataOut.writeLong(this.accountBalance);
		dataOut.writeLong(this.accountAdditional);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(dataIn == null) {
			return;
		}
		int available = dataIn.available();
		// The body must be exactly 18 bytes, 2 for the code and 8 for each amount. The check
		// relies on available() reporting the bytes left in the body, and a null stream leaves the
		// fields unchanged.
		if(available < 0 || available != 18) {
			throw new IOException("GetAccountBalanceResp has wrong length");
		}
		this.retCode = dataIn.readShort();
		this.accountBalance = dataIn.readLong();
		this.accountAdditional = dataIn.readLong();
	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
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
	
}
