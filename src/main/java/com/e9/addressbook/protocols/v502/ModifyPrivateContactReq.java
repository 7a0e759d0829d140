/*
 * Models a request to modify one private contact. The personal TLV fields come from
 * PersonTlvFieldsSupport, and this class adds account, contact id, an ignore-null flag,
 * description and order. setByContact and toPrivateContactModification copy values between the
 * request and a Contact entity. serializeBody writes the inherited personal fields first and then
 * its own. deserializeBody handles its own tags and passes every other tag to
 * deserializePersonalField.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.PersonTlvFieldsSupport;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;

/**
 * 修改私人联系人请求
 * 
 *
 */
public class ModifyPrivateContactReq extends PersonTlvFieldsSupport {

	private static final long serialVersionUID = 8627444546863477336L;
	
	private String account;
	
	private Integer contactId;
	
	/**
	 * Starts as true and is always written as a byte through the inherited getBooleanByte; on
	 * reading, getBoolean turns the byte back into this field.
	 */
	private Boolean ignoreNull = true;
	
	private String description;
	
	private Integer order;
	
	public ModifyPrivateContactReq() {
		super(285213192);
	}

	public ModifyPrivateContactReq(MessageHeader messageHeader) {
		super(messageHeader);
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public Boolean getIgnoreNull() {
		return ignoreNull;
	}

	public void setIgnoreNull(Boolean ignoreNull) {
		this.ignoreNull = ignoreNull;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public Integer getContactId() {
		return contactId;
	}

	public void setContactId(Integer contactId) {
		this.contactId = contactId;
	}
	
	/**
	 * A null contact leaves every field unchanged. account and ignoreNull are not taken from the
	 * contact, so they must be set separately.
	 */
	public void setByContact(Contact contact) {
		if (contact != null) {
			super.setByPerson(contact);
			this.contactId = contact.getId();
			this.description = contact.getDescription();
			this.order = contact.getOrder();
		}
	}
	
	/**
	 * Builds a new Contact on each call. account and ignoreNull are not copied into it, so callers
	 * read those through the getters.
	 */
	public Contact toPrivateContactModification() {
		Contact contact = new Contact();
		contact.setId(contactId);
		contact.setDescription(description);
		contact.setOrder(order);
		super.setToPerson(contact);
		return contact;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if (bytesOut != null) {
			// The inherited personal fields go out first. The reader dispatches by tag, so it does
			// not depend on this order.
			super.serializeBody(bytesOut);
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.ACCOUNT, account, 
					LengthEnum.VLEN_ACCOUNT_MAX.getLength());
			TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.CONTACT_ID, contactId);
			// The Boolean flag goes through getBooleanByte so it can travel as a single byte TLV.
			TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.IGNORE_NULL, getBooleanByte(ignoreNull));
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.DESCRIPTION, description, 
					LengthEnum.VLEN_DESCRIPTION_MAX.getLength());
			TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.ORDER, order);
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			TlvField<byte []> tlvField;
			// Stops when available() reaches zero or when deserialize returns null.
			while(in.available() > 0) {
				tlvField = TlvFieldSerializationUtils.deserialize(in);
				
				if (tlvField == null) {
					break;
				}
				if (TagEnum.ACCOUNT.equals(tlvField.getTag())) {
					this.account = TlvFieldSerializationUtils.deserializeString(tlvField);
				} else if (TagEnum.CONTACT_ID.equals(tlvField.getTag())) {
					this.contactId = TlvFieldSerializationUtils.deserializeInteger(tlvField);
				} else if (TagEnum.IGNORE_NULL.equals(tlvField.getTag())) {
					this.ignoreNull = getBoolean(TlvFieldSerializationUtils.deserializeByte(tlvField));
				} else if (TagEnum.DESCRIPTION.equals(tlvField.getTag())) {
					this.description = TlvFieldSerializationUtils.deserializeString(tlvField);
				} else if (TagEnum.ORDER.equals(tlvField.getTag())) {
					this.order = TlvFieldSerializationUtils.deserializeInteger(tlvField);
				} else {
					// Every tag not matched above reaches the superclass, which fills the personal
					// fields.
					super.deserializePersonalField(tlvField);
				}
			}
		}
	}
}
