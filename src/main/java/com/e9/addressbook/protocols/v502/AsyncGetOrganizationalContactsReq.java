/*
 * Carries a request built from an account, an oid, a timestamp, a result count, a root department
 * id and a JSON flag. serializeBody writes each property as its own TLV field in a fixed order.
 * deserializeBody accepts those fields in any order and matches each by tag. setOid also copies
 * the oid into the MCU header, so a request should get its oid through that setter. LEN_LIMIT
 * bounds the body using the largest allowed size of each field.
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

public class AsyncGetOrganizationalContactsReq extends E9ABMessage {
	
	
	private static final long serialVersionUID = 410692752740941529L;

	/**
	 * Each string field counts its TLV prefix plus its maximum value length. The count uses a
	 * whole integer TLV, and the JSON flag a prefix plus one byte, all on top of the header.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH 
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_ACCOUNT_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_OID_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_TIMESTAMP.getLength()
			+ LengthEnum.INTEGER_TLV.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_ROOT_DEPT_ID_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.BYTE.getLength();

	private String account;
	
	private String oid;
	
	private Date timestamp;
	
	/**
	 * Defaults to 1. deserializeBody only overwrites it when the ASYNC_RESULT_COUNT tag appears,
	 * so a message without that tag reads back with 1.
	 */
	private Integer asyncResultCount = 1;
	
	private String rootDeptId;
	
	/**
	 * Held as a Boolean, so it may be null. getBooleanByte turns it into a byte when serializing,
	 * and getBoolean turns the byte back when reading.
	 */
	private Boolean usingJson;

	public AsyncGetOrganizationalContactsReq() {
		super(285213207);
	}
	

	public AsyncGetOrganizationalContactsReq(MessageHeader header) {
		super(header);
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
		
		try {
			// Mirrors the oid into the MCU header as a TLV parameter. Any exception from that is
			// discarded, so the field is still set when the header update fails.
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

	public Integer getAsyncResultCount() {
		return asyncResultCount;
	}

	public void setAsyncResultCount(Integer asyncResultCount) {
		this.asyncResultCount = asyncResultCount;
	}

	public String getRootDeptId() {
		return rootDeptId;
	}

	public void setRootDeptId(String rootDeptId) {
		this.rootDeptId = rootDeptId;
	}

	public Boolean getUsingJson() {
		return usingJson;
	}

	public void setUsingJson(Boolean usingJson) {
		this.usingJson = usingJson;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		if (out != null) {
			TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.ACCOUNT, account, 
					LengthEnum.VLEN_ACCOUNT_MAX.getLength());
			TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.OID, oid,
					LengthEnum.VLEN_OID_MAX.getLength());
			// The timestamp is formatted by getDateString and written at a fixed length, unlike
			// the variable-length strings around it.
			TlvFieldSerializationUtils.serializeFixedLengthString(out, TagEnum.TIMESTAMP, 
					getDateString(this.timestamp), LengthEnum.VLEN_TIMESTAMP.getLength());
			TlvFieldSerializationUtils.serializeInteger(out, TagEnum.ASYNC_RESULT_COUNT, asyncResultCount);
			TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.ROOT_DEPT_ID, rootDeptId,
					LengthEnum.VLEN_ROOT_DEPT_ID_MAX.getLength());
			TlvFieldSerializationUtils.serializeByte(out, TagEnum.USING_JSON, getBooleanByte(this.usingJson));
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			// Reads TLV fields until the stream reports nothing available or deserialize returns
			// null; tags not matched below are skipped.
			while (in.available() > 0) {
				TlvField<byte[]> tlvF = TlvFieldSerializationUtils.deserialize(in);
				
				if (tlvF == null) {
					break;
				}
				
				if (TagEnum.ACCOUNT.equals(tlvF.getTag())) {
					this.account = TlvFieldSerializationUtils.deserializeString(tlvF);
				} else if (TagEnum.OID.equals(tlvF.getTag())) {
					// Assigns the field directly rather than through setOid, so a parsed oid is
					// not copied into the MCU header.
					this.oid = TlvFieldSerializationUtils.deserializeString(tlvF);
				} else if (TagEnum.TIMESTAMP.equals(tlvF.getTag())) {
					this.timestamp = getDate(TlvFieldSerializationUtils.deserializeString(tlvF));
				} else if (TagEnum.ASYNC_RESULT_COUNT.equals(tlvF.getTag())) {
					this.asyncResultCount = TlvFieldSerializationUtils.deserializeInteger(tlvF);
				} else if (TagEnum.ROOT_DEPT_ID.equals(tlvF.getTag())) {
					this.rootDeptId = TlvFieldSerializationUtils.deserializeString(tlvF);
				} else if (TagEnum.USING_JSON.equals(tlvF.getTag())) {
					this.usingJson = getBoolean(TlvFieldSerializationUtils.deserializeByte(tlvF));
				}
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
	
}
