/*
 * Carries a request for departments, identified by an account, an oid and a timestamp, each as its
 * own TLV field. serializeBody writes ACCOUNT, OID and then TIMESTAMP, the last as a fixed-length
 * string from the inherited getDateString. deserializeBody reads TLV fields while bytes remain,
 * assigns the three known tags and skips any others. A field absent from the body leaves its
 * member null on a new instance.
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

public class GetDepartmentsReq extends E9ABMessage {
	private static final long serialVersionUID = 8827623147043741830L;
	/**
	 * The header plus three TLVs: the account and oid at their maximum variable lengths and the
	 * timestamp at its fixed length, hence three TLV_PREFIX terms.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_ACCOUNT_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_OID_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_TIMESTAMP.getLength();

	private String account;
	private String oid;
	private Date timestamp;

	public GetDepartmentsReq() {
		super(285213204);
	}

	/**
	 * 反序列化网络包使用
	 * 
	 * @param header
	 */
	public GetDepartmentsReq(MessageHeader header) {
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

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		if (out != null) {
			TlvFieldSerializationUtils.serializeVariableLengthString(out,
					TagEnum.ACCOUNT, account,
					LengthEnum.VLEN_ACCOUNT_MAX.getLength());
			// The oid gets VLEN_OID_MAX as its maximum, the same bound counted in LEN_LIMIT.
			TlvFieldSerializationUtils.serializeVariableLengthString(out,
					TagEnum.OID, oid, LengthEnum.VLEN_OID_MAX.getLength());
			TlvFieldSerializationUtils.serializeFixedLengthString(out,
					TagEnum.TIMESTAMP, this.getDateString(this.timestamp),
					LengthEnum.VLEN_TIMESTAMP.getLength());

		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			while (in.available() > 0) {
				TlvField<byte[]> tlvField = TlvFieldSerializationUtils
						.deserialize(in);

				// A null field ends the loop, and a tag seen twice keeps the later value.
				if (null == tlvField) {
					break;
				}

				if (TagEnum.ACCOUNT.equals(tlvField.getTag())) {
					this.account = TlvFieldSerializationUtils
							.deserializeString(tlvField);
				} else if (TagEnum.OID.equals(tlvField.getTag())) {
					this.oid = TlvFieldSerializationUtils
							.deserializeString(tlvField);
				} else if (TagEnum.TIMESTAMP.equals(tlvField.getTag())) {
					// The timestamp travels as text and is parsed back with the inherited getDate.
					this.timestamp = this.getDate(TlvFieldSerializationUtils
							.deserializeString(tlvField));
				}
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
}
