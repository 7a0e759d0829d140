/*
 * Carries a reply made of a result code and a timestamp, and records whether it has been sent.
 * serializeBody writes the result as a bare integer, then a fixed-length timestamp TLV.
 * deserializeBody reads an integer-sized block for the result and then scans TLV fields for the
 * timestamp. The sent flag is set by sent(), reported by isSent(), and is not part of the body.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.protocols.CareAboutSent;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.ResultMessage;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;
import java.util.Date;

public class AsyncGetOrganizationalContactsResp extends E9ABMessage implements ResultMessage, CareAboutSent {
	
	private static final long serialVersionUID = -3843829209098818089L;

	/**
	 * The header, plus the result integer, plus one timestamp TLV at its fixed value length.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength()
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_TIMESTAMP.getLength();
	
	private E9ABResultCode result;
	
	private Date timestamp;
	
	/**
	 * Starts false. Only sent() changes it, and nothing in this class sets it back.
	 */
	private boolean sent = false;
	
	public AsyncGetOrganizationalContactsResp() {
		super(-2130705897);
	}
	
	public AsyncGetOrganizationalContactsResp(MessageHeader header) {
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

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AsyncGetOrganizationalContactsResp [");
		if (result != null) {
			sb.append("result=").append(result).append(", ");
		}
		if (timestamp != null) {
			sb.append("timestamp=").append(timestamp);
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		if (out != null) {
			// result must be set beforehand, because its code is read without a null check.
			out.write(ByteArrayUtils.int2byteArray(result.getCode()));
			TlvFieldSerializationUtils.serializeFixedLengthString(out, TagEnum.TIMESTAMP, getDateString(this.timestamp), LengthEnum.VLEN_TIMESTAMP.getLength());
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			byte[] bytes = new byte[LengthEnum.INTEGER.getLength()];
			// The first integer-sized block of the body is the result code, decoded by
			// byteArray2int.
			in.read(bytes);
			this.result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(bytes));
			
			// Any bytes left are TLV fields. Only TIMESTAMP is kept, and the loop ends early on a
			// null field.
			while (in.available() > 0) {
				TlvField<byte[]> tlvF = TlvFieldSerializationUtils.deserialize(in);
				
				if (tlvF == null) {
					break;
				}
				
				if (TagEnum.TIMESTAMP.equals(tlvF.getTag())) {
					this.timestamp = getDate(TlvFieldSerializationUtils.deserializeString(tlvF));
				}
			}
		}

	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}

	@Override
	public void sent() {
		this.sent = true;
	}

	@Override
	public boolean isSent() {
		return this.sent;
	}
	
}
