/*
 * Describes a request to send one SMS. packBody writes a fixed 76-byte block: orgID, billOrgID and
 * toUserId as longs, smsId padded to 32 bytes and receiveMoblieNo padded to 20. Optional TLVs
 * follow for content (53), fixed send time (40), account (66), password (67) and clientType (68).
 * Each TLV is written only under the same condition getTotalLength uses to count it, so the two
 * methods must change together. parseBody reads the fixed block back and then dispatches the TLVs
 * by tag.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.DateUtil;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

/**
 * 发送短信请求
 * 
 *
 */
public class SendSmsReq extends MessageBody {

	/**
	 * 展示用户ID
	 */
	protected long toUserId;
	

	/**
	 * 所属机构
	 */
	protected long orgID;

	/**
	 * 账号归属
	 */
	protected long billOrgID;
	
	/**
	 * 短信定位ID
	 */
	protected String smsId;
	
	/**
	 * 接收者号码
	 */
	private String receiveMoblieNo;
	
	/**
	 * 短信发送内容
	 */
	protected String msgContent;

	/**
	 * 短信发送时间
	 */
	protected Date fixedTime;
	
	/**
	 * 账号
	 */
	protected String account;
	
	/**
	 * 密码
	 */
	protected String password;
	
	/**
	 * 客户端类型
	 */
	protected byte clientType;


	@Override
	public int getServiceID() {
		return 268435464;
	}

	@Override
	public boolean validate() {

		// Only the ids and the two fixed text fields are checked; every TLV field is optional.
		return (this.orgID >= 0
				&& this.billOrgID >= 0
				&& !StringUtils.isEmpty(this.smsId)
				&& !StringUtils.isEmpty(this.receiveMoblieNo));
	}

	@Override
	public int getTotalLength() {
		// 8 + 8 + 8 for the three ids, 32 for smsId and 20 for the number, giving 76 bytes, the
		// same minimum parseBody demands.
		int totalLength = 8 + 8 + 8 
				+ 32 + 20;
		
		if(!StringUtils.isEmpty(this.msgContent))
			totalLength += StringUtils.getTLVStringLength(this.msgContent);
		
		// fixedTime is sized by its formatted second-precision string.
		if (this.fixedTime != null)
			totalLength += StringUtils.getTLVStringLength(DateUtil.date2FullSecondString(this.fixedTime));
		
		if(!StringUtils.isEmpty(this.account))
			totalLength += StringUtils.getTLVStringLength(this.account);
		
		if(!StringUtils.isEmpty(this.password))
			totalLength += StringUtils.getTLVStringLength(this.password);
		
		// clientType counts as a 7-byte TLV only when positive; zero or negative values are
		// neither counted nor written.
		if(this.clientType > 0)
			totalLength += 7;
		
		return totalLength;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// Negative ids become 0 and the field keeps the new value; toUserId is written as is.
		if(this.orgID < 0)this.orgID = 0;
		dataOut.writeLong(this.orgID);
		
		if(this.billOrgID < 0)this.billOrgID = 0;
		dataOut.writeLong(this.billOrgID);
		
		dataOut.writeLong(this.toUserId);
		
		// null becomes an empty string and is then padded; the padded value replaces the field.
		if (this.smsId == null) 
			this.smsId = "";
		// Length is measured in UTF-8 bytes. More than 32 aborts packing after the three ids have
		// already been written to dataOut.
		if (StringUtils.getUTF8StringLength(this.smsId) > 32) 
			throw new IOException("smsId length is wrong! length is 32");
		else
			this.smsId = StringUtils.fit2LengthByRightSpace(this.smsId, 32);
		dataOut.write(StringUtils.getUTF8Bytes(this.smsId));
		
		if (this.receiveMoblieNo == null) 
			this.receiveMoblieNo = "";
		// Same rule as smsId but with a 20-byte limit; by now the ids and smsId are already
		// written.
		if (StringUtils.getUTF8StringLength(this.receiveMoblieNo) > 20) 
			throw new IOException("receiveMoblieNo length is wrong! length is 20");
		else
			this.receiveMoblieNo = StringUtils.fit2LengthByRightSpace(this.receiveMoblieNo, 20);
		dataOut.write(StringUtils.getUTF8Bytes(this.receiveMoblieNo));
		
		if (!StringUtils.isEmpty(this.msgContent))
			PackUtil.packTLV(53, dataOut, this.msgContent);
		
		// The Date is handed to packTLV directly, while parseBody treats the value parsed for tag
		// 40 as a String.
		if (this.fixedTime != null) 
			PackUtil.packTLV(40, dataOut, this.fixedTime);
		
		if(!StringUtils.isEmpty(this.account))
			PackUtil.packTLV(66, dataOut, this.account);
		
		if(!StringUtils.isEmpty(this.password))
			PackUtil.packTLV(67, dataOut, this.password);
		
		// parseBody casts the value for tag 68 back to Byte.
		if(this.clientType > 0)
			PackUtil.packTLV(68, dataOut, this.clientType); 
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(null == dataIn)
			return;
			
			int available = dataIn.available();
			// 76 is the size of the fixed block: three longs plus the 32- and 20-byte text fields.
			if (available < 0 || available < 76)
				throw new IOException("SendSmsReq has wrong length");

			this.orgID = dataIn.readLong();
			this.billOrgID = dataIn.readLong();
			this.toUserId = dataIn.readLong();
			
			byte[] brSmsId = new byte[32];
			dataIn.readFully(brSmsId);
			// trim strips the padding added by packBody.
			this.smsId = new String(brSmsId, "utf-8").trim();
			
			byte[] brReceiveMobileNo = new byte[20];
			dataIn.readFully(brReceiveMobileNo);
			this.receiveMoblieNo = new String(brReceiveMobileNo, "utf-8").trim();
			
			
			// TLVs are read until no bytes remain; values that parseTLV returns as null are
			// skipped, and tags without a case are ignored.
			while (dataIn.available() > 0) {

				int tag = dataIn.readShort();
				Object field = ParseUtil.parseTLV(tag, dataIn);

				if (field == null)
					continue;
				
				switch (tag) {
				case 53:
					this.msgContent = (String) field;
					break;
				case 40:
					// The date arrives as a string. If it cannot be parsed, the request is
					// rejected.
					String tempDate = (String) field;
					try {
						this.fixedTime = DateUtil.string2FullSecondDate(tempDate);
					} catch (ParseException e) {
						throw new IOException("SendSmsReq has wrong fixedTime: " + tempDate, e);
					}
					break;
				case 66:
					this.account = (String) field;
					break;
				case 67:
					this.password = (String) field;
					break;
				case 68:
					// Unboxing the Byte: if parseTLV returns another type for tag 68, the cast
					// throws ClassCastException.
					this.clientType = (Byte) field;
					break;
				}
			}
	}

	public long getToUserId() {
		return toUserId;
	}

	public void setToUserId(long toUserId) {
		this.toUserId = toUserId;
	}

	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}

	public long getBillOrgID() {
		return billOrgID;
	}

	public void setBillOrgID(long billOrgID) {
		this.billOrgID = billOrgID;
	}

	public String getSmsId() {
		return smsId;
	}

	public void setSmsId(String smsId) {
		this.smsId = smsId;
	}

	public String getReceiveMoblieNo() {
		return receiveMoblieNo;
	}

	public void setReceiveMoblieNo(String receiveMoblieNo) {
		this.receiveMoblieNo = receiveMoblieNo;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public Date getFixedTime() {
		return fixedTime;
	}

	public void setFixedTime(Date fixedTime) {
		this.fixedTime = fixedTime;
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

	public byte getClientType() {
		return clientType;
	}

	public void setClientType(byte clientType) {
		this.clientType = clientType;
	}	
	
}
