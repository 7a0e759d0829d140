/*
 * Carries the outcome of moving an organizational contact, made of a result code and a
 * modification timestamp. The body begins with the result code as a bare integer with no tag,
 * followed by the timestamp as a tagged TLV string. deserializeBody must therefore consume that
 * integer before it enters the tag loop. The length limit covers the header, that integer, and one
 * TLV prefix plus the fixed timestamp length.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.ResultMessage;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;
import java.util.Date;

public class MoveOrganizationalContactResp extends E9ABMessage implements ResultMessage {

	private static final long serialVersionUID = 8228475483267550019L;

	private static final int LEN_LIMIT = MessageHeader.LENGTH
			+ LengthEnum.INTEGER.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength();

	private E9ABResultCode result;
	private Date modifyTimestamp;

	public MoveOrganizationalContactResp() {
		super(-2130706154);
	}

	public MoveOrganizationalContactResp(MessageHeader header) {
		super(header);
	}

	@Override
	public E9ABResultCode getResult() {
		return result;
	}

	@Override
	public void setResult(E9ABResultCode result) {
		this.result = result;
	}

	public Date getModifyTimestamp() {
		return modifyTimestamp;
	}

	public void setModifyTimestamp(Date modifyTimestamp) {
		this.modifyTimestamp = modifyTimestamp;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MoveOrganizationalContactResp [");
		if (result != null) {
			builder.append("result=").append(result);
		}
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		if (out != null) {
			// result must be set before serializing, because a null result fails on getCode(). The
			// code is written without a tag, so a reader finds it only by its position at the
			// start of the body.
			out.write(ByteArrayUtils.int2byteArray(result.getCode()));
			// The timestamp is turned into text by the inherited getDateString and written at the
			// fixed VLEN_MODIFY_TIMESTAMP length.
			TlvFieldSerializationUtils.serializeFixedLengthString(
					out,
					TagEnum.MODIFY_TIMESTAMP,
					getDateString(modifyTimestamp),
					LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength());
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			// Reads exactly LengthEnum.INTEGER bytes to recover the untagged result code that
			// serializeBody writes first; all remaining bytes are tagged fields.
			byte[] resultBytes = new byte[LengthEnum.INTEGER.getLength()];
			in.read(resultBytes);
			result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(resultBytes));
			while (in.available() > 0) {
				TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(in);
				if (tlvField == null) {
					break;
				} else if (TagEnum.MODIFY_TIMESTAMP.equals(tlvField.getTag())) {
					// The inherited getDate turns the timestamp text back into a Date, the
					// counterpart of getDateString used when writing. Any other tag is skipped.
					modifyTimestamp = getDate(TlvFieldSerializationUtils.deserializeString(tlvField));
				}
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}

}
