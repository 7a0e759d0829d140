/*
 * Carries a request to move a private contact to another group, with the owner account, the
 * contact id, the new group id and an order value. serializeBody writes the account as a
 * length-capped TLV string, then the three integers as TLVs in a fixed order. deserializeBody
 * loops over tagged fields until the stream is empty or no field can be read, and assigns each one
 * by its tag. Order on the wire is therefore free, and unknown tags are skipped.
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

public class MovePrivateContactReq extends E9ABMessage {

	private static final long serialVersionUID = -1732782019958868116L;

	/**
	 * Upper bound made of the header, one TLV prefix plus the maximum account length, and three
	 * fixed integer TLVs for contactId, newGroupId and order.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_ACCOUNT_MAX.getLength()
			+ LengthEnum.INTEGER_TLV.getLength()
			+ LengthEnum.INTEGER_TLV.getLength()
			+ LengthEnum.INTEGER_TLV.getLength();
	
	private String account;
	private Integer contactId;
	private Integer newGroupId;
	private Integer order;

	public MovePrivateContactReq() {
		super(285213193);
	}

	public MovePrivateContactReq(MessageHeader header) {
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

	public Integer getNewGroupId() {
		return newGroupId;
	}

	public void setNewGroupId(Integer newGroupId) {
		this.newGroupId = newGroupId;
	}
	
	public Integer getOrder() {
		return order;
	}
	
	public void setOrder(Integer order) {
		this.order = order;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		if (out != null) {
			// The account is capped at VLEN_ACCOUNT_MAX, the same length counted in LEN_LIMIT, so
			// the two must change together.
			TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.ACCOUNT, account, LengthEnum.VLEN_ACCOUNT_MAX.getLength());
			TlvFieldSerializationUtils.serializeInteger(out, TagEnum.CONTACT_ID, contactId);
			TlvFieldSerializationUtils.serializeInteger(out, TagEnum.NEW_GROUP_ID, newGroupId);
			TlvFieldSerializationUtils.serializeInteger(out, TagEnum.ORDER, order);
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			while (in.available() > 0) {
				// A null return ends the loop even if bytes remain. Fields never seen keep their
				// previous values, which are null on a message built with the header constructor.
				TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(in);
				if (tlvField == null) {
					break;
				} else if (TagEnum.ACCOUNT.equals(tlvField.getTag())) {
					account = TlvFieldSerializationUtils.deserializeString(tlvField);
				} else if (TagEnum.CONTACT_ID.equals(tlvField.getTag())) {
					contactId = TlvFieldSerializationUtils.deserializeInteger(tlvField);
				} else if (TagEnum.NEW_GROUP_ID.equals(tlvField.getTag())) {
					newGroupId = TlvFieldSerializationUtils.deserializeInteger(tlvField);
				} else if (TagEnum.ORDER.equals(tlvField.getTag())) {
					order = TlvFieldSerializationUtils.deserializeInteger(tlvField);
				}
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}

}
