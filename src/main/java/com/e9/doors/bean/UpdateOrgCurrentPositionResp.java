/*
 * Encodes and decodes a response body with a fixed 10-byte head (a 2-byte return code, then an
 * 8-byte org id), followed by optional tagged fields. packBody writes the head and then each
 * optional field, but only when its number is positive or its string is non-empty. parseBody reads
 * the head, then sends each tag's value into the matching field. getTotalLength applies the same
 * presence tests as packBody, so the two must be changed together.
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
 * 更改用户目前状态信息
 */
public class UpdateOrgCurrentPositionResp extends MessageBody {
	
	/**
	 * Sent as a signed 16-bit value, so only 0 to 32767 both passes validate and comes back
	 * unchanged after a pack and parse, because writeShort keeps only the low 16 bits.
	 */
	private int retCode;
	private long orgId;
	/**
	 * This field, showid, balance and additional are optional: zero or less counts as absent and
	 * is neither counted nor packed.
	 */
	private long phoneid;    //用户（分机）id
	private long showid;
	private long balance;
	private long additional;
	/**
	 * The string fields are optional: null or empty values, as judged by StringUtils.isEmpty, are
	 * left out of both the length and the packed body.
	 */
	private String phoneNo;
	private String showNo;
	private String areaCode;
	private String shortNumber;
	
	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	@Override
	public int getTotalLength() {
		// Example: with phoneid and balance positive and every string empty, the length is 10 + 14
		// + 14 = 38. Each numeric field adds 14, which matches a 2-byte tag and a 4-byte length in
		// front of its 8-byte long.
		int length = 10; //retCode(2),orgId(8)
		if (phoneid > 0) {
			length += 14;
		}
		if (showid > 0) {
			length += 14;
		}
		if (balance > 0) {
			length += 14;
		}
		if (additional > 0) {
			length += 14;
		}
		if (!StringUtils.isEmpty(phoneNo)) {
			length += StringUtils.getTLVStringLength(phoneNo);
		}
		if (!StringUtils.isEmpty(showNo)) {
			length += StringUtils.getTLVStringLength(showNo);
		}
		if (!StringUtils.isEmpty(shortNumber)) {
			length += StringUtils.getTLVStringLength(shortNumber);
		}
		if (!StringUtils.isEmpty(areaCode)) {
			length += StringUtils.getTLVStringLength(areaCode);
		}
		return length;
	}

	@Override
	public int getServiceID() {
		return -2147483546;
	}

	@Override
	public boolean validate() {
		if (retCode < 0 || orgId < 0)
			return false;
		return true;
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException{
		if (dataIn != null) {
			int available = dataIn.available();
			// If fewer than the 10 head bytes are available, an IOException is thrown before any
			// field is set.
			if (available < 0 || available < 10) {
				throw new IOException(
						"UpdateUserCurrentPositionResp has wrong length");
			}
			this.retCode = dataIn.readShort();
			this.orgId = dataIn.readLong();
			// Tags may arrive in any order. Unlisted tags and null values leave fields untouched,
			// and fields missing from the stream keep their earlier values.
			while (dataIn.available() > 0) {
				int tag = dataIn.readShort();
				Object obj = ParseUtil.parseTLV(tag, dataIn);
				if (obj != null) {
					switch (tag) {
					case 119:
						this.phoneid = (Long) obj;
						break;

					case 120:
						this.showid = (Long) obj;
						break;

					case 121:
						this.balance = (Long) obj;
						break;
						
					case 128:
						this.additional = (Long) obj;
						break;
						
					case 130:
						this.phoneNo = (String) obj;
						break;
						
					case 133:
						this.shortNumber = (String) obj;
						break;
						
					case 131:
						this.showNo = (String) obj;
						break;
						
					case 32:
						this.areaCode = (String) obj;
						break;

					}
				}

			}
		}
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// A negative retCode or orgId throws before any byte is written.
		if (!validate()) {
			throw new IOException("Invalid message!");
		}
		dataOut.writeShort(retCode);
		dataOut.writeLong(orgId);
		if (phoneid > 0) {
			PackUtil.packTLV(119, dataOut, phoneid);
		}
		if (showid > 0) {
			PackUtil.packTLV(120, dataOut, showid);
		}
		if (balance > 0) {
			PackUtil.packTLV(121, dataOut, balance);
		}
		if (additional > 0) {
			PackUtil.packTLV(128, dataOut, additional);
		}
		if (!StringUtils.isEmpty(phoneNo)) {
			PackUtil.packTLV(130, dataOut, phoneNo);
		}
		if (!StringUtils.isEmpty(showNo)) {
			PackUtil.packTLV(131, dataOut, showNo);
		}
		if (!StringUtils.isEmpty(shortNumber)) {
			PackUtil.packTLV(133, dataOut, shortNumber);
		}
		if (!StringUtils.isEmpty(areaCode)) {
			PackUtil.packTLV(32, dataOut, areaCode);
		}
		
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

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getShortNumber() {
		return shortNumber;
	}

	public void setShortNumber(String shortNumber) {
		this.shortNumber = shortNumber;
	}

}
