/*
 * Request message whose body is up to five TLV fields: account, oid, timestamp, an integer contact
 * id and a root department id. serializeBody always writes them in that order and passes each
 * variable string its maximum length. deserializeBody accepts the fields in any order by
 * dispatching on the tag, and it ignores unknown tags. LEN_LIMIT adds the header length to the
 * largest encoded size of each field, and totalLengthLimit reports it as the cap for the whole
 * message.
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
import java.util.Date;

public class GetOrganizationalContactsReq extends E9ABMessage {

	private static final long serialVersionUID = 2087179430796536740L;

	private String account;
	private String oid;
	private Date timestamp;
	private Integer contactId;
	private String rootDeptId;

	/**
	 * Uses a fixed command value for the superclass; the other constructor takes an existing
	 * header.
	 */
	public GetOrganizationalContactsReq() {
        super(285213206);
    }

	public GetOrganizationalContactsReq(MessageHeader header) {
        super(header);
    }

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
	
	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}
	
	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}
	
	public Integer getContactId() {
		return contactId;
	}

	public void setContactId(Integer contactId) {
		this.contactId = contactId;
	}
	
	public String getRootDeptId() {
		return rootDeptId;
	}

	public void setRootDeptId(String rootDeptId) {
		this.rootDeptId = rootDeptId;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		// Nothing is written for a null stream. Fields are emitted in the fixed order below,
		// though the decoder does not depend on that order.
		if (null != out) {
			// 1. account
			TlvFieldSerializationUtils
					.serializeVariableLengthString(out, TagEnum.ACCOUNT,
							account,
							LengthEnum.VLEN_ACCOUNT_MAX.getLength());
			
			// 2. oid
			TlvFieldSerializationUtils
			.serializeVariableLengthString(out, TagEnum.OID,
					oid,
					LengthEnum.VLEN_OID_MAX.getLength());
			
			// 3. timestamp
			TlvFieldSerializationUtils
			.serializeFixedLengthString(out, TagEnum.TIMESTAMP,
					getDateString(timestamp), 
					LengthEnum.VLEN_TIMESTAMP.getLength());
			
			// 4. contactId
            TlvFieldSerializationUtils.serializeInteger(out, TagEnum.CONTACT_ID, contactId);
            
            // 5. rootDeptId
            TlvFieldSerializationUtils
			.serializeVariableLengthString(out, TagEnum.ROOT_DEPT_ID,
					rootDeptId,
					LengthEnum.VLEN_ROOT_DEPT_ID_MAX.getLength());
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (null != in) {
			// 1. TLV
			TlvField<byte[]> field;
			// Reads TLVs while the stream reports bytes available; if a tag repeats, the later
			// value overwrites the earlier one.
			while (in.available() > 0) {
				field = TlvFieldSerializationUtils.deserialize(in);
				// A null field stops decoding, leaving any later fields at their previous values.
				if (null == field) {
					return;
				}
				if (TagEnum.ACCOUNT.equals(field.getTag())) {
					this.account = TlvFieldSerializationUtils.deserializeString(field);
				} else if (TagEnum.OID.equals(field.getTag())) {
					this.oid = TlvFieldSerializationUtils.deserializeString(field);
				} else if (TagEnum.TIMESTAMP.equals(field.getTag())) {
					this.timestamp = getDate(TlvFieldSerializationUtils.deserializeString(field));
				} else if (TagEnum.CONTACT_ID.equals(field.getTag())) {
					this.contactId = TlvFieldSerializationUtils.deserializeInteger(field);
				} else if (TagEnum.ROOT_DEPT_ID.equals(field.getTag())) {
					this.rootDeptId = TlvFieldSerializationUtils.deserializeString(field);
				}
			}
		}
	}
	
	/**
	 * Worst-case message size: the header, plus for each variable string its TLV prefix and
	 * maximum value length, plus the timestamp's prefix and fixed length and the integer's fixed
	 * TLV size. A field added to serializeBody needs its size added here too, or the limit no
	 * longer covers it.
	 */
	private static final int LEN_LIMIT = (MessageHeader.LENGTH)
			+ (LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_ACCOUNT_MAX
					.getLength())
			+ (LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_OID_MAX
					.getLength())
			+ (LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_TIMESTAMP.getLength())
			+ (LengthEnum.INTEGER_TLV.getLength())
			+ (LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_ROOT_DEPT_ID_MAX.getLength());

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}

}
