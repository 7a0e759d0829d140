/*
 * Builds a push message for a synchronization update: a fixed 13-byte header, followed by optional
 * TLV entries. The header holds the message type (int), organization ID (long) and resend flag
 * (byte). The TLVs carry phone and display IDs, balance, an additional value and four text fields.
 * getTotalLength and packBody use the same presence rules: a long field is sent only when positive
 * and a text field only when non-empty. parseBody reads the header, then collects TLVs by tag
 * until the stream is exhausted.
 */
package com.e9.doors.bean.synchronous;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * en:Operate synchronous information from the server push to pc
 *
 */
public class OperateSynchronousMessagePushReq extends MessageBody {
	private int messageType;
	/**
	 * en:organization id
	 *
	 */
	private long orgId;
	/**
	 * en:Whether to resend
	 *
	 */
	private byte resend;

	public enum messageTypeEnum {
		CHANGE_EXCLUSIVEPHONE, CHANGE_POSITION, CHANGE_ANSWERPHONE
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

	private long phoneid;
	private long showid;
	private long balance;
	private long additional;
	private String phoneNo;
	private String showNo;
	private String areaCode;
	private String shortNumber;

	/**
	 * en:Service ID
	 *
	 */
	@Override
	public int getServiceID() {
		return SERVICE_ID;
	}
	/**
	 * en:Message length
	 *
	 */
	@Override
	public int getTotalLength() {
		// Header: 4 (messageType) + 8 (orgId) + 1 (resend) = 13. For example, with phoneid and
		// balance set and all text empty, the total is 13 + 14 + 14 = 41.
		int length = 4 + 8 + 1;
		// each long TLV field takes 14 bytes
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
	protected void packBody(DataOutputStream dataOut) throws IOException {

		// Header order must match the reads in parseBody: int, long, byte.
		dataOut.writeInt(this.messageType);
		dataOut.writeLong(this.orgId);
		dataOut.writeByte(this.resend);

		// Zero or negative IDs and amounts are left out entirely, so a freshly parsed copy keeps
		// its default of 0 for them.
		if (phoneid > 0) {
			PackUtil.packTLV(119, dataOut,
					this.phoneid);
		}
		if (showid > 0) {
			PackUtil.packTLV(120, dataOut,
					this.showid);
		}
		if (balance > 0) {
			PackUtil.packTLV(121, dataOut,
					this.balance);
		}
		if (additional > 0) {
			PackUtil.packTLV(128,
					dataOut, this.additional);
		}
		if (!StringUtils.isEmpty(phoneNo)) {
			PackUtil.packTLV(130, dataOut,
					this.phoneNo);
		}
		if (!StringUtils.isEmpty(showNo)) {
			PackUtil.packTLV(131, dataOut,
					this.showNo);
		}
		if (!StringUtils.isEmpty(shortNumber)) {

			PackUtil.packTLV(133,
					dataOut, this.shortNumber);
		}
		if (!StringUtils.isEmpty(areaCode)) {
			PackUtil.packTLV(32, dataOut,
					this.areaCode);
		}
	}
	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		int available = dataIn.available();
		// The length is computed from this object's own fields; on a fresh instance every optional
		// field is unset, so only the 13-byte header is required.
		if (available < 0 || available < this.getTotalLength()) {
			throw new IOException(
					"OperateSynchronousMessagePushReq has wrong length");
		}
		this.messageType = dataIn.readInt();
		this.orgId = dataIn.readLong();
		this.resend = dataIn.readByte();

		Object oTLV = null;
		// Each entry starts with a 2-byte tag read here, and ParseUtil.parseTLV reads its value.
		// Tags not listed in the switch are skipped, and a repeated tag keeps its last value.
		while (dataIn.available() > 0) {
			int t = dataIn.readShort();
			oTLV = ParseUtil.parseTLV(t, dataIn);
			if (oTLV != null) {
				// The casts expect parseTLV to return a Long for tags 119, 120, 121 and 128, and a
				// String for 130, 131, 133 and 32. Any other type throws ClassCastException.
				switch (t) {
					case 119:
						this.phoneid = (Long) oTLV;
						break;
					case 120:
						this.showid = (Long) oTLV;
						break;
					case 121:
						this.balance = (Long) oTLV;
						break;
					case 128:
						this.additional = (Long) oTLV;
						break;
					case 130:
						this.phoneNo = (String) oTLV;
						break;
					case 131:
						this.showNo = (String) oTLV;
						break;
					case 133:
						this.shortNumber = (String) oTLV;
						break;
					case 32:
						this.areaCode = (String) oTLV;
						break;
				}
			}
		}
	}
	@Override
	public boolean validate() {
		// Always returns true; no header or TLV field is checked.
		return true;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public byte getResend() {
		return resend;
	}

	public void setResend(byte resend) {
		this.resend = resend;
	}
	private final static int SERVICE_ID = 268435552;
}
