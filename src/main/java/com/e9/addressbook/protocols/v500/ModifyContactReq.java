/*
 * Encodes and decodes a request to change one contact. The body starts with the contact id as an
 * untagged integer. Next come TLV fields for the ignore-null flag, the description and the order,
 * and the personal fields written by the parent PersonTlvFieldsSupport close the body. On decode,
 * any tag not handled here goes to the parent's deserializePersonalField. toContactModification
 * then packs the decoded values into a Contact.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.PersonTlvFieldsSupport;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;

/**
 * <P>Used to modify a contact profile.
 * <BR>contact id <code>INTEGER</code>
 * <BR>ignore null <code>! BYTE</code>
 * <BR>description <code>! TLV - VLEN</code>
 * <BR>order <code>! TLV - INTEGER</code>
 * <BR>followed by the personal fields
 * 
 */
@Deprecated
public class ModifyContactReq extends PersonTlvFieldsSupport {
	
	private static final long serialVersionUID = 3125026677758505504L;

	private Integer contactId;
	/**
	 * Defaults to true, so a request decoded without an IGNORE_NULL field keeps true.
	 */
	private Boolean ignoreNull = Boolean.TRUE;
	private String description;
	private Integer order;
	
	public ModifyContactReq() {
		super(285212695);
	}

	public ModifyContactReq(MessageHeader messageHeader) {
		super(messageHeader);
	}
	
	public Integer getContactId() {
		return contactId;
	}

	public void setContactId(Integer contactId) {
		this.contactId = contactId;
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
	
	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		// This class's own fields are written before super.serializeBody, so the untagged id stays
		// at the very start and the personal TLV fields come last.
		out.write(ByteArrayUtils.int2byteArray(contactId));
		// The flag travels as one byte made by getBooleanByte. The description is written as a
		// variable-length string with VLEN_DESCRIPTION_MAX as its length limit.
		TlvFieldSerializationUtils.serializeByte(out, TagEnum.IGNORE_NULL, getBooleanByte(ignoreNull));
		TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.DESCRIPTION,
				description, LengthEnum.VLEN_DESCRIPTION_MAX.getLength());
		TlvFieldSerializationUtils.serializeInteger(out, TagEnum.ORDER, order);
		
		super.serializeBody(out);
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		// The untagged id is read first. The rest of the body is TLV fields, which may come in any
		// order.
		byte[] intBuffer = new byte[LengthEnum.INTEGER.getLength()];
		in.read(intBuffer);
		contactId = ByteArrayUtils.byteArray2int(intBuffer);
		
		while (in.available() > 0) {
			TlvField<byte[]> field = TlvFieldSerializationUtils.deserialize(in);
			if (field == null) {
				break;
			} else if (TagEnum.IGNORE_NULL.equals(field.getTag())) {
				ignoreNull = getBoolean(TlvFieldSerializationUtils.deserializeByte(field));
			} else if (TagEnum.DESCRIPTION.equals(field.getTag())) {
				description = TlvFieldSerializationUtils.deserializeString(field);
			} else if (TagEnum.ORDER.equals(field.getTag())) {
				order = TlvFieldSerializationUtils.deserializeInteger(field);
			} else {
				// Every other tag, known or not, is handed to the parent's personal-field decoder
				// instead of being dropped here.
				deserializePersonalField(field);
			}
		}
	}
	
	/**
	 * Builds a Contact holding the id, description and order, plus the personal fields that
	 * setToPerson copies in. ignoreNull is not carried over, so callers must read it from this
	 * request.
	 */
	public Contact toContactModification() {
		Contact contact = new Contact();
		contact.setId(contactId);
		contact.setDescription(description);
		contact.setOrder(order);
		setToPerson(contact);
		return contact;
	}

}
