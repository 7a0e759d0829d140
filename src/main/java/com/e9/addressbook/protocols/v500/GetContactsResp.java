/*
 * Carries the answer to a contacts request: a result code, a modification timestamp and any number
 * of contact records. serializeBody writes the result as an untagged integer, then the timestamp
 * TLV, then each contact through V500Contact. deserializeBody mirrors this by reading the integer
 * first and then sorting the following TLV fields by tag. The encoding of each contact is handled
 * by V500Contact, and this class only orders the fields and collects the decoded contacts.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <P>Get contact profiles request message response.
 * <BR>Responding to {@link GetContactsReq}
 * <BR>result <code>INTEGER</code>
 * <BR>modification date time <code>STRING</code>
 * <BR>contact profiles <code>! TLV - multiple values</code>
 * 
 * @see GetContactsReq
 *
 */
@Deprecated
public class GetContactsResp extends E9ABMessage {
	
	private static final long serialVersionUID = 8608799020835314516L;
	
	private E9ABResultCode result;
	private Date timestamp;
	/**
	 * Stays null until it is set or until the first contact field is decoded, so callers must
	 * expect null when a response carries no contacts.
	 */
	private List<Contact> contactList;

	public GetContactsResp() {
		super(-2130706399);
	}

	public GetContactsResp(MessageHeader messageHeader) {
		super(messageHeader);
	}
	
	public E9ABResultCode getResult() {
		return result;
	}
	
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

	@Override
	public String toString() {
		// Only the contact count is shown, never any contact detail. Null members are left out,
		// and the timestamp is never printed.
		StringBuilder sb = new StringBuilder();
		sb.append("GetContactsResp [");
		if (result != null)
			sb.append("result=").append(result).append(", ");
		if (contactList != null)
			sb.append("contactList size=").append(contactList.size());
		sb.append("]");
		return sb.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		// A null stream writes nothing. The result must be set before this call because its code
		// is read without a check.
		if (bytesOut != null) {
			bytesOut.write(ByteArrayUtils.int2byteArray(result.getCode()));
			
			TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, TagEnum.TIMESTAMP, 
					getDateString(timestamp), LengthEnum.VLEN_TIMESTAMP.getLength());
			
			// A null list adds no contact fields, so the body then ends right after the timestamp.
			if (contactList != null) {
				for (Contact contact : contactList) {
					V500Contact.serializeContact(bytesOut, contact);
				}
			}
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			// The result code has no tag or length prefix, so it has to be read as a fixed-width
			// integer before the TLV loop starts.
			byte[] intBuffer = new byte[LengthEnum.INTEGER.getLength()];
			in.read(intBuffer);
			result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(intBuffer));
			
			// Contacts are appended in wire order into a list that is created on first use. Tags
			// other than the timestamp and contact tags are skipped, and a null field ends
			// decoding.
			while (in.available() > 0) {
				TlvField<byte[]> field = TlvFieldSerializationUtils.deserialize(in);
				if (field == null) {
					return;
				} else if (TagEnum.TIMESTAMP.equals(field.getTag())) {
					timestamp = getDate(TlvFieldSerializationUtils.deserializeString(field));
				} else if (TagEnum.CONTACT.equals(field.getTag())) {
					if (contactList == null) {
						contactList = new ArrayList<Contact>();
					}
					Contact contact = V500Contact.deserializeContact(field);
					contactList.add(contact);
				}
			}
		}
	}

}
