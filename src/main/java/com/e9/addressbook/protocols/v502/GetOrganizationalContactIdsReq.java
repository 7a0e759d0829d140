/*
 * Carries a request for contact ids made of an account, a department id, an oid, a timestamp and a
 * one-byte option. serializeBody writes these as five TLV fields in that order, and
 * deserializeBody reads them back by tag. The account and oid setters also copy their values into
 * the MCU header as TLV parameters. That header update happens only through those setters:
 * decoding assigns the fields directly and leaves the header alone.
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

public class GetOrganizationalContactIdsReq extends E9ABMessage {

	private static final long serialVersionUID = -6050789291433898572L;

	public final static Byte GET_NORMAL = 0;
	public final static Byte GET_DELETED = 1;
	
	/**
	 * The header plus four string TLVs at their maximum or fixed lengths, plus one byte TLV.
	 * BYTE_TLV carries no separate TLV_PREFIX term.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_ACCOUNT_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_DEPT_ID_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_OID_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_TIMESTAMP.getLength()
			+ LengthEnum.BYTE_TLV.getLength();

	private String account;
	private String deptId;
	private String oid;
	private Date timestamp;
	/**
	 * Defaults to GET_NORMAL (0) in both constructors, since field initializers run for each. A
	 * decoded body without a GET_OPTION field keeps that default.
	 */
	private Byte getOption = GET_NORMAL;
	
	public GetOrganizationalContactIdsReq() {
		super(285213205);
	}

	/**
	 * 反序列化网络包使用
	 * 
	 * @param header
	 */
	public GetOrganizationalContactIdsReq(MessageHeader header) {
		super(header);
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
		// The account is parsed with Long.valueOf for the USER_ID header parameter. A non-numeric
		// or null account throws, the exception is ignored, and only the field is set. For
		// example, "12345" adds USER_ID 12345, while "abc" adds nothing.
		try {
			this.getMcuHeader().addTlvParameter(McuTag.USER_ID, Long.valueOf(account));
		} catch (Exception e) {
		}
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
		// The oid is added to the MCU header under McuTag.OID; any exception there is ignored, and
		// the field is already set.
		try {
			this.getMcuHeader().addTlvParameter(McuTag.OID, oid);
		} catch (Exception e) {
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
		if (out != null) {
			TlvFieldSerializationUtils.serializeVariableLengthString(out,
					TagEnum.ACCOUNT, account,
					LengthEnum.VLEN_ACCOUNT_MAX.getLength());
			TlvFieldSerializationUtils.serializeVariableLengthString(out,
					TagEnum.DEPT_ID, deptId,
					LengthEnum.VLEN_DEPT_ID_MAX.getLength());
			TlvFieldSerializationUtils.serializeVariableLengthString(out,
					TagEnum.OID, oid, LengthEnum.VLEN_OID_MAX.getLength());
			TlvFieldSerializationUtils.serializeFixedLengthString(out, TagEnum.TIMESTAMP, this.getDateString(this.timestamp), LengthEnum.VLEN_TIMESTAMP.getLength());
			// The option goes last as a byte TLV and is sent even when left at its default.
			TlvFieldSerializationUtils.serializeByte(out, TagEnum.GET_OPTION, getOption);
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			while (in.available() > 0) {
				TlvField<byte[]> tlvField = TlvFieldSerializationUtils
						.deserialize(in);

				if (null == tlvField) {
					break;
				}

				// Fields are assigned directly here rather than through the setters, so a decoded
				// message gets no USER_ID or OID header parameters from this method.
				if (TagEnum.ACCOUNT.equals(tlvField.getTag())) {
					this.account = TlvFieldSerializationUtils
							.deserializeString(tlvField);
				} else if (TagEnum.DEPT_ID.equals(tlvField.getTag())) {
					this.deptId = TlvFieldSerializationUtils
							.deserializeString(tlvField);
				} else if (TagEnum.OID.equals(tlvField.getTag())) {
					this.oid = TlvFieldSerializationUtils
							.deserializeString(tlvField);
				} else if (TagEnum.TIMESTAMP.equals(tlvField.getTag())) {
					this.timestamp = this.getDate(TlvFieldSerializationUtils.deserializeString(tlvField));
				} else if (TagEnum.GET_OPTION.equals(tlvField.getTag())) {
					this.getOption = TlvFieldSerializationUtils.deserializeByte(tlvField);
				}
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
}
