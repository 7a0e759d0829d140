/*
 * Carries a request to move an organizational contact, holding the contact id, oid, user account,
 * new parent department id and an order value, and converts them to and from a body of tagged TLV
 * fields. serializeBody writes the five fields in a fixed order, each under its own tag, and caps
 * the three strings at their LengthEnum maximums. deserializeBody reads tagged fields until the
 * stream is drained and matches each one by its tag, so the order of fields on the wire does not
 * matter. totalLengthLimit reports the largest possible encoded size, built from the header plus
 * each field's worst-case length.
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

public class MoveOrganizationalContactReq extends E9ABMessage {

	private static final long serialVersionUID = -7541959848436143266L;

	/**
	 * Worst-case message size is the header, two fixed integer TLVs for contactId and order, and
	 * three TLV prefixes, each followed by its string's maximum value length. The sum mirrors what
	 * serializeBody can write, so a change to a cap in serializeBody must be made here too.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH
			+ LengthEnum.INTEGER_TLV.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_OID_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_USER_ACCOUNT_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_NEW_PARENT_DEPT_ID_MAX.getLength()
			+ LengthEnum.INTEGER_TLV.getLength();

	private Integer contactId;
	private String oid;
	private String userAccount;
	private String newParentDeptId;
	private Integer order;

	public MoveOrganizationalContactReq() {
		super(285212950);
	}

	public MoveOrganizationalContactReq(MessageHeader header) {
		super(header);
	}

	public Integer getContactId() {
		return contactId;
	}

	public void setContactId(Integer contactId) {
		this.contactId = contactId;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getNewParentDeptId() {
		return newParentDeptId;
	}

	public void setNewParentDeptId(String newParentDeptId) {
		this.newParentDeptId = newParentDeptId;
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
			TlvFieldSerializationUtils.serializeInteger(out, TagEnum.CONTACT_ID, contactId);
			// Each string is capped at the same LengthEnum maximum that LEN_LIMIT counts for it,
			// so the limit and the written size stay in step.
			TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.OID, oid, LengthEnum.VLEN_OID_MAX.getLength());
			TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.USER_ACCOUNT, userAccount, LengthEnum.VLEN_USER_ACCOUNT_MAX.getLength());
			TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.NEW_PARENT_DEPT_ID, newParentDeptId, LengthEnum.VLEN_NEW_PARENT_DEPT_ID_MAX.getLength());
			TlvFieldSerializationUtils.serializeInteger(out, TagEnum.ORDER, order);
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			while (in.available() > 0) {
				// A null return ends the loop even if bytes remain. Unknown tags are read and
				// dropped. A field absent from the body leaves its member unchanged, which is null
				// on a message built with the header constructor.
				TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(in);
				if (tlvField == null) {
					break;
				} else if (TagEnum.CONTACT_ID.equals(tlvField.getTag())) {
					contactId = TlvFieldSerializationUtils.deserializeInteger(tlvField);
				} else if (TagEnum.OID.equals(tlvField.getTag())) {
					oid = TlvFieldSerializationUtils.deserializeString(tlvField);
				} else if (TagEnum.USER_ACCOUNT.equals(tlvField.getTag())) {
					userAccount = TlvFieldSerializationUtils.deserializeString(tlvField);
				} else if (TagEnum.NEW_PARENT_DEPT_ID.equals(tlvField.getTag())) {
					newParentDeptId = TlvFieldSerializationUtils.deserializeString(tlvField);
				} else if (TagEnum.NEW_PARENT_DEPT_ID.equals(tlvField.getTag())) {
					newParentDeptId = TlvFieldSerializationUtils.deserializeString(tlvField);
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
