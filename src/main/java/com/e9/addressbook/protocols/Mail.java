/*
 * Holds an e-mail entry, a type and an address, and converts it to and from a nested TLV field
 * tagged MAIL. Its wire layout matches Im's: a tag, then a length patched after the TYPE and
 * MAIL_ADDRESS sub-fields are written, then those sub-fields. Reading loops over the sub-fields
 * and keeps only the two known tags.
 */
package com.e9.addressbook.protocols;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;
import com.e9.thirdparty.apache.commons.lang3.ArrayUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Mail {
	
	private String type;
	
	private String mailAddress;
	
	/**
	 * Known type values; nothing here checks that type holds one of them.
	 */
	public static final String PRIMARY_MAIL = "0";
	
	public static final String SECONDARY_MAIL = "1";

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMailAddress() {
		return mailAddress;
	}

	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(Mail.class.getSimpleName()).append(" [");
		if (type != null) {
			builder.append("type=").append(type).append(", ");
		}
		if (mailAddress != null) {
			builder.append("mailAddress=").append(mailAddress);
		}
		builder.append("]");
		return builder.toString();
	}
	
	//
	// Static utility methods
	//
	public static byte[] serializeMail(Mail mail) throws IOException {
		// A null mail yields an empty array instead of a TLV.
		if (mail == null) {
			return ArrayUtils.EMPTY_BYTE_ARRAY;
		}
		ByteArrayOutputStreamEx bytesOut = new ByteArrayOutputStreamEx();
		serializeMail(bytesOut, mail);
		return bytesOut.toByteArray();
	}

	public static int serializeMail(ByteArrayOutputStreamEx bytesOut, Mail mail)
			throws IOException {
		// Returns 0 when nothing was written, so the result can be added to a running length.
		if (bytesOut == null || mail == null) {
			return 0;
		}

		DataOutputStream dataOut = new DataOutputStream(bytesOut);
		// Write tag
		int tlvTagWritePos = bytesOut.size();
		dataOut.writeShort(TagEnum.MAIL.getTag());

		// Write temporary tlv length
		int tlvLengthWritePos = bytesOut.size();
		dataOut.writeInt(-1);

		int valueLength = 0;

		// Each call's return value is added to valueLength, and the total goes into the patched
		// length field; for example, 8 plus 20 gives a length of 28 and a return value of 34 with
		// the 6-byte prefix.
		valueLength += TlvFieldSerializationUtils.serializeVariableLengthString(
				bytesOut, TagEnum.TYPE, mail.getType(),
				LengthEnum.VLEN_TYPE_MAX.getLength());

		valueLength += TlvFieldSerializationUtils.serializeVariableLengthString(
				bytesOut, TagEnum.MAIL_ADDRESS, mail.getMailAddress(),
				LengthEnum.VLEN_MAIL_ADDRESS_MAX.getLength());
		
		// Write back value length
		bytesOut.write(ByteArrayUtils.int2byteArray(valueLength),
				tlvLengthWritePos);
		
		return bytesOut.size() - tlvTagWritePos;
	}

	private static Mail deserialzeMail(DataInputStream dataIn)
			throws IOException {
		Mail mail = new Mail();
		// Reads until the stream is exhausted or no further field parses; sub-fields with other
		// tags are ignored.
		while ((dataIn.available() > 0)) {
			TlvField<byte[]> subField = TlvFieldSerializationUtils
					.deserialize(dataIn);
			if (subField == null) {
				break;
			}
			if (TagEnum.TYPE.equals(subField.getTag())) {
				mail.setType(TlvFieldSerializationUtils.deserializeString(subField));
			} else if (TagEnum.MAIL_ADDRESS.equals(subField.getTag())) {
				mail.setMailAddress(TlvFieldSerializationUtils.deserializeString(subField));
			}
		}
		return mail;
	}

	public static TlvField<Mail> deserializeMail(byte[] tlvBytes)
			throws IOException {
		TlvField<Mail> tlvField = null;
		// Input shorter than the TLV prefix gives null instead of reaching the reads below.
		if (tlvBytes != null
				&& tlvBytes.length >= LengthEnum.TLV_PREFIX.getLength()) {
			tlvField = new TlvField<Mail>();
			DataInputStream dataIn = new DataInputStream(
					new ByteArrayInputStream(tlvBytes));
			tlvField.setTag(TagEnum.getTag(dataIn.readShort()));
			tlvField.setLength(dataIn.readInt());

			// Sub-fields are parsed from all remaining bytes, not only the number given by the
			// stored length.
			tlvField.setValue(deserialzeMail(dataIn));
		}
		return tlvField;
	}

	public static Mail deserializeMail(TlvField<byte[]> tlvField)
			throws IOException {
		Mail value = null;
		// Only a value array whose size equals the declared non-negative length is parsed;
		// otherwise the result is null.
		if (tlvField != null && tlvField.getLength() != null
				&& tlvField.getLength() >= 0 && tlvField.getValue() != null
				&& tlvField.getValue().length == tlvField.getLength()) {
			DataInputStream dataIn = new DataInputStream(
					new ByteArrayInputStream(tlvField.getValue()));

			value = deserialzeMail(dataIn);
		}
		return value;
	}

}
