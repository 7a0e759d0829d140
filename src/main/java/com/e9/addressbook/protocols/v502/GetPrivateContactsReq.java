/*
 * Carries a request for a user account's private contacts, optionally narrowed to one contact ID,
 * and converts it to and from the TLV message body. serializeBody writes the account, timestamp
 * and contact ID fields in that order. deserializeBody reads TLV fields while the stream reports
 * bytes available, assigns each one by its tag in whatever order they arrive, and ignores unknown
 * tags. The timestamp travels as a fixed-length string built and parsed by the base class's date
 * helpers. totalLengthLimit reports a fixed ceiling summed from the LengthEnum sizes.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;
import java.util.Date;

/**
 * 获取私有联系人请求消息。
 * 
 * <pre>
 * <p>协议结构：</p>
 *   +-----------------------------------------------+
 *   | 消息头 | 用户帐号：TLV字节数组 | 时间戳：TLV定长字符串 | 联系人ID：TLV整型 |
 *   +-----------------------------------------------+
 * </pre>
 * 
 */
public class GetPrivateContactsReq extends E9ABMessage {

	private static final long serialVersionUID = 3229536461447482334L;
	
	/**
	 * 账号。
	 * @see com.e9.addressbook.constants.LengthEnum#VLEN_ACCOUNT_MAX
	 * @see com.e9.addressbook.constants.TagEnum#ACCOUNT
	 */
	private String account;
	
	/**
	 * 联系人ID。
	 * @see com.e9.addressbook.constants.TagEnum#CONTACT_ID
	 */
	private Integer contactId;
	
	/**
	 * 时间戳。
	 * @see com.e9.addressbook.constants.LengthEnum#VLEN_TIMESTAMP
	 * @see com.e9.addressbook.constants.TagEnum#TIMESTAMP
	 */
	private Date timestamp;
	
	/**
	 * C'tor.
	 */
	public GetPrivateContactsReq() {
		// Passes this message's command identifier to the base class; the other constructor builds
		// the message around a header that already exists.
		super(285213201);
	}

	/**
	 * C'tor.
	 */
	public GetPrivateContactsReq(MessageHeader header) {
		super(header);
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
	 * 获取联系人ID。
	 * 
	 * <pre>
	 * 指定联系人时，为指定联系人ID；
	 * 未指定时，值为null。
	 * </pre>
	 * 
	 * @return 联系人ID，指定返回具体的值，未指定返回null。
	 * @see #contactId
	 */
	public Integer getContactId() {
		return contactId;
	}

	/**
	 * 设置联系人ID。
	 * 
	 * @param contactId 要设置的联系人ID。
	 */
	public void setContactId(Integer contactId) {
		this.contactId = contactId;
	}

	/**
	 * 获取账号。
	 * 
	 * @return 账号。
	 * @see #account
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * 设置账号。
	 * 
	 * @param account 要设置的账号。
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	// ------------------------------------------------------------------------
	// serialize & deserialize
	// ------------------------------------------------------------------------
	
	/**
	 * 串行化消息体。
	 */
	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		// A null stream makes serialization do nothing rather than fail. The call order here fixes
		// the wire order: account first, capped at VLEN_ACCOUNT_MAX, then the timestamp string at
		// the fixed VLEN_TIMESTAMP length, then the contact ID as an integer TLV.
		if(bytesOut != null) {
			// 账号
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.ACCOUNT, this.account, LengthEnum.VLEN_ACCOUNT_MAX.getLength());
			// 时间戳
			TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, TagEnum.TIMESTAMP, super.getDateString(this.timestamp), LengthEnum.VLEN_TIMESTAMP.getLength());
			// 联系人ID
			TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.CONTACT_ID, this.contactId);
		}
	}

	/**
	 * 反串行化消息体。
	 */
	@Override
	public void deserializeBody(InputStream in) throws Exception {
		// A null stream leaves every field unchanged.
		if(in != null) {
			TlvField<byte[]> tlv = null;
			// The end of the body is detected only through available(), so the loop relies on it
			// reporting the bytes still unread.
			while(in.available() > 0) {
				tlv = TlvFieldSerializationUtils.deserialize(in);
				// A null field from the utility ends parsing early, and fields read before it keep
				// their values. Tags not matched below are skipped silently, and a repeated tag
				// overwrites the earlier value.
				if(tlv == null) {
					break;
				} else if(TagEnum.ACCOUNT.equals(tlv.getTag())) {
					this.account = TlvFieldSerializationUtils.deserializeString(tlv);
				} else if(TagEnum.TIMESTAMP.equals(tlv.getTag())) {
					// getDate is the counterpart of the getDateString call used in serializeBody,
					// turning the fixed-length string back into a Date.
					this.timestamp = super.getDate(TlvFieldSerializationUtils.deserializeString(tlv));
				} else if(TagEnum.CONTACT_ID.equals(tlv.getTag())) {
					this.contactId = TlvFieldSerializationUtils.deserializeInteger(tlv);
				}
			}
		}
	}
	
	// ------------------------------------------------------------------------
	// verify
	// ------------------------------------------------------------------------
	
	/**
	 * 消息长度的最大限制：
	 * <pre>
	 * 		消息头长度<br />
	 * 	+ 	TLV预留字节长度<br />
	 * 	+ 	ACCOUNT最大字节长度<br />
	 * 	+ 	TLV预留字节长度<br />
	 * 	+ 	TIMESTAMP最大字节长度<br />
	 *  +	INT_TLV最大字节长度--只用于联系人ID<br />
	 * </pre>
	 */
	private static final int LEN_LIMIT = 
			MessageHeader.LENGTH
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_ACCOUNT_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_TIMESTAMP.getLength()
			+ LengthEnum.INTEGER_TLV.getLength()
			;
	
	/**
	 * 消息长度的最大限制。
	 * @see #LEN_LIMIT
	 */
	@Override
	public int totalLengthLimit() {
		// The constant depends only on the header length and the LengthEnum sizes, so every
		// instance returns the same limit whatever its field contents are.
		return LEN_LIMIT;
	}
}
