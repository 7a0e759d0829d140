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

/**
 * MessageType is 0x80000218.
 */
public class SeekContactsResult extends E9ABMessage
		implements ContactListResultMessage {

	/**
	 * serial version unique identification.
	 */
	private static final long serialVersionUID = -7983003622383400611L;

	/**
	 * this field indicates which result set this response belongs to.
	 */
	private Integer resultSeq;

	/**
	 * this field indicates whether this result set is the last one.
	 */
	private Boolean lastOne;

	/**
	 * this field indicates how many contacts matched.
	 */
	private Integer totalCount;

	/**
	 * the private contact list in this response.
	 */
	private List<Contact> privateContactList;

	/**
	 * Filled from ORGANIZATIONAL_CONTACT fields; null until one is read or the setter is called.
	 */
	private List<Contact> organizationalContactList;

	/**
	 * Used only by getContactList; it is neither serialized nor printed by toString.
	 */
	private List<Contact> contactList;

	/**
	 * default constructor.
	 */
	public SeekContactsResult() {
		// -2147483112 is 0x80000218 read as a signed 32-bit int, matching the type in the class
		// comment.
		super(-2147483112);
	}

	/**
	 * constructor with message header of SeekContactsResult.
	 * 
	 * @param header
	 *            the message header of SeekContactsResult.
	 */
	public SeekContactsResult(MessageHeader header) {
		super(header);
	}

	/**
	 * get the result sequence number.
	 * 
	 * @return the result sequence number.
	 */
	public Integer getResultSeq() {
		return resultSeq;
	}

	/**
	 * set the result sequence number.
	 * 
	 * @param resultSeq
	 *            the result sequence number.
	 */
	public void setResultSeq(Integer resultSeq) {
		this.resultSeq = resultSeq;
	}

	/**
	 * get the last one flag.
	 * 
	 * @return the last one flag.
	 */
	public Boolean getLastOne() {
		return lastOne;
	}

	/**
	 * set the last one flag.
	 * 
	 * @param lastOne
	 *            the last one flag.
	 */
	public void setLastOne(Boolean lastOne) {
		this.lastOne = lastOne;
	}

	/**
	 * get the total count of contacts matched.
	 * 
	 * @return the total count of contacts matched.
	 */
	public Integer getTotalCount() {
		return totalCount;
	}

	/**
	 * set the total count of contacts matched.
	 * 
	 * @param totalCount
	 *            the total count of contacts matched.
	 */
	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * get the list of private contacts.
	 * 
	 * @return the list of private contacts.
	 */
	public List<Contact> getPrivateContactList() {
		return privateContactList;
	}

	/**
	 * set the list of private contacts.
	 * 
	 * @param privateContactList
	 *            the list of private contacts.
	 */
	public void setPrivateContactList(List<Contact> privateContactList) {
		this.privateContactList = privateContactList;
	}

	/**
	 * get the list of organizational contacts.
	 * 
	 * @return the list of organizational contacts.
	 */
	public List<Contact> getOrganizationalContactList() {
		return organizationalContactList;
	}

	/**
	 * set the list of organizational contacts.
	 * 
	 * @param organizationalContactList
	 *            the list of organizational contacts.
	 */
	public void setOrganizationalContactList(
			List<Contact> organizationalContactList) {
		this.organizationalContactList = organizationalContactList;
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
		if (bytesOut != null) {
			TlvFieldSerializationUtils.serializeInteger(bytesOut,
					TagEnum.RESULT_SEQ, resultSeq);
			TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.LAST_ONE,
					getBooleanByte(lastOne));
			TlvFieldSerializationUtils.serializeInteger(bytesOut,
					TagEnum.TOTAL_COUNT, totalCount);

			// All private contacts are written before all organizational ones. On reading, each
			// kind goes to its own list by tag, whatever order the fields arrive in.
			if (privateContactList != null) {
				for (Contact privateContact : privateContactList) {
					V502PrivateContact.serializePrivateContact(bytesOut,
							privateContact);
				}
			}

			if (organizationalContactList != null) {
				for (Contact organizationalContact : organizationalContactList) {
					V502OrganizationalContact
							.serializeOrganizationalContact(bytesOut,
									organizationalContact);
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
	public void deserializeBody(InputStream bytesIn) throws Exception {
		if (bytesIn != null) {
			// Scalars and both contact kinds may interleave in any order. A repeated scalar
			// overwrites the earlier value, unknown tags are skipped, and a null field ends
			// parsing early.
			while (bytesIn.available() > 0) {
				TlvField<byte[]> tlv = TlvFieldSerializationUtils
						.deserialize(bytesIn);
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
				} else if (TagEnum.ORGANIZATIONAL_CONTACT.equals(tlv.getTag())) {
					// Both lists are created lazily, so a kind that never appears stays null
					// rather than empty.
					if (organizationalContactList == null) {
						organizationalContactList = new ArrayList<Contact>();
					}

					organizationalContactList.add(
							V502OrganizationalContact.deserializeContact(tlv));
				} else if (TagEnum.PRIVATE_CONTACT.equals(tlv.getTag())) {
					if (privateContactList == null) {
						privateContactList = new ArrayList<Contact>();
					}

					privateContactList
							.add(V502PrivateContact.deserializeContact(tlv));
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.e9.addressbook.protocols.v502.ContactListResultMessage#getContactList
	 * ()
	 */
	@Override
	public List<Contact> getContactList() {
		// Rebuilt on every call, with private contacts first and organizational ones after. The
		// same list instance is cleared and refilled each time, so a list obtained earlier changes
		// on the next call, and adding to it does not touch either source list. For example, 2
		// private and 3 organizational contacts give a 5-element list with the private ones at
		// index 0 and 1.
		if (contactList == null) {
			contactList = new ArrayList<Contact>();
		}

		contactList.clear();

		if (privateContactList != null) {
			contactList.addAll(privateContactList);
		}

		if (organizationalContactList != null) {
			contactList.addAll(organizationalContactList);
		}

		return contactList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.e9.addressbook.protocols.v502.ContactListResultMessage#isLastOne()
	 */
	@Override
	public boolean isLastOne() {
		// A missing LAST_ONE field counts as false.
		return Boolean.TRUE.equals(getLastOne());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Lists appear only as counts, and the merged contactList is not shown.
		StringBuilder sbBuf = new StringBuilder();
		sbBuf.append("SeekContactsResult [");
		if (resultSeq != null) {
			sbBuf.append("resultSeq=").append(resultSeq).append(", ");
		}
		if (lastOne != null) {
			sbBuf.append("lastOne=").append(lastOne).append(", ");
		}
		if (privateContactList != null) {
			sbBuf.append("private contact count=")
					.append(privateContactList.size()).append(", ");
		}
		if (organizationalContactList != null) {
			sbBuf.append("organizational contact count=")
					.append(organizationalContactList.size()).append(", ");
		}
		if (totalCount != null) {
			sbBuf.append("totalCount=").append(totalCount);
		}
		sbBuf.append("]");
		return sbBuf.toString();
	}

}
