/*
 * Carries one page of an organizational contact listing, with a sequence number, a last-page flag,
 * a total count and the contacts themselves. Contacts travel in one of two forms: a single JSON
 * string flagged by USING_JSON, or per-contact encodings produced by V502OrganizationalContact.
 * serializeBody picks JSON only when usingJson is true and falls back to per-contact encoding
 * otherwise. On receipt, ORGANIZATIONAL_CONTACT fields are collected directly, while JSON is kept
 * as text and parsed on the first getContactList call, so the flag and the JSON field can arrive
 * in any order.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OrganizationalContactsResult extends E9ABMessage implements ContactListResultMessage {

	private static final long serialVersionUID = 1778460435632009937L;

	private Integer resultSeq;
	private Boolean lastOne;
	/**
	 * Defaults to false, so a received body without a USING_JSON field is treated as per-contact
	 * encoded.
	 */
	private Boolean usingJson = false;
	/**
	 * Holds the JSON text as it was received, or as it was last produced by serializeBody.
	 */
	private String json;
	private List<Contact> contactList;
	private Integer totalCount;

	public OrganizationalContactsResult() {
        super(-2147483113);
    }

    public OrganizationalContactsResult(MessageHeader header) {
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
		// Parses lazily and caches the result. Once contactList is set, later calls return it
		// without reparsing, and JSON is ignored if TLV contacts were already collected. Any parse
		// failure is swallowed, and the method then returns null.
		if ((contactList == null) && (usingJson != null) && (usingJson) && (json != null)) {
			try {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic List<Contact> type, so Gson
				// builds Contact objects rather than untyped maps.
				Type type = new TypeToken<List<Contact>>(){}.getType();
				contactList = gson.fromJson(json,type);
			}
			catch (Exception e) {
			}
		}
		return contactList;
	}

	public void setContactList(List<Contact> contactList) {
		this.contactList = contactList;
	}

	public Boolean getUsingJson() {
		return usingJson;
	}

	public void setUsingJson(Boolean usingJson) {
		this.usingJson = usingJson;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("OrganizationalContactsResult [");
		if (resultSeq != null) {
			builder.append("resultSeq=").append(resultSeq).append(", ");
		}
		if (lastOne != null) {
			builder.append("lastOne=").append(lastOne).append(", ");
		}
		if (usingJson != null) {
			builder.append("usingJson=").append(usingJson).append(", ");
		}
		if (contactList != null) {
			builder.append("result count=").append(contactList.size()).append(", ");
		}
		if (totalCount != null) {
			builder.append("totalCount=").append(totalCount);
		}
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		if (out != null) {
			TlvFieldSerializationUtils.serializeInteger(out, TagEnum.RESULT_SEQ, resultSeq);
			// lastOne goes out as a single byte produced by the inherited getBooleanByte.
			TlvFieldSerializationUtils.serializeByte(out, TagEnum.LAST_ONE, getBooleanByte(lastOne));
			TlvFieldSerializationUtils.serializeInteger(out, TagEnum.TOTAL_COUNT, totalCount);
			if (contactList != null) {
				boolean serializeJsonSuccess = false;
				if ((usingJson != null) && usingJson) {
					try {
						Gson gson = new Gson();
						// Overwrites the json field with the text being sent, replacing any JSON
						// that was received earlier.
						json = gson.toJson(contactList);
						TlvFieldSerializationUtils.serializeByte(out, TagEnum.USING_JSON, getBooleanByte(true));
						// Passes Integer.MAX_VALUE as the length cap, the largest an int allows,
						// rather than a LengthEnum maximum.
						TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.JSON, json, Integer.MAX_VALUE);
						serializeJsonSuccess = true;
					}
					catch (Exception e) {
					}
				}
				// fall back to per-contact TLV encoding when JSON is off or failed
				if (!serializeJsonSuccess) {
					// Contacts are written in list order, one call per contact.
					for (Contact contact : contactList) {
						V502OrganizationalContact.serializeOrganizationalContact(out, contact);
					}
				}
			}
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			while (in.available() > 0) {
				TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(in);
				if (tlvField == null) {
					break;
				} else if (TagEnum.RESULT_SEQ.equals(tlvField.getTag())) {
					resultSeq = TlvFieldSerializationUtils.deserializeInteger(tlvField);
				} else if (TagEnum.LAST_ONE.equals(tlvField.getTag())) {
					lastOne = getBoolean(TlvFieldSerializationUtils.deserializeByte(tlvField));
				} else if (TagEnum.USING_JSON.equals(tlvField.getTag())) {
					usingJson = getBoolean(TlvFieldSerializationUtils.deserializeByte(tlvField));
				} else if (TagEnum.JSON.equals(tlvField.getTag())) {
					json = TlvFieldSerializationUtils.deserializeString(tlvField);
				} else if (TagEnum.TOTAL_COUNT.equals(tlvField.getTag())) {
					totalCount = TlvFieldSerializationUtils.deserializeInteger(tlvField);
				} else if (TagEnum.ORGANIZATIONAL_CONTACT.equals(tlvField.getTag())) {
					// The list is created on the first contact field, so a body with no contacts
					// leaves contactList null rather than empty.
					if (contactList == null) {
						contactList = new ArrayList<Contact>();
					}
					contactList.add(V502OrganizationalContact.deserializeContact(tlvField));
				}
			}
		}
	}

	@Override
	public boolean isLastOne() {
		// A null lastOne counts as not last, so only an explicit true ends the paging.
		return Boolean.TRUE.equals(getLastOne());
	}

}
