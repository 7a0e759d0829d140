/*
 * Carries one page of private contacts from a paged result: a result sequence, a last-page flag, a
 * total match count and this page's contacts, all encoded as TLV fields. serializeBody writes the
 * three scalar fields first and then one private-contact TLV per list entry through
 * V502PrivateContact. deserializeBody reads TLVs until the stream reports no bytes or a null TLV
 * comes back, dispatching on tag. isLastOne turns the nullable flag into a primitive for
 * ContactListResultMessage callers.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PrivateContactsResult extends E9ABMessage
		implements ContactListResultMessage {

	private static final long serialVersionUID = 9136628783461020188L;

	private Integer resultSeq;

	private Boolean lastOne;

	private List<Contact> contactList;

	private Integer totalCount;

	public PrivateContactsResult() {
		// Passes the fixed message type code to the base class; the other constructor takes an
		// existing header instead.
		super(-2147483118);
	}

	public PrivateContactsResult(MessageHeader header) {
		super(header);
	}

	public Integer getResultSeq() {
		return resultSeq;
	}

	public void setResultSeq(Integer resultSeq) {
		this.resultSeq = resultSeq;
	}

	public Boolean getLastOne() {
		return lastOne;
	}

	public void setLastOne(Boolean lastOne) {
		this.lastOne = lastOne;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public List<Contact> getContactList() {
		// Returns the live list, not a copy; it stays null until setContactList is called or a
		// private-contact TLV is deserialized.
		return contactList;
	}

	public void setContactList(List<Contact> contactList) {
		this.contactList = contactList;
	}

	@Override
	public String toString() {
		StringBuilder sbBuf = new StringBuilder();
		sbBuf.append("PrivateContactsResult [");
		if (resultSeq != null) {
			sbBuf.append("resultSeq=").append(resultSeq).append(", ");
		}
		if (lastOne != null) {
			sbBuf.append("lastOne=").append(lastOne).append(", ");
		}
		// Only the size is printed, so contact contents never appear in the string.
		if (contactList != null) {
			sbBuf.append("result count=").append(contactList.size())
					.append(", ");
		}
		if (totalCount != null) {
			sbBuf.append("totalCount=").append(totalCount);
		}
		sbBuf.append("]");
		return sbBuf.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.e9.addressbook.protocols.E9ABMessage#serializeBody(com.e9.addressbook
	 * .utils.ByteArrayOutputStreamEx)
	 */
	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut)
			throws Exception {
		// A null stream makes serialization a no-op rather than an error.
		if (bytesOut != null) {
			// Scalars are written before contacts, but deserializeBody dispatches by tag, so
			// reading does not depend on this order.
			TlvFieldSerializationUtils.serializeInteger(bytesOut,
					TagEnum.RESULT_SEQ, resultSeq);
			// getBooleanByte turns the Boolean into the wire byte; deserializeBody reverses it
			// with getBoolean.
			TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.LAST_ONE,
					getBooleanByte(lastOne));
			TlvFieldSerializationUtils.serializeInteger(bytesOut,
					TagEnum.TOTAL_COUNT, totalCount);

			if (contactList != null) {
				for (Contact contact : contactList) {
					V502PrivateContact.serializePrivateContact(bytesOut,
							contact);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.e9.addressbook.protocols.E9ABMessage#deserializeBody(java.io.InputStream
	 * )
	 */
	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			// Unrecognised tags are read and dropped; a repeated scalar tag overwrites the earlier
			// value.
			while (in.available() > 0) {
				TlvField<byte[]> tlv = TlvFieldSerializationUtils
						.deserialize(in);
				if (tlv == null) {
					return;
				}

				if (TagEnum.RESULT_SEQ.equals(tlv.getTag())) {
					resultSeq = TlvFieldSerializationUtils
							.deserializeInteger(tlv);
				} else if (TagEnum.LAST_ONE.equals(tlv.getTag())) {
					lastOne = getBoolean(TlvFieldSerializationUtils
							.deserializeByte(tlv));
				} else if (TagEnum.TOTAL_COUNT.equals(tlv.getTag())) {
					totalCount = TlvFieldSerializationUtils
							.deserializeInteger(tlv);
				} else if (TagEnum.PRIVATE_CONTACT.equals(tlv.getTag())) {
					// Created lazily, so a body with no contacts leaves contactList null; calling
					// deserializeBody again on the same object appends to the existing list.
					if (contactList == null) {
						contactList = new ArrayList<Contact>();
					}
					contactList.add(V502PrivateContact.deserializeContact(tlv));
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.e9.addressbook.protocols.v502.ContactListResultMessage#isLastOne()
	 */
	@Override
	public boolean isLastOne() {
		// A null flag counts as false.
		return Boolean.TRUE.equals(getLastOne());
	}

}
