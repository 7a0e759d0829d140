/*
 * Carries the contact-group reply: a result code, a timestamp and zero or more contact groups. The
 * body starts with the result code as a raw integer, not wrapped in a TLV, followed by a TIMESTAMP
 * TLV and one CONTACT_GROUP TLV per group. V502ContactGroup encodes and decodes each group, so the
 * group layout lives there. On decode the result code is consumed first, and the remaining TLVs
 * are dispatched by tag.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.ContactGroup;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.ResultMessage;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetContactGroupsResp extends E9ABMessage implements ResultMessage {
	private static final long serialVersionUID = -1991249073581984835L;
	private E9ABResultCode result;
	private Date timestamp;
	/**
	 * Stays null when no groups were set or received; this class never replaces it with an empty
	 * list.
	 */
	private List<ContactGroup> contactGroupList;

	public GetContactGroupsResp() {
		super(-2130705915);
	}

	/**
	 * 反序列化网络包使用
	 * 
	 * @param header
	 */
	public GetContactGroupsResp(MessageHeader header) {
		super(header);
	}

	public E9ABResultCode getResult() {
		return result;
	}

	public void setResult(E9ABResultCode result) {
		this.result = result;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public List<ContactGroup> getContactGroupList() {
		return contactGroupList;
	}

	public void setContactGroupList(List<ContactGroup> contactGroupList) {
		this.contactGroupList = contactGroupList;
	}

	@Override
	public String toString() {
		// Shows the result and timestamp only when they are non-null; the group list is never
		// printed.
		StringBuilder builder = new StringBuilder();
		builder.append("GetContactGroupsResp [");
		if (result != null) {
			builder.append("result=").append(result).append(", ");
		}
		if (timestamp != null) {
			builder.append("timestamp=").append(timestamp);
		}
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		if (out != null) {
			// result must be non-null here. Writing it first keeps the layout the decoder expects,
			// since deserializeBody reads this integer before any TLV.
			out.write(ByteArrayUtils.int2byteArray(result.getCode()));
			TlvFieldSerializationUtils.serializeFixedLengthString(out, TagEnum.TIMESTAMP, this.getDateString(this.timestamp), LengthEnum.VLEN_TIMESTAMP.getLength());
			// A null list writes no group TLVs, so the body ends after the timestamp. An empty
			// list gives the same bytes.
			if (this.contactGroupList != null) {
				for (ContactGroup contactGroup : this.contactGroupList) {
					V502ContactGroup.serializeContactGroup(out, contactGroup);
				}
			}
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			byte[] data = new byte[LengthEnum.INTEGER.getLength()];
			in.read(data);
			this.result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(data));
			while (in.available() > 0) {
				TlvField<byte[]> tlvField = TlvFieldSerializationUtils
						.deserialize(in);

				if (null == tlvField) {
					break;
				}

				if (TagEnum.TIMESTAMP.equals(tlvField.getTag())) {
					this.timestamp = this.getDate(TlvFieldSerializationUtils
							.deserializeString(tlvField));
				} else if (TagEnum.CONTACT_GROUP.equals(tlvField.getTag())) {
					// The list is created on the first group, so a reply with no CONTACT_GROUP
					// fields leaves it null rather than empty. Groups keep their wire order.
					if (this.contactGroupList == null) {
						this.contactGroupList = new ArrayList<ContactGroup>();
					}
					this.contactGroupList.add(V502ContactGroup.deserializeContactGroup(tlvField));
				}
			}
		}
	}
}
