/*
 * Holds a request body that identifies a contact by an integer contact id, an organisation id
 * string and a user account string, all as TLV fields. serializeBody writes them in the order
 * contact id, OID, user account. deserializeBody accepts them in any order by matching tags, and
 * stops when the stream shows nothing available or a field cannot be parsed. A member with no
 * matching field stays null.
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

public class DeleteOrganizationalContactReq extends E9ABMessage {

	private static final long serialVersionUID = 2872290333538202401L;
	
	/**
	 * The header, one integer TLV for the contact id, and two string TLVs, each sized as its tag
	 * prefix plus its maximum value length.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH
			+ LengthEnum.INTEGER_TLV.getLength()
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_OID_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_USER_ACCOUNT_MAX.getLength();
	
	public DeleteOrganizationalContactReq() {
		super(285212948);
	}
	
	public DeleteOrganizationalContactReq(MessageHeader header) {
		super(header);
	}

	private Integer contactId;
	private String oid;
	private String userAccount;

	public Integer getContactId() {
		return this.contactId;
	}

	public void setContactId(Integer contactId) {
		this.contactId = contactId;
	}

	public String getOid() {
		return this.oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getUserAccount() {
		return this.userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if (bytesOut != null) {
			// 序列化数据
			TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.CONTACT_ID, this.contactId);
			// Uses the same maximum that LEN_LIMIT reserves for the OID value.
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.OID, this.oid, LengthEnum.VLEN_OID_MAX.getLength());
			// Uses the same maximum that LEN_LIMIT reserves for the user account value.
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.USER_ACCOUNT, this.userAccount, LengthEnum.VLEN_USER_ACCOUNT_MAX.getLength());
		}
	}

	@Override
	public void deserializeBody(InputStream bytesIn) throws Exception {
		if (bytesIn != null) {
			while (bytesIn.available() > 0) {
				TlvField<byte[]> field = TlvFieldSerializationUtils.deserialize(bytesIn);
				if (field == null) {
					break;
				}

				// A tag that matches none of the three branches is dropped, and a repeated tag
				// keeps its last value.
				if (TagEnum.CONTACT_ID.equals(field.getTag())) {
					this.contactId = TlvFieldSerializationUtils.deserializeInteger(field);
				}else if (TagEnum.OID.equals(field.getTag())) {
					this.oid = TlvFieldSerializationUtils.deserializeString(field);
				}else if (TagEnum.USER_ACCOUNT.equals(field.getTag())) {
					this.userAccount = TlvFieldSerializationUtils.deserializeString(field);
				}
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
}
