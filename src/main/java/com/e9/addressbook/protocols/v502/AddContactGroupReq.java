/*
 * Carries a request to create a contact group, holding an account and a group name that travel as
 * two variable-length TLV string fields. You can fill the fields directly or from a ContactGroup
 * before serializeBody writes them. On receipt, deserializeBody reads the tagged fields in any
 * order and toContactGroup turns the result into an entity.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.ContactGroup;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;

/** 
 * Message body fields, each a TLV field:
 * 序号	消息体字段	说明
 * 	1	account		账号
 *  2	name		组名称
 */
public class AddContactGroupReq extends E9ABMessage {
	private static final long serialVersionUID = 6053157625102431989L;
	/**
	 * Upper bound on the whole encoded message: the header plus, for each of the two fields, one
	 * TLV prefix and that field's maximum value length.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_ACCOUNT_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_NAME_MAX.getLength();

	private String account;

	private String name;

	/**
	 * Sets this request's message id; the matching response id keeps the same low three bytes
	 * under a 0x81 high byte.
	 */
	public AddContactGroupReq() {
		super(0x11000202);
	}

	public AddContactGroupReq(MessageHeader messageHeader) {
		super(messageHeader);
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Copies only the group name and leaves account as it was; a null group changes nothing.
	 */
	public void setByContactGroup(ContactGroup contactgroup) {
		if (contactgroup != null) {
	      this.name = contactgroup.getName();
		}
	}

	public ContactGroup toContactGroup() {
		ContactGroup ag = new ContactGroup();
		ag.setName(this.name);
		return ag;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if (bytesOut == null) {
			return;
		}
		
		TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.ACCOUNT, account, LengthEnum.VLEN_ACCOUNT_MAX.getLength());
		TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.NAME, name, LengthEnum.VLEN_NAME_MAX.getLength());
		
	}

	@Override
	public void deserializeBody(InputStream messageBody) throws Exception {
		if (messageBody == null) {
			return;
		}

		// Reads until the stream reports no bytes left or the decoder returns null. Unknown tags
		// are skipped, and a repeated tag overwrites the earlier value.
		while (messageBody.available() > 0) {
			TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(messageBody);
			if (tlvField == null) {
				break;
			}

			if (TagEnum.ACCOUNT.equals(tlvField.getTag())) {
				account = TlvFieldSerializationUtils.deserializeString(tlvField);
			}
			else if (TagEnum.NAME.equals(tlvField.getTag())) {
				name = TlvFieldSerializationUtils.deserializeString(tlvField);
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
}
