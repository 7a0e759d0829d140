/*
 * Encodes and decodes a request to fetch contacts asynchronously under a parent. The parent is
 * either a contact group or an organization, identified by ID. The request also carries a
 * timestamp and the number of results wanted. The parent type goes first as one raw byte; the
 * other values follow as TLVs that are matched by tag when decoding.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.E9ABEntityType;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * 异步获取联系人，Request
 */
@Deprecated
public class AsyncGetContactsReq extends E9ABMessage {

	private static final long serialVersionUID = -8516462763048340263L;
	
	/**
	 * Header, one type byte, the parent-ID integer TLV, a TLV prefix with the fixed timestamp
	 * length, and the result-count integer TLV: the four items serializeBody writes.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.BYTE.getLength() + LengthEnum.INTEGER_TLV.getLength()
									   + LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_TIMESTAMP.getLength()
									   + LengthEnum.INTEGER_TLV.getLength();

	/**
	 * 父类型
	 */
	private E9ABEntityType parentType;
	
	/**
	 * 父类型ID
	 */
	private Integer parentId;
	
	/**
	 * Timestamp
	 */
	private Date timestamp;

	/**
	 * 异步结果条数
	 */
	private Integer asyncResultCount = 1;

	public AsyncGetContactsReq() {
		super(285212729);
	}

	public AsyncGetContactsReq(MessageHeader header) {
		super(header);
	}

	public E9ABEntityType getParentType() {
		return parentType;
	}

	public void setParentType(E9ABEntityType parentType) {
		this.parentType = parentType;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public Integer getAsyncResultCount() {
		return asyncResultCount;
	}

	public void setAsyncResultCount(Integer asyncResultCount) {
		this.asyncResultCount = asyncResultCount;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		// Parent type
		if (E9ABEntityType.CONTACT_GROUP.equals(parentType)) {
			bytesOut.write(0);
		} else if (E9ABEntityType.ORGANIZATION.equals(parentType)) {
			bytesOut.write(1);
		} else {
			throw new IOException();
		}

		// Parent ID
		TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.PARENT_ID, parentId);

		// Timestamp
		TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, TagEnum.TIMESTAMP, getDateString(timestamp), LengthEnum.VLEN_TIMESTAMP.getLength());

		// Async result count
		TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.ASYNC_RESULT_COUNT, asyncResultCount);
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		// Parent type
		int typeValue = in.read();
		if (typeValue == 0) {
			this.parentType = E9ABEntityType.CONTACT_GROUP;
		} else if (typeValue == 1) {
			this.parentType = E9ABEntityType.ORGANIZATION;
		} else {
			throw new IOException();
		}

		// TLV field
		while (in.available() > 0) {
			TlvField<byte[]> oneField = TlvFieldSerializationUtils.deserialize(in);
			if (oneField == null) {
				break;
			}
			// TLVs may arrive in any order; parentId or timestamp stays null when its TLV is
			// absent.
			if (TagEnum.PARENT_ID.equals(oneField.getTag())) {
				// Parent ID
				this.parentId = TlvFieldSerializationUtils.deserializeInteger(oneField);
			} else if (TagEnum.TIMESTAMP.equals(oneField.getTag())) {
				// Timestamp
				this.timestamp = getDate(TlvFieldSerializationUtils.deserializeString(oneField));
			} else if (TagEnum.ASYNC_RESULT_COUNT.equals(oneField.getTag())) {
				this.asyncResultCount = TlvFieldSerializationUtils.deserializeInteger(oneField);
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}

}
