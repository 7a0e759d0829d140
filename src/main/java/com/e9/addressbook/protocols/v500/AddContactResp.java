/*
 * Encodes and decodes the reply to an add-contact request. The reply is a result code integer with
 * no tag, followed by TLVs carrying the new contact ID and the modification time as a fixed-length
 * date string. Dates pass through the inherited getDateString and getDate. totalLengthLimit
 * reports the size of a body holding both TLVs.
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
 * 添加联系人应答。
 */
@Deprecated
public class AddContactResp extends E9ABMessage {
	
	private static final long serialVersionUID = -3485845799331292359L;
	
	// DO NOT change this.
	private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength() + LengthEnum.INTEGER_TLV.getLength()
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength();

	/**
	 * 应答结果
	 */
	private E9ABResultCode result;
	
	/**
	 * Contact ID
	 */
	private Integer contactId;
	
	/**
	 * 修改时刻
	 */
	private Date modifyTimestamp;
		
	public AddContactResp() {
		super(-2130706410);
	}

	public AddContactResp(MessageHeader header) {
		super(header);
	}

	public E9ABResultCode getResult() {
		return result;
	}

	public void setResult(E9ABResultCode result) {
		this.result = result;
	}

	public Integer getContactId() {
		return contactId;
	}

	public void setContactId(Integer id) {
		this.contactId = id;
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
		builder.append("AddContactResp [");
		if (result != null) {
			builder.append("result=").append(result);
		}
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		// A null stream writes nothing; otherwise result must be non-null, since its code is read
		// unconditionally and goes first.
		if (bytesOut != null) {
			// Result
			bytesOut.write(ByteArrayUtils.int2byteArray(result.getCode()));

			// Contact ID
			TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.CONTACT_ID, contactId);

			// Modify timestamp
			TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, TagEnum.MODIFY_TIMESTAMP, getDateString(modifyTimestamp), LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength());
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			// Result
			byte[] intBuffer = new byte[LengthEnum.INTEGER.getLength()];
			// The result is read as plain bytes before the TLV loop because serializeBody writes
			// it without a tag.
			in.read(intBuffer);
			this.result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(intBuffer));

			// TLV fields
			while (in.available() > 0) {
				TlvField<byte[]> oneField = TlvFieldSerializationUtils.deserialize(in);
				if (oneField == null) {
					break;
				}
				// Tags other than contact ID and modify timestamp are consumed and ignored; a
				// field whose TLV is absent stays null.
				if (TagEnum.CONTACT_ID.equals(oneField.getTag())) {
					// Contact ID
					this.contactId = TlvFieldSerializationUtils.deserializeInteger(oneField);
				} else if (TagEnum.MODIFY_TIMESTAMP.equals(oneField.getTag())) {
					// Modify timestamp
					this.modifyTimestamp = getDate(TlvFieldSerializationUtils.deserializeString(oneField));
				}
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
}
