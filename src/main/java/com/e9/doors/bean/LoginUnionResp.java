/*
 * Serializes and parses a login response body made of a mandatory 2-byte result code followed by
 * optional tag-length-value fields for numeric ids, a balance and several strings. getTotalLength
 * must predict exactly the bytes packBody writes, so both methods apply the same test to each
 * field. parseBody reads the code first, then loops over tags until the stream is drained,
 * assigning each recognized tag to its field. Longs are sent only when positive and strings only
 * when non-empty, so a receiver cannot tell zero, negative, null or empty values apart.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LoginUnionResp extends MessageBody{
	private short retCode;	//结果代码；//0：成功，负数：失败
	private long userID;
	private String cpID;
	private String areaCode;	//默认域编码
	private long orgId;
	private long phoneid;
	private long showid;
	private long balance;
	private long additional;
	private String orgName;
	private String phoneNo;
	private String showNo;
	private String isReceiveSms;
	private String shortNumber;		//短号
	
	@Override
	public int getServiceID() {
		return -2147483547;
	}

	@Override
	public boolean validate() {
		// Only the result code is checked; a non-negative code makes the body valid whichever
		// optional fields are set.
		return retCode >= 0;	
	}

	@Override
	public int getTotalLength() {
		// Starts at 2 for the result code. Each positive long adds 14 bytes: a 2-byte tag, a
		// 4-byte length and the 8-byte value. For example, with userID and orgId set and every
		// string empty the total is 2 + 14 + 14 = 30.
		int len = 2;
		if(userID > 0){
			len += 2 + 4 + 8;
		}

		if(orgId > 0){
			len += 2 + 4 + 8;
		}
		if(phoneid > 0){
			len += 2 + 4 + 8;
		}
		if(showid > 0){
			len += 2 + 4 + 8;
		}
		if(balance > 0){
			len += 2 + 4 + 8;
		}
		if(additional > 0){
			len += 2 + 4 + 8;
		}
		// String sizes come from StringUtils.getTLVStringLength, so they stay correct only while
		// that helper matches how PackUtil.packTLV encodes a string field.
		if(!StringUtils.isEmpty(cpID)){
			len += StringUtils.getTLVStringLength(cpID);
		}
		if(!StringUtils.isEmpty(orgName)){
			len += StringUtils.getTLVStringLength(orgName);
		}
		if(!StringUtils.isEmpty(phoneNo)){
			len += StringUtils.getTLVStringLength(phoneNo);
		}
		if(!StringUtils.isEmpty(showNo)){
			len += StringUtils.getTLVStringLength(showNo);
		}
		if(!StringUtils.isEmpty(isReceiveSms)){
			len += StringUtils.getTLVStringLength(isReceiveSms);
		}
		if(!StringUtils.isEmpty(shortNumber)){
			len += StringUtils.getTLVStringLength(shortNumber);
		}
		if(!StringUtils.isEmpty(areaCode)){
			len += StringUtils.getTLVStringLength(areaCode);
		}
		
		return len;
	}

	@Override
	protected void packBody(DataOutputStream dos) throws IOException {
		// A negative code is refused before anything is written, which matches validate, so this
		// class cannot serialize a failure response.
		if(retCode < 0){
			throw new IOException("retCode < 0 !");
		}
		dos.writeShort(retCode);
		
		// The tag numbers written here must match the case labels in parseBody. The order of the
		// fields does not matter to this parser, because it matches fields by tag.
		if(userID > 0){
			PackUtil.packTLV(2, dos, userID);
		}
		
		if(orgId > 0){
			PackUtil.packTLV(118, dos, orgId);
		}
		if(phoneid > 0){
			PackUtil.packTLV(119, dos, phoneid);
		}
		if(showid > 0){
			PackUtil.packTLV(120, dos, showid);
		}
		if(balance > 0){
			PackUtil.packTLV(121, dos, balance);
		}
		if(additional > 0){
			PackUtil.packTLV(128, dos, additional);
		}
		
		if(!StringUtils.isEmpty(cpID)){
			PackUtil.packTLV(51, dos, cpID);
		}
		if(!StringUtils.isEmpty(orgName)){
			PackUtil.packTLV(129, dos, orgName);
		}
		if(!StringUtils.isEmpty(phoneNo)){
			PackUtil.packTLV(130, dos, phoneNo);
		}
		if(!StringUtils.isEmpty(showNo)){
			PackUtil.packTLV(131, dos, showNo);
		}
		if(!StringUtils.isEmpty(isReceiveSms)){
			PackUtil.packTLV(132, dos, isReceiveSms);
		}
		if(!StringUtils.isEmpty(shortNumber)){
			PackUtil.packTLV(133, dos, shortNumber);
		}
		if(!StringUtils.isEmpty(areaCode)){
			PackUtil.packTLV(32,dos, areaCode);
		}
	}

	@Override
	protected void parseBody(DataInputStream dis) throws IOException {
		if(dis == null){
			return;
		}
		// At least 2 bytes are needed for the result code; checking first turns a short body into
		// a clear exception instead of an end-of-stream error inside readShort.
		int rem = dis.available();
		if (rem < 0 || rem < 2) {
			throw new IOException("LoginResp has wrong length");
		}
		retCode = dis.readShort();
		// Each pass reads a 2-byte tag and lets ParseUtil.parseTLV consume the rest of that field.
		// available() decides when to stop, so the loop relies on the stream ending exactly at the
		// end of the body.
		while (dis.available() > 0) {
			int tag = dis.readShort();
			Object obj = ParseUtil.parseTLV(tag, dis);
			if (obj != null) {
				// A tag with no case label is read past and dropped. A known tag whose value has
				// another type, such as a String under a long tag, throws ClassCastException at
				// the cast.
				switch (tag) {
				case 2:
					userID = (Long) obj;
					break;
				case 51:
					cpID = (String)obj;
					break;
				case 118:
					orgId = (Long)obj;
					break;
				case 119:
					phoneid = (Long)obj;
					break;
				case 120:
					showid = (Long)obj;
					break;
				case 121:
					balance = (Long)obj;
					break;
				case 128:
					additional = (Long)obj;
					break;
				case 129:
					orgName = (String)obj;
					break;
				case 130:
					phoneNo = (String)obj;
					break;
				case 131:
					showNo = (String)obj;
					break;
				case 132:
					isReceiveSms = (String)obj;
					break;
				case 133:
					shortNumber = (String)obj;
					break;
				case 32:
					areaCode = (String)obj;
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

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public String getCpID() {
		return cpID;
	}

	public void setCpID(String cpID) {
		this.cpID = cpID;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public long getPhoneid() {
		return phoneid;
	}

	public void setPhoneid(long phoneid) {
		this.phoneid = phoneid;
	}

	public long getShowid() {
		return showid;
	}

	public void setShowid(long showid) {
		this.showid = showid;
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

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getShowNo() {
		return showNo;
	}

	public void setShowNo(String showNo) {
		this.showNo = showNo;
	}

	public String getIsReceiveSms() {
		return isReceiveSms;
	}

	public void setIsReceiveSms(String isReceiveSms) {
		this.isReceiveSms = isReceiveSms;
	}

	public String getShortNumber() {
		return shortNumber;
	}

	public void setShortNumber(String shortNumber) {
		this.shortNumber = shortNumber;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
}
