/*
 * Carries a request made of an account, a timestamp and a result count. serializeBody writes them
 * as three TLV fields in that order: the account at variable length, the timestamp at fixed length
 * and the count as an integer. deserializeBody reads TLV fields in any order and matches each by
 * tag. totalLengthLimit reports the largest body this layout can reach.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;
import java.util.Date;

public class AsyncGetPrivateContactsReq extends E9ABMessage {
	private static final long serialVersionUID = -3631475439896448989L;
	
	/**
	 * The header, plus the account prefix and maximum value, plus the timestamp prefix and fixed
	 * value, plus one integer TLV for the count.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_ACCOUNT_MAX.getLength() + LengthEnum.TLV_PREFIX.getLength() 
			+ LengthEnum.VLEN_TIMESTAMP.getLength()	+ LengthEnum.INTEGER_TLV.getLength();
	
	private String account;
	
	private Date timestamp;
	
	/**
	 * Defaults to 1, so a parsed message without the ASYNC_RESULT_COUNT tag keeps that value.
	 */
	private Integer asyncResultCount = 1;
	
	public AsyncGetPrivateContactsReq() {
		super(285213202);
	}
	
	public AsyncGetPrivateContactsReq(MessageHeader header) {
		super(header);
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public Integer getAsyncResultCount() {
		return asyncResultCount;
	}

	public void setAsyncResultCount(Integer asyncResultCount) {
		this.asyncResultCount = asyncResultCount;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		if (out != null) {
			TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.ACCOUNT, account, LengthEnum.VLEN_ACCOUNT_MAX.getLength());
			// The timestamp goes through getDateString and is written at the fixed VLEN_TIMESTAMP
			// length, the same figure LEN_LIMIT adds.
			TlvFieldSerializationUtils.serializeFixedLengthString(out, TagEnum.TIMESTAMP, getDateString(this.timestamp), LengthEnum.VLEN_TIMESTAMP.getLength());
			TlvFieldSerializationUtils.serializeInteger(out, TagEnum.ASYNC_RESULT_COUNT, asyncResultCount);
		}

	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			// Stops when no bytes are available or deserialize returns null; tags other than the
			// three below are skipped.
			while (in.available() > 0) {
				TlvField<byte[]> tlvF = TlvFieldSerializationUtils.deserialize(in);
				
				if (tlvF == null) {
					break;
				}
				
				if (TagEnum.ACCOUNT.equals(tlvF.getTag())) {
					this.account = TlvFieldSerializationUtils.deserializeString(tlvF);
				} else if (TagEnum.TIMESTAMP.equals(tlvF.getTag())) {
					this.timestamp = getDate(TlvFieldSerializationUtils.deserializeString(tlvF));
				} else if (TagEnum.ASYNC_RESULT_COUNT.equals(tlvF.getTag())) {
					this.asyncResultCount = TlvFieldSerializationUtils.deserializeInteger(tlvF);
				}
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
	
}
