/*
 * Request whose body is a single account TLV. deserializeBody picks the account out of whatever
 * TLVs are present, and totalLengthLimit caps the message at the header plus one account field of
 * maximum length.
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

public class GetOrganizationsReq extends E9ABMessage {

	private static final long serialVersionUID = 1494431539571323300L;

	
	/**
	 * Header length plus the account's TLV prefix and maximum value length, the most this
	 * one-field body can take.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_ACCOUNT_MAX.getLength();
	
	private String account;

	public GetOrganizationsReq() {
        super(285213203);
    }

	public GetOrganizationsReq(MessageHeader header) {
        super(header);
    }
	
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		if(null != out){
			// 1.account
			TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.ACCOUNT, account, LengthEnum.VLEN_ACCOUNT_MAX.getLength());
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if(null != in){
			// 1. TLV
			TlvField<byte[]> field;
			// Reads until no bytes are available or a null field arrives. Non-account tags are
			// skipped, and a repeated account keeps the last value.
			while (in.available() > 0) {
				field = TlvFieldSerializationUtils.deserialize(in);
				if (null == field) {
					return;
				}
				if (TagEnum.ACCOUNT.equals(field.getTag())) {
					this.account = TlvFieldSerializationUtils.deserializeString(field);
				} 
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
}
