/*
 * Holds an instant-messaging entry, a type and an account, and converts it to and from a nested
 * TLV field tagged IM. Serialization writes a tag and a placeholder length, appends the TYPE and
 * IM_ACCOUNT sub-fields, then patches the length with the sub-fields' size. The deserializers read
 * sub-fields until the input ends and keep only the two known tags.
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

public class Im {
	
	private String type;
	
	private String imAccount;
	
	/**
	 * Wire values for the type field; setType accepts any string, and these constants are not
	 * enforced.
	 */
	public static final String QQ = "0";
	
	public static final String MSN = "1";
	
	public static final String SKYPE = "2";
	
	public static final String FETION = "3";

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImAccount() {
		return imAccount;
	}

	public void setImAccount(String imAccount) {
		this.imAccount = imAccount;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(Im.class.getSimpleName()).append(" [");
		if (type != null) {
			builder.append("type=").append(type).append(", ");
		}
		if (imAccount != null) {
			builder.append("imAccount=").append(imAccount);
		}
		builder.append("]");
		return builder.toString();
	}
	
	//
	// Static utility methods
	//
	public static byte[] serializeIm(Im im) throws IOException {
		// A null entry serializes to zero bytes rather than to an empty TLV.
		if (im == null) {
			return ArrayUtils.EMPTY_BYTE_ARRAY;
		}
		ByteArrayOutputStreamEx bytesOut = new ByteArrayOutputStreamEx();
		serializeIm(bytesOut, im);
		return bytesOut.toByteArray();
	}

	public static int serializeIm(ByteArrayOutputStreamEx bytesOut, Im im)
			throws IOException {
		if (bytesOut == null || im == null) {
			return 0;
		}

		DataOutputStream dataOut = new DataOutputStream(bytesOut);
		// Write tag
		int tlvTagWritePos = bytesOut.size();
		dataOut.writeShort(TagEnum.IM.getTag());

		// Write temporary tlv length
		int tlvLengthWritePos = bytesOut.size();
		// Placeholder that fills the 4-byte length slot; it is overwritten once the value size is
		// known.
		dataOut.writeInt(-1);

		int valueLength = 0;

		valueLength += TlvFieldSerializationUtils.serializeVariableLengthString(
				bytesOut, TagEnum.TYPE, im.getType(),
				LengthEnum.VLEN_TYPE_MAX.getLength());

		valueLength += TlvFieldSerializationUtils.serializeVariableLengthString(
				bytesOut, TagEnum.IM_ACCOUNT, im.getImAccount(),
				LengthEnum.VLEN_IM_ACCOUNT_MAX.getLength());
		
		// Write back value length
		bytesOut.write(ByteArrayUtils.int2byteArray(valueLength),
				tlvLengthWritePos);
		
		// Tag (2 bytes) plus length (4 bytes) plus sub-fields; for example, sub-fields of 10 and
		// 14 bytes give a patched length of 24 and a return value of 30.
		return bytesOut.size() - tlvTagWritePos;
	}

	private static Im deserialzeIm(DataInputStream dataIn)
			throws IOException {
		Im im = new Im();
		// Stops at the end of input or when no field parses; unknown tags are skipped, and a
		// repeated tag overwrites the earlier value.
		while ((dataIn.available() > 0)) {
			TlvField<byte[]> subField = TlvFieldSerializationUtils
					.deserialize(dataIn);
			if (subField == null) {
				break;
			}
			if (TagEnum.TYPE.equals(subField.getTag())) {
				im.setType(TlvFieldSerializationUtils.deserializeString(subField));
			} else if (TagEnum.IM_ACCOUNT.equals(subField.getTag())) {
				im.setImAccount(TlvFieldSerializationUtils.deserializeString(subField));
			}
		}
		return im;
	}

	public static TlvField<Im> deserializeIm(byte[] tlvBytes)
			throws IOException {
		TlvField<Im> tlvField = null;
		if (tlvBytes != null
				&& tlvBytes.length >= LengthEnum.TLV_PREFIX.getLength()) {
			tlvField = new TlvField<Im>();
			DataInputStream dataIn = new DataInputStream(
					new ByteArrayInputStream(tlvBytes));
			// The length read here is stored but does not bound parsing; the sub-fields are read
			// from all bytes left in the array.
			tlvField.setTag(TagEnum.getTag(dataIn.readShort()));
			tlvField.setLength(dataIn.readInt());

			tlvField.setValue(deserialzeIm(dataIn));
		}
		return tlvField;
	}

	public static Im deserializeIm(TlvField<byte[]> tlvField)
			throws IOException {
		Im value = null;
		// Returns null unless the declared length is present, non-negative and equal to the value
		// array's size.
		if (tlvField != null && tlvField.getLength() != null
				&& tlvField.getLength() >= 0 && tlvField.getValue() != null
				&& tlvField.getValue().length == tlvField.getLength()) {
			DataInputStream dataIn = new DataInputStream(
					new ByteArrayInputStream(tlvField.getValue()));

			value = deserialzeIm(dataIn);
		}
		return value;
	}

}
