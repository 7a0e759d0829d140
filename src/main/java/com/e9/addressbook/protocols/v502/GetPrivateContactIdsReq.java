/*
 * Request for private contact ids with four body fields: account, an integer group id, a timestamp
 * and a one-byte option. serializeBody writes them as TLVs in that order, and deserializeBody
 * accepts them in any order by tag. totalLengthLimit reports the header plus each field's largest
 * encoded size. Setting the account also tries to copy it, as a long, into the MCU header
 * inherited from the superclass.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.protocol.constants.McuTag;

import java.io.InputStream;
import java.util.Date;

public class GetPrivateContactIdsReq extends E9ABMessage {

	private static final long serialVersionUID = -9175911030522971505L;

	/**
	 * The two option values defined here: 0x00, which is also the default, and 0x01.
	 */
	public static final Byte GET_NORMAL = (byte) 0x00;
    public static final Byte GET_DELETED = (byte) 0x01;
	
	private Integer groupId;
	private String account;
	private Date timestamp;
	/**
	 * Starts at GET_NORMAL, so the option TLV carries a value even when the setter is never
	 * called.
	 */
	private Byte getOption = GET_NORMAL;

	public GetPrivateContactIdsReq() {
        super(285213200);
    }

	public GetPrivateContactIdsReq(MessageHeader header) {
        super(header);
    }
	
	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
		// a numeric account is also passed on as the MCU user id
		try {
			// Long.valueOf throws for a null or non-numeric account, e.g. "abc", and the catch
			// swallows it. Only values like "12345" add the USER_ID parameter; the account field
			// is set either way.
			super.getMcuHeader().addTlvParameter(McuTag.USER_ID,
					Long.valueOf(this.account));
		} catch (Exception ignore) {
		}
		
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}
	
	public Byte getGetOption() {
		return getOption;
	}

	public void setGetOption(Byte getOption) {
		this.getOption = getOption;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		if (null != out) {
			// 1. account
			TlvFieldSerializationUtils
					.serializeVariableLengthString(out, TagEnum.ACCOUNT,
							account,
							LengthEnum.VLEN_ACCOUNT_MAX.getLength());

			// 2. groupId
			TlvFieldSerializationUtils.serializeInteger(out, TagEnum.GROUP_ID,
					groupId);

			// 3. timestamp
			TlvFieldSerializationUtils
					.serializeFixedLengthString(out, TagEnum.TIMESTAMP,
							getDateString(timestamp), 
							LengthEnum.VLEN_TIMESTAMP.getLength());

			// 4. getOption
			TlvFieldSerializationUtils.serializeByte(out, TagEnum.GET_OPTION, getOption);
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (null != in) {
			// 1. TLV
			TlvField<byte[]> field;
			// Loops while bytes are available. Unknown tags are skipped, a repeated tag keeps its
			// last value, and a null field ends the loop.
			while (in.available() > 0) {
				field = TlvFieldSerializationUtils.deserialize(in);
				if (null == field) {
					return;
				}
				if (TagEnum.ACCOUNT.equals(field.getTag())) {
					// The field is assigned directly, not through setAccount, so decoding adds no
					// USER_ID parameter to the MCU header.
					this.account = TlvFieldSerializationUtils.deserializeString(field);
				} else if (TagEnum.GROUP_ID.equals(field.getTag())) {
					this.groupId = TlvFieldSerializationUtils.deserializeInteger(field);
				} else if (TagEnum.TIMESTAMP.equals(field.getTag())) {
					this.timestamp = getDate(TlvFieldSerializationUtils.deserializeString(field));
				} else if (TagEnum.GET_OPTION.equals(field.getTag())) {
					// A body without a GET_OPTION tag leaves the default GET_NORMAL in place.
					this.getOption = TlvFieldSerializationUtils.deserializeByte(field);
				}

			}
		}
		
	}
	
	/**
	 * Header plus the account TLV at its maximum length, the timestamp TLV, and the fixed integer
	 * and byte TLV sizes. It covers the same four fields serializeBody writes.
	 */
	private static final int LEN_LIMIT = (MessageHeader.LENGTH)
			+ (LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_ACCOUNT_MAX
					.getLength())
			+ (LengthEnum.INTEGER_TLV.getLength())
			+ (LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_TIMESTAMP.getLength())
			+ (LengthEnum.BYTE_TLV.getLength());

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}

}
