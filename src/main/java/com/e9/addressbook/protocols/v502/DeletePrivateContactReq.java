/*
 * Carries a request naming an account and a contact id as two TLV fields. serializeBody writes the
 * ACCOUNT string and then the CONTACT_ID integer. deserializeBody reads TLV fields until the
 * stream is empty and assigns them by tag, so the reader does not depend on field order.
 * totalLengthLimit reports the largest size a full message of this type can reach.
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

public class DeletePrivateContactReq extends E9ABMessage {
	private static final long serialVersionUID = 6097076283608285404L;
	/**
	 * Upper bound on the encoded message: the header, plus the ACCOUNT TLV at its maximum value
	 * length, plus the integer TLV. INTEGER_TLV is added with no separate TLV_PREFIX term.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_ACCOUNT_MAX.getLength()
			+ LengthEnum.INTEGER_TLV.getLength();

	private String account;
	private Integer contactId;

	public DeletePrivateContactReq() {
		super(285213191);
	}

	/**
	 * 反序列化网络包使用
	 * 
	 * @param header
	 */
	public DeletePrivateContactReq(MessageHeader header) {
		super(header);
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public Integer getContactId() {
		return contactId;
	}

	public void setContactId(Integer contactId) {
		this.contactId = contactId;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		if (out != null) {
			TlvFieldSerializationUtils.serializeVariableLengthString(out,
					TagEnum.ACCOUNT, account,
					LengthEnum.VLEN_ACCOUNT_MAX.getLength());
			TlvFieldSerializationUtils.serializeInteger(out,
					TagEnum.CONTACT_ID, contactId);
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			while (in.available() > 0) {
				TlvField<byte[]> tlvField = TlvFieldSerializationUtils
						.deserialize(in);

				// Decoding stops when the utility returns no field, even if bytes remain. Tags
				// other than the two below are skipped, and a repeated tag overwrites the earlier
				// value.
				if (null == tlvField) {
					break;
				}

				if (TagEnum.ACCOUNT.equals(tlvField.getTag())) {
					this.account = TlvFieldSerializationUtils
							.deserializeString(tlvField);
				} else if (TagEnum.CONTACT_ID.equals(tlvField.getTag())) {
					this.contactId = TlvFieldSerializationUtils
							.deserializeInteger(tlvField);
				}
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
}
