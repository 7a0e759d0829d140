/*
 * Carries a request for an account's contact groups together with a timestamp, as ACCOUNT and
 * TIMESTAMP TLV fields. The timestamp is turned into text by the inherited getDateString and
 * written as a fixed-length string, then parsed back with getDate when received. deserializeBody
 * reads TLV fields while bytes remain, assigns them by tag and ignores any others.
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

public class GetContactGroupsReq extends E9ABMessage {
	private static final long serialVersionUID = -5430660432718796707L;
	/**
	 * The header, then two TLVs: the account at its maximum variable length and the timestamp at
	 * its fixed length.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_ACCOUNT_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_TIMESTAMP.getLength();

	private String account;
	private Date timestamp;

	public GetContactGroupsReq() {
		super(285213189);
	}

	/**
	 * 反序列化网络包使用
	 * 
	 * @param header
	 */
	public GetContactGroupsReq(MessageHeader header) {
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

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		if (out != null) {
			TlvFieldSerializationUtils.serializeVariableLengthString(out,
					TagEnum.ACCOUNT, account,
					LengthEnum.VLEN_ACCOUNT_MAX.getLength());
			// Unlike the account, the timestamp uses the fixed-length writer with VLEN_TIMESTAMP
			// as its length, matching the fixed term in LEN_LIMIT.
			TlvFieldSerializationUtils.serializeFixedLengthString(out, TagEnum.TIMESTAMP, this.getDateString(this.timestamp),
					LengthEnum.VLEN_TIMESTAMP.getLength());

		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			while (in.available() > 0) {
				TlvField<byte[]> tlvField = TlvFieldSerializationUtils
						.deserialize(in);

				// A null field ends decoding even if the stream still reports available bytes. A
				// tag seen twice keeps the later value.
				if (null == tlvField) {
					break;
				}

				if (TagEnum.ACCOUNT.equals(tlvField.getTag())) {
					this.account = TlvFieldSerializationUtils
							.deserializeString(tlvField);
				} else if (TagEnum.TIMESTAMP.equals(tlvField.getTag())) {
					this.timestamp = this.getDate(TlvFieldSerializationUtils
							.deserializeString(tlvField));
				}
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
}
