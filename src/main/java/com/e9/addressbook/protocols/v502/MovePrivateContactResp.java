/*
 * Carries the outcome of moving a private contact, made of a result code and the time of
 * modification. The body is the result code as a bare, untagged integer, followed by a tagged
 * timestamp TLV. Reading mirrors that order, taking the fixed-width integer first and then
 * scanning tags. The body layout and the length limit match those of
 * MoveOrganizationalContactResp.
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

public class MovePrivateContactResp extends E9ABMessage implements ResultMessage {

	private static final long serialVersionUID = 1124078855442820133L;

	private static final int LEN_LIMIT = MessageHeader.LENGTH
			+ LengthEnum.INTEGER.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength();

	private E9ABResultCode result;
	private Date modifyTimestamp;

	public MovePrivateContactResp() {
		super(-2130705911);
	}

	public MovePrivateContactResp(MessageHeader header) {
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
		// Null fields are left out of the text, so an empty message prints only the label and
		// brackets.
		StringBuilder builder = new StringBuilder();
		builder.append("ModifyPrivateContactResp [");
		if (result != null) {
			builder.append("result=").append(result).append(", ");
		}
		if (modifyTimestamp != null) {
			builder.append("modifyTimestamp=").append(modifyTimestamp);
		}
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		if (out != null) {
			// A null result throws on getCode(), so set it before serializing. The timestamp
			// follows as a fixed-length TLV string produced by the inherited getDateString.
			out.write(ByteArrayUtils.int2byteArray(result.getCode()));
			TlvFieldSerializationUtils.serializeFixedLengthString(out, TagEnum.MODIFY_TIMESTAMP, getDateString(modifyTimestamp), LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength());
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			byte[] resultBytes = new byte[LengthEnum.INTEGER.getLength()];
			// This read must run before the tag loop, because the result code has no tag by which
			// the loop could find it.
			in.read(resultBytes);
			result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(resultBytes));
			while (in.available() > 0) {
				TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(in);
				if (tlvField == null) {
					break;
				} else if (TagEnum.MODIFY_TIMESTAMP.equals(tlvField.getTag())) {
					// Only the timestamp tag is recognised; any other tag is read and ignored.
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
