/*
 * Carries the answer to a create-contact-group request: a result code, the id of the group and its
 * modification time. serializeBody writes the result as a bare integer before the TLV fields for
 * group id and timestamp. deserializeBody reads them back in that same order, so the leading
 * integer must come first. The timestamp crosses the wire as a fixed-length string made by the
 * inherited date helpers.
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

/** 
 * Message body fields:
 *	序号	消息体字段			说明
 *	1	result			操作结果 (plain integer, not a TLV field)
 *	2	groupId			组ID
 *	3	modifyTimestamp	修改时间
 */
public class AddContactGroupResp extends E9ABMessage implements ResultMessage {
	private static final long serialVersionUID = 3353088444865465926L;

	private E9ABResultCode result;

	private Integer groupId;

	private Date modifyTimestamp;

	public AddContactGroupResp() {
		super(0x81000202);
	}

	public AddContactGroupResp(MessageHeader messageHeader) {
		super(messageHeader);
	}

	@Override
	public E9ABResultCode getResult() {
		return result;
	}

	@Override
	public void setResult(E9ABResultCode result) {
		this.result = result;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public Date getModifyTimestamp() {
		return modifyTimestamp;
	}

	public void setModifyTimestamp(Date modifyTimestamp) {
		this.modifyTimestamp = modifyTimestamp;
	}
	@Override
	public String toString() {
		// Prints only non-null fields; each of the first two is followed by ", " whether or not a
		// later field follows.
		StringBuilder builder = new StringBuilder();
		builder.append("AddContactGroupResp [");
		if (result != null) {
			builder.append("result=");
			builder.append(result);
			builder.append(", ");
		}
		if (groupId != null) {
			builder.append("groupId=");
			builder.append(groupId);
			builder.append(", ");
		}
		if (modifyTimestamp != null) {
			builder.append("modifyTimestamp=");
			builder.append(modifyTimestamp);
		}
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if (bytesOut == null) {
			return;
		}

		// Set result before serializing, because its code is written raw with no tag or length.
		bytesOut.write(ByteArrayUtils.int2byteArray(result.getCode()));
		TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.GROUP_ID, groupId);
		// The date is converted by getDateString and written at the fixed timestamp length rather
		// than as a variable-length string.
		TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, TagEnum.MODIFY_TIMESTAMP,  getDateString(modifyTimestamp), LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength());
	}

	@Override
	public void deserializeBody(InputStream messageBody) throws Exception {
		if (messageBody == null) {
			return;
		}

		// The result fills exactly LengthEnum.INTEGER bytes at the head of the body. It must be
		// read before the TLV loop so that the loop starts at the first tag.
		byte[] result_byte = new byte[LengthEnum.INTEGER.getLength()];
		messageBody.read(result_byte);
		this.result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(result_byte));

		// The remaining TLV fields may arrive in any order; unknown tags are skipped, and a
		// repeated tag keeps its last value.
		while (messageBody.available() > 0) {
			TlvField<byte[]> tlvField = null;
			tlvField = TlvFieldSerializationUtils.deserialize(messageBody);

			if (tlvField == null) {
				break;
			}

			if (TagEnum.GROUP_ID.equals(tlvField.getTag())) {
				groupId = TlvFieldSerializationUtils.deserializeInteger(tlvField);
			}
			else if (TagEnum.MODIFY_TIMESTAMP.equals(tlvField.getTag())) {
				modifyTimestamp = getDate(TlvFieldSerializationUtils.deserializeString(tlvField));
			}
		}
	}
}
