/*
 * Holds a request body with an account string and two integer group ids, each encoded as a
 * tag-length-value field. serializeBody writes ACCOUNT, then GROUP_ID, then NEW_GROUP_ID.
 * deserializeBody reads fields until the stream reports nothing available or a field cannot be
 * parsed. It matches each field by tag, so the order on the wire does not matter and unknown tags
 * are skipped. A field that never arrives leaves its member null.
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

public class DeleteContactGroupReq extends E9ABMessage {

	private static final long serialVersionUID = -9121604178286822314L;
	/**
	 * The upper bound on the encoded message: the header, the account field's tag prefix plus its
	 * longest allowed value, and two integer TLV fields for the group ids.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH 
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_ACCOUNT_MAX.getLength()
			+ LengthEnum.INTEGER_TLV.getLength()
			+ LengthEnum.INTEGER_TLV.getLength();
	
	public DeleteContactGroupReq() {
		super(285213187);
	}
	
	public DeleteContactGroupReq(MessageHeader header) {
		super(header);
	}

	private String account;
	private Integer groupId;
	private Integer newGroupId;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public Integer getNewGroupId() {
		return newGroupId;
	}

	public void setNewGroupId(Integer newGroupId) {
		this.newGroupId = newGroupId;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if(bytesOut != null) {
			// Passes the same maximum account length that LEN_LIMIT reserves, so the limit and the
			// encoder stay in step.
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.ACCOUNT, account, LengthEnum.VLEN_ACCOUNT_MAX.getLength());
			TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.GROUP_ID, groupId);
			TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.NEW_GROUP_ID, newGroupId);
		}
	}

	@Override
	public void deserializeBody(InputStream bytesIn) throws Exception {
		if (bytesIn != null) {
			while (bytesIn.available() > 0) {
				TlvField<byte[]> field = TlvFieldSerializationUtils.deserialize(bytesIn);
				if (field == null) {
					break;
				}
				
				// If a tag appears twice, the later field overwrites the earlier value.
				if(TagEnum.ACCOUNT.equals(field.getTag())) {
					account = TlvFieldSerializationUtils.deserializeString(field);
				} else if(TagEnum.GROUP_ID.equals(field.getTag())) {
					groupId = TlvFieldSerializationUtils.deserializeInteger(field);
				} else if(TagEnum.NEW_GROUP_ID.equals(field.getTag())) {
					newGroupId = TlvFieldSerializationUtils.deserializeInteger(field);	
				}
			}
		}
	}
	
	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
}
