/*
 * Asks for an account's password to be reset, carrying the account, the new password and a
 * password-type byte as three TLV fields. The type defaults to MD5_PASSWORD, so a request whose
 * type is never set sends 1. LEN_LIMIT is the largest message these three fields can produce, and
 * totalLengthLimit reports it to the base class. deserializeBody reads fields by tag in any order.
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

public class ResetUserPasswordReq extends E9ABMessage {

	private static final long serialVersionUID = -1642516303173434864L;

	/**
	 * Wire values for the PASSWORD_TYPE field: 0 for plaintext, 1 for MD5.
	 */
	public static final Byte PLAINTEXT_PASSWORD = (byte) 0;

	public static final Byte MD5_PASSWORD = (byte) 1;

	private String account;

	private String password;

	private Byte passwordType = MD5_PASSWORD;

	/**
	 * Header length, plus two TLV prefixes with the largest account and password values, plus one
	 * whole byte TLV, matching exactly the three fields serializeBody writes.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_ACCOUNT_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_PASSWORD_MAX.getLength()
			+ LengthEnum.BYTE_TLV.getLength();

	public ResetUserPasswordReq() {
		// Fixed message type code for a newly built request; the header constructor takes an
		// existing header instead.
		super(285212932);
	}

	public ResetUserPasswordReq(MessageHeader header) {
		super(header);
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Byte getPasswordType() {
		return passwordType;
	}

	public void setPasswordType(Byte passwordType) {
		this.passwordType = passwordType;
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
			// Account and password are written with their maximum lengths from LengthEnum, the
			// same limits summed into LEN_LIMIT.
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut,
					TagEnum.ACCOUNT, account,
					LengthEnum.VLEN_ACCOUNT_MAX.getLength());
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut,
					TagEnum.PASSWORD, password,
					LengthEnum.VLEN_PASSWORD_MAX.getLength());
			TlvFieldSerializationUtils.serializeByte(bytesOut,
					TagEnum.PASSWORD_TYPE, passwordType);
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			// Loops until available() reports nothing or a null TLV is read; unknown tags are
			// skipped, and the last occurrence of a repeated tag wins.
			while (in.available() > 0) {
				TlvField<byte[]> tlv = TlvFieldSerializationUtils
						.deserialize(in);
				if (tlv == null) {
					return;
				}
				if (TagEnum.ACCOUNT.equals(tlv.getTag())) {
					account = TlvFieldSerializationUtils.deserializeString(tlv);
				} else if (TagEnum.PASSWORD.equals(tlv.getTag())) {
					password = TlvFieldSerializationUtils.deserializeString(tlv);
				} else if (TagEnum.PASSWORD_TYPE.equals(tlv.getTag())) {
					// The MD5 default is replaced only when a PASSWORD_TYPE TLV is present.
					passwordType = TlvFieldSerializationUtils
							.deserializeByte(tlv);
				}
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
	
}
