/*
 * Models a request to modify a user's details. It combines the PersonTlvFieldsSupport personal
 * fields with account, an ignore-null flag and a status. The status travels as its text form and
 * is mapped back through E9ABUserStatus.getStatus. setByUser and toUserModification copy values
 * between the request and a User entity, while ignoreNull exists only on the wire.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.E9ABUserStatus;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.User;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.PersonTlvFieldsSupport;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;

/**
 * 修改用户信息请求
 * 
 *
 */
public class ModifyUserReq extends PersonTlvFieldsSupport {

	private static final long serialVersionUID = -9180053602720152057L;
	
	private String account;
	
	/**
	 * Starts as true and is sent as a byte through getBooleanByte.
	 */
	private Boolean ignoreNull = true;
	
	private E9ABUserStatus status;
	
	public ModifyUserReq() {
		super(285212933);
	}

	public ModifyUserReq(MessageHeader messageHeader) {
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

	public E9ABUserStatus getStatus() {
		return status;
	}

	public void setStatus(E9ABUserStatus status) {
		this.status = status;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if (bytesOut != null) {
			// The inherited personal fields are written before this class's own TLVs.
			super.serializeBody(bytesOut);
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.ACCOUNT, account, 
					LengthEnum.VLEN_ACCOUNT_MAX.getLength());
			TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.IGNORE_NULL, getBooleanByte(ignoreNull));
			// A null status passes null to the serializer in place of text.
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.STATUS, 
					status != null ? status.getText() : null, 
							LengthEnum.VLEN_STATUS_MAX.getLength());
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			TlvField<byte []> tlvField;
			while(in.available() > 0) {
				tlvField = TlvFieldSerializationUtils.deserialize(in);
				
				if (tlvField == null) {
					break;
				}
				if (TagEnum.ACCOUNT.equals(tlvField.getTag())) {
					this.account = TlvFieldSerializationUtils.deserializeString(tlvField);
				} else if (TagEnum.IGNORE_NULL.equals(tlvField.getTag())) {
					this.ignoreNull = getBoolean(TlvFieldSerializationUtils.deserializeByte(tlvField));
				} else if (TagEnum.STATUS.equals(tlvField.getTag())) {
					// The received text is turned back into an E9ABUserStatus value.
					this.status = E9ABUserStatus.getStatus(TlvFieldSerializationUtils.deserializeString(tlvField));
				} else {
					// Any tag not handled here goes to the superclass for the personal fields.
					super.deserializePersonalField(tlvField);
				}
			}
		}
	}
	
	/**
	 * A null user changes nothing, and ignoreNull is never taken from the user.
	 */
	public void setByUser(User user) {
		if (user != null) {
			super.setByPerson(user);
			this.account = user.getAccount();
			this.status = user.getStatus();
		}
	}
	
	/**
	 * Returns a new User holding the personal fields, account and status; ignoreNull is not
	 * carried over.
	 */
	public User toUserModification() {
		User user = new User();
		super.setToPerson(user);
		user.setAccount(this.account);
		user.setStatus(this.status);
		return user;
	}
}
