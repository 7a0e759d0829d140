/*
 * Models a password-change request whose body is four tagged TLV fields: account, old password,
 * new password and a password-type byte. serializeBody writes them in that fixed order through
 * TlvFieldSerializationUtils. deserializeBody reads TLV fields until the stream reports nothing
 * available and assigns each one by its tag, so the order on the wire does not matter when
 * reading. totalLengthLimit returns the precomputed upper bound for the whole message, header
 * included.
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

/**
 * 修改密码请求
 * 
 *
 */
public class ModifyPasswordReq extends E9ABMessage {

	private static final long serialVersionUID = 8935905344983093392L;
	
	/**
	 * Values defined here for passwordType; the field starts as MD5_PASSWORD.
	 */
	public static final Byte PLAINTEXT_PASSWORD = (byte) 0;
	public static final Byte MD5_PASSWORD = (byte) 1;
	
	/**
	 * The header, plus a TLV prefix and maximum value length for each of the three strings, plus
	 * one byte-valued TLV for the password type. This mirrors exactly the four fields
	 * serializeBody writes.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH + 
			LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_ACCOUNT_MAX.getLength() + 
			LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_OLD_PASSWORD_MAX.getLength() + 
			LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_NEW_PASSWORD_MAX.getLength() + 
			LengthEnum.BYTE_TLV.getLength();
	
	private String account;
	
	private String oldPassword;
	
	private String newPassword;
	
	/**
	 * Because of this default, a request built without setPasswordType still sends a type byte. A
	 * received message without a PASSWORD_TYPE tag also keeps this value.
	 */
	private Byte passwordType = MD5_PASSWORD;
	
	public ModifyPasswordReq() {
		// The no-argument form passes a fixed constant to the E9ABMessage base; the other form
		// builds on a given MessageHeader.
		super(285213185);
	}

	public ModifyPasswordReq(MessageHeader messageHeader) {
		super(messageHeader);
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public Byte getPasswordType() {
		return passwordType;
	}

	public void setPasswordType(Byte passwordType) {
		this.passwordType = passwordType;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		// A null stream makes this a no-op instead of an exception. Each string is bounded by its
		// own maximum-length constant from LengthEnum.
		if (bytesOut != null) {
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.ACCOUNT, account, 
					LengthEnum.VLEN_ACCOUNT_MAX.getLength());
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.OLD_PASSWORD, oldPassword, 
					LengthEnum.VLEN_OLD_PASSWORD_MAX.getLength());
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.NEW_PASSWORD, newPassword, 
					LengthEnum.VLEN_NEW_PASSWORD_MAX.getLength());
			TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.PASSWORD_TYPE, passwordType);
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			TlvField<byte []> tlvField;
			// Stops when available() reaches zero or when deserialize returns null. Tags not
			// matched below are read and dropped, so extra fields do not break parsing.
			while(in.available() > 0) {
				tlvField = TlvFieldSerializationUtils.deserialize(in);
				
				if (tlvField == null) {
					break;
				}
				if (TagEnum.ACCOUNT.equals(tlvField.getTag())) {
					this.account = TlvFieldSerializationUtils.deserializeString(tlvField);
				} else if (TagEnum.OLD_PASSWORD.equals(tlvField.getTag())) {
					this.oldPassword = TlvFieldSerializationUtils.deserializeString(tlvField);
				} else if (TagEnum.NEW_PASSWORD.equals(tlvField.getTag())) {
					this.newPassword = TlvFieldSerializationUtils.deserializeString(tlvField);
				} else if (TagEnum.PASSWORD_TYPE.equals(tlvField.getTag())) {
					this.passwordType = TlvFieldSerializationUtils.deserializeByte(tlvField);
				}
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}

}
