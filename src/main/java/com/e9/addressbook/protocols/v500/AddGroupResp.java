/*
 * Encodes and decodes the reply to an add-group request. The reply is an untagged result code
 * integer, then TLVs for the new group ID and the modification timestamp. Timestamps go through
 * the inherited getDateString and getDate. Decoding matches TLVs by tag and skips any it does not
 * know.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;
import java.util.Date;

/**
 * 添加组应答消息。
 */
@Deprecated
public class AddGroupResp extends E9ABMessage {

	private static final long serialVersionUID = 6744271800278048723L;
	
	// DO NOT CHANGE THIS!
	private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength() + LengthEnum.INTEGER_TLV.getLength()
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength();

	/**
	 * 应答结果
	 */
	private E9ABResultCode result;

	/**
	 * 组ID
	 */
	private Integer groupId;
	
	/**
	 * 修改时刻
	 */
	private Date modifyTimestamp;

	public AddGroupResp() {
		super(-2130706416);
	}

	public AddGroupResp(MessageHeader header) {
		super(header);
	}

	public E9ABResultCode getResult() {
		return result;
	}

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
		StringBuilder builder = new StringBuilder();
		builder.append("AddGroupResp [");
		if (result != null) {
			builder.append("result=").append(result).append(", ");
		}
		if (groupId != null) {
			builder.append("groupId=").append(groupId).append(", ");
		}
		if (modifyTimestamp != null) {
			builder.append("modifyTimestamp=").append(modifyTimestamp);
		}
		builder.append("]");
		return builder.toString();
	}

	/**
	 * result must be non-null because its code is read unconditionally; it is written first
	 * without a tag, which is why deserializeBody reads it before the TLV loop.
	 */
	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		// Result
		bytesOut.write(ByteArrayUtils.int2byteArray(result.getCode()));

		// Group ID
		TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.GROUP_ID, groupId);

		// Modify timestamp
		TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, TagEnum.MODIFY_TIMESTAMP, getDateString(modifyTimestamp), LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength());
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		// Result
		byte[] intBuffer = new byte[LengthEnum.INTEGER.getLength()];
		in.read(intBuffer);
		this.result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(intBuffer));

		// TLV fields
		while (in.available() > 0) {
			TlvField<byte[]> oneField = TlvFieldSerializationUtils.deserialize(in);
			if (oneField == null) {
				break;
			}
			if (TagEnum.GROUP_ID.equals(oneField.getTag())) {
				// Group ID
				this.groupId = TlvFieldSerializationUtils.deserializeInteger(oneField);
			} else if (TagEnum.MODIFY_TIMESTAMP.equals(oneField.getTag())) {
				// Modify timestamp
				this.modifyTimestamp = getDate(TlvFieldSerializationUtils.deserializeString(oneField));
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
}
