/*
 * Builds a request for account data that can also carry caller and called numbers, an account
 * number and a password. The body starts with 9 fixed bytes, serviceType then orgID, followed by
 * optional string TLVs: tag 69 caller, 70 called, 66 account, 67 password. A string that
 * StringUtils.isEmpty rejects is left out of both getTotalLength and packBody, keeping the two in
 * step. parseBody accepts the TLVs in any order.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *获得高速账户信息请求
 */

public class GetBalanceEtcReq extends MessageBody{
	private long orgID; //机构ID, 非0时获取该ID下的机构账户及应付款信息
	private byte serviceType; //务类型,1：查询；2：补录
	private String callPhoneNo; //标志主叫
	private String calledPhoneNo; //标志被叫
//	扩展
	private String account;	//高速卡号
	private String password;	//密码

	@Override
	public int getServiceID() {
		return 268435494;
	}

	@Override
	public boolean validate() {
		// packBody only replaces a type of 0 or below, so a serviceType of 3 fails here yet would
		// still be written unchanged.
		return (this.serviceType > 0 && this.serviceType <= 2 && this.orgID >= 0) ? true : false;
	}

	@Override
	public int getTotalLength() {
		// 9 covers the 1-byte serviceType and 8-byte orgID; each present string adds its full TLV
		// size as StringUtils reports it.
		int length = 9;
		
		if(!StringUtils.isEmpty(this.callPhoneNo))
			length += StringUtils.getTLVStringLength(this.callPhoneNo);
		if(!StringUtils.isEmpty(this.calledPhoneNo))
			length += StringUtils.getTLVStringLength(this.calledPhoneNo);
		
		if(!StringUtils.isEmpty(this.account))
			length += StringUtils.getTLVStringLength(this.account);
		
		if(!StringUtils.isEmpty(this.password))
			length += StringUtils.getTLVStringLength(this.password);
		
		return length;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// A type of 0 or below is written as 1 and stored back into the field, and orgID is
		// likewise clamped to 0, so packing changes the object.
		if(this.serviceType <= 0) {
			this.serviceType = 1; 
		}
		dataOut.writeByte(this.serviceType);
		
		if(this.orgID < 0 ) {
			this.orgID = 0;
		}
		dataOut.writeLong(this.orgID);
		
		if(!StringUtils.isEmpty(this.callPhoneNo)) {
			PackUtil.packTLV(69, dataOut, this.callPhoneNo);
		}
		
		if(!StringUtils.isEmpty(this.calledPhoneNo)) {
			PackUtil.packTLV(70, dataOut, this.calledPhoneNo);
		}
		
		if(!StringUtils.isEmpty(this.account)) {
			PackUtil.packTLV(66, dataOut, this.account);
		}
		if(!StringUtils.isEmpty(this.password)) {
			PackUtil.packTLV(67, dataOut, this.password);
		}
		
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(dataIn == null) {
			return;
		}
		int available = dataIn.available();
		// At least the 9 fixed bytes must remain; everything after them is read as TLVs.
		if(available < 0 || available < 9) {
			throw new IOException("GetBanlanceEtcReq has wrong length");
		}
		
		this.serviceType = dataIn.readByte();
		this.orgID = dataIn.readLong();
		
		// Each pass reads a 2-byte tag and lets parseTLV consume its value. A repeated tag
		// overwrites the earlier value, unknown tags and null results are dropped, and strings
		// absent from the body keep their prior values.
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
					case 66:
						this.account = (String)result;
						break;
					case 67:
						this.password = (String)result;
						break;	
						
					default:
						break;
				}
			}
		}
	}

	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}

	public byte getServiceType() {
		return serviceType;
	}

	public void setServiceType(byte serviceType) {
		this.serviceType = serviceType;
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

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	
}
