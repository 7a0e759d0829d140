/*
 * Response carrying a result code, a timestamp and a list of Contact entities, with the contact
 * encoding itself handed to V502OrganizationalContact. The body is the result as a bare integer,
 * followed by TLVs: a fixed-length timestamp and one ORGANIZATIONAL_CONTACT field per contact.
 * deserializeBody reads the integer first, then walks the TLVs and turns each contact field back
 * into a Contact through the same helper class. The helper's serialize and deserialize methods
 * therefore have to stay in step with each other.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.ResultMessage;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetOrganizationalContactsResp extends E9ABMessage implements ResultMessage{

	private static final long serialVersionUID = 8160462236793691547L;
	private E9ABResultCode result;
	private Date timestamp;
	private List<Contact> contactList;
	
	/**
	 * Supplies a fixed command value to the superclass; the header constructor takes an existing
	 * header instead.
	 */
	public GetOrganizationalContactsResp() {
        super(-2130705898);
    }

	public GetOrganizationalContactsResp(MessageHeader header) {
        super(header);
    }

	@Override
	public E9ABResultCode getResult() {
		return result;
	}

	@Override
	public void setResult(E9ABResultCode result) {
		this.result = result;
	}
	
	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}
	
	public List<Contact> getContactList() {
		return contactList;
	}

	public void setContactList(List<Contact> contactList) {
		this.contactList = contactList;
	}
	
	/**
	 * Contacts are left out; only a non-null result and timestamp appear.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GetOrganizationalContactsResp [");
		if (result != null) {
			builder.append("result=").append(result).append(", ");
		}
		if (timestamp != null) {
			builder.append("timestamp=").append(timestamp);
		}
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		// result must be non-null here, because its code is written unconditionally and untagged
		// ahead of every TLV.
		if (null != out) {
			// 1. result
			out.write(ByteArrayUtils.int2byteArray(result.getCode()));
			
			// 2. timestamp
			TlvFieldSerializationUtils
			.serializeFixedLengthString(out, TagEnum.TIMESTAMP,
					getDateString(timestamp), 
					LengthEnum.VLEN_TIMESTAMP.getLength());
			
			// 3. contactList
			if(null != contactList){
				// Each contact is written whole by the helper, in list order; a null list adds
				// nothing after the timestamp.
				for(Contact contact : contactList){
					V502OrganizationalContact.serializeOrganizationalContact(out, contact);
				}
			}
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (null != in) {
			// 1. result
			byte[] intBytes = new byte[LengthEnum.INTEGER.getLength()];
			// The first integer-sized bytes hold the untagged result; reading them before the loop
			// keeps the TLV parser aligned on the first tag.
			in.read(intBytes);
			result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(intBytes));
			
			// 2. TLV
			TlvField<byte[]> field;
			while (in.available() > 0) {
				field = TlvFieldSerializationUtils.deserialize(in);
				// A null field ends decoding, keeping the fields read so far.
				if (null == field) {
					return;
				}
				if (TagEnum.TIMESTAMP.equals(field.getTag())) {
					this.timestamp = getDate(TlvFieldSerializationUtils.deserializeString(field));
				} else if (TagEnum.ORGANIZATIONAL_CONTACT.equals(field.getTag())) {
					// Created only on the first contact field, so a body without contacts leaves
					// contactList null rather than empty. Tags other than timestamp and contact
					// are skipped.
					if(null == contactList){
						contactList = new ArrayList<Contact>();
					}
					contactList.add(V502OrganizationalContact.deserializeContact(field));
				}
			}
		}
	}

}
