/*
 * Carries the reply to a private-contacts request: a result code, a timestamp and zero or more
 * private contacts. The body starts with the result code as raw integer bytes with no TLV wrapper.
 * It is followed by the timestamp TLV and one PRIVATE_CONTACT TLV per contact, each written and
 * parsed by V502PrivateContact. deserializeBody therefore reads a block of exactly
 * LengthEnum.INTEGER bytes before it loops over TLV fields. getResult and setResult implement
 * ResultMessage.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Contact;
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

/**
 * 获取私有联系人响应消息。
 * 
 * <pre>
 * <p>协议结构：</p>
 * 
 *   +--------------------------+
 *   | 消息头 | 结果码 | ... 具体数据 | 
 *   +--------------------------+
 * 
 *   +-----------------------------------------------------------+
 *   | 时间戳：TLV定长字符串[ | 私有联系人：TLV字节数组... ] | ... 具体数据 | 
 *   +-----------------------------------------------------------+
 * </pre>
 * 
 */
public class GetPrivateContactsResp extends E9ABMessage implements ResultMessage {

	private static final long serialVersionUID = -7028309133418454057L;

	/**
	 * 结果
	 * 
	 * @see #getResult()
	 */
	private E9ABResultCode result;
	
	/**
	 * 联系人列表。
	 * @see com.e9.addressbook.constants.TagEnum#PRIVATE_CONTACT
	 */
	private List<Contact> contactList;
	
	/**
	 * 时间戳。
	 * @see com.e9.addressbook.constants.LengthEnum#VLEN_TIMESTAMP
	 * @see com.e9.addressbook.constants.TagEnum#TIMESTAMP
	 */
	private Date timestamp;
	
	/**
	 * C'tor.
	 */
	public GetPrivateContactsResp() {
		// Supplies this response's command identifier to the base class; the header constructor
		// wraps a header that already exists instead.
		super(-2130705903);
	}
	
	/**
	 * C'tor.
	 */
	public GetPrivateContactsResp(MessageHeader header) {
		super(header);
	}
	
	/**
	 * 获取结果。
	 * 
	 * @return 获取结果。
	 * @see #result
	 */
	@Override
	public E9ABResultCode getResult() {
		return result;
	}

	/**
	 * 设置结果。
	 * 
	 * @param result 要设置的结果。
	 */
	@Override
	public void setResult(E9ABResultCode result) {
		this.result = result;
	}
	
	/**
	 * 获取联系人列表。
	 * 
	 * @return 联系人列表。
	 */
	public List<Contact> getContactList() {
		// Returns the list field itself. After deserialization it is still null if the body held
		// no PRIVATE_CONTACT field, unless setContactList was called earlier.
		return contactList;
	}

	/**
	 * 设置联系人列表。
	 * 
	 * @param contactList 要设置的联系人列表。
	 */
	public void setContactList(List<Contact> contactList) {
		this.contactList = contactList;
	}

	/**
	 * 获取时间戳。
	 * 
	 * @return 时间戳。
	 * @see #timestamp
	 */
	public Date getTimestamp() {
		return timestamp;
	}

	/**
	 * 设置时间戳。
	 * 
	 * @param timestamp 要设置的时间戳。
	 */
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}
	
	/**
	 * toString()
	 */
	@Override
	public String toString() {
		// The contact list is left out of this text, so the output length does not grow with the
		// number of contacts.
		StringBuilder sb = new StringBuilder();
		sb.append("GetPrivateContactsResp [");
		if(this.result != null) {
			sb.append("result=").append(this.result).append(", ");
		}
		if(this.timestamp != null) {
			sb.append("timestamp=").append(this.timestamp);
		}
		sb.append("]");
		return sb.toString();
	}
	
	// ------------------------------------------------------------------------
	// serialize & deserialize
	// ------------------------------------------------------------------------
	
	/**
	 * 串行化消息体。
	 */
	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		// The result code goes first as plain integer bytes with no tag or length. result must be
		// set before this call, because its code is read without a null check.
		if(bytesOut != null) {
			// 结果 -> 整型
			bytesOut.write(ByteArrayUtils.int2byteArray(this.result.getCode()));
			// 时间戳 -> TLV 定长字符串
			TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, TagEnum.TIMESTAMP, super.getDateString(this.timestamp), LengthEnum.VLEN_TIMESTAMP.getLength());
			// 联系人列表 -> TLV 字节数组 * n
			if(this.contactList != null) {
				// Each contact becomes its own TLV in list order. A null list and an empty list
				// both write no contact fields.
				for(Contact pcModel : this.contactList) {
					V502PrivateContact.serializePrivateContact(bytesOut, pcModel);
				}
			}
		}
	}

	/**
	 * 反串行化消息体。
	 */
	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if(in != null) {
			// 结果
			byte[] resultBytes = new byte[LengthEnum.INTEGER.getLength()];
			// Fills a buffer of LengthEnum.INTEGER bytes with the leading result code before any
			// TLV is parsed. This matches the untagged integer written by serializeBody.
			in.read(resultBytes);
			// E9ABResultCode.get maps the numeric code back to its constant.
			this.result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(resultBytes));
			// 反串行化时间戳和私有联系人
			TlvField<byte[]> tlv = null;
			while(in.available() > 0) {
				tlv = TlvFieldSerializationUtils.deserialize(in);
				if(tlv == null) {
					break;
				} else if (TagEnum.TIMESTAMP.equals(tlv.getTag())) {
					this.timestamp = super.getDate(TlvFieldSerializationUtils.deserializeString(tlv));
				} else if(TagEnum.PRIVATE_CONTACT.equals(tlv.getTag())) {
					// The list is created on the first contact, so a reply without contacts leaves
					// contactList null rather than empty.
					if(this.contactList == null) {
						this.contactList = new ArrayList<Contact>();
					}
					// Contacts are appended in the order they appear on the wire.
					this.contactList.add(V502PrivateContact.deserializeContact(tlv));
				}
			}
		}
	}

}
