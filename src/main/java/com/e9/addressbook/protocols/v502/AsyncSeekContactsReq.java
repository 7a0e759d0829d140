/*
 * Carries a lookup request made of an account, an oid, a phone string and a result count.
 * serializeBody writes the three strings as variable-length TLV fields, each capped by its own
 * maximum, and then the count as an integer TLV. deserializeBody matches incoming TLV fields by
 * tag in any order. Unlike AsyncGetOrganizationalContactsReq, setOid here only stores the value
 * and does not touch the MCU header.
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

public class AsyncSeekContactsReq extends E9ABMessage {
	
	private static final long serialVersionUID = 4424184506130452704L;

	/**
	 * The header, plus a TLV prefix and maximum value length for each of account, oid and phone
	 * string, plus one integer TLV for the count.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.TLV_PREFIX.getLength()
		+ LengthEnum.VLEN_ACCOUNT_MAX.getLength() + LengthEnum.TLV_PREFIX.getLength() 
		+ LengthEnum.VLEN_OID_MAX.getLength() + LengthEnum.TLV_PREFIX.getLength()
		+ LengthEnum.VLEN_PHONE_STRING_MAX.getLength() + LengthEnum.INTEGER_TLV.getLength();
	
	private String account;
	
	private String oid;
	
	private String phoneString;
	
	/**
	 * Defaults to 1; deserializeBody replaces it only when the ASYNC_RESULT_COUNT tag arrives.
	 */
	private Integer asyncResultCount = 1;

	public AsyncSeekContactsReq() {
		super(285213208);
	}
	
	public AsyncSeekContactsReq(MessageHeader header) {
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
	}

	public String getPhoneString() {
		return phoneString;
	}

	public void setPhoneString(String phoneString) {
		this.phoneString = phoneString;
	}

	public Integer getAsyncResultCount() {
		return asyncResultCount;
	}

	public void setAsyncResultCount(Integer asyncResultCount) {
		this.asyncResultCount = asyncResultCount;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		if (out != null) {
			// Each string passes its VLEN maximum as the limit, the same figure LEN_LIMIT adds, so
			// the two must change together.
			TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.ACCOUNT, account, 
					LengthEnum.VLEN_ACCOUNT_MAX.getLength());
			TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.OID, oid, 
					LengthEnum.VLEN_OID_MAX.getLength());
			TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.PHONE_STRING, phoneString, 
					LengthEnum.VLEN_PHONE_STRING_MAX.getLength());
			TlvFieldSerializationUtils.serializeInteger(out, TagEnum.ASYNC_RESULT_COUNT, asyncResultCount);
		}

	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			// Loops while bytes remain and stops early when deserialize returns null; unmatched
			// tags are dropped.
			while (in.available() > 0) {
				TlvField<byte[]> tlvF = TlvFieldSerializationUtils.deserialize(in);
				
				if (tlvF == null) {
					break;
				}
				
				if (TagEnum.ACCOUNT.equals(tlvF.getTag())) {
					this.account = TlvFieldSerializationUtils.deserializeString(tlvF);
				} else if (TagEnum.OID.equals(tlvF.getTag())) {
					this.oid = TlvFieldSerializationUtils.deserializeString(tlvF);
				} else if (TagEnum.PHONE_STRING.equals(tlvF.getTag())) {
					this.phoneString = TlvFieldSerializationUtils.deserializeString(tlvF);
				} else if (TagEnum.ASYNC_RESULT_COUNT.equals(tlvF.getTag())) {
					this.asyncResultCount = TlvFieldSerializationUtils.deserializeInteger(tlvF);
				}
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
	
}
