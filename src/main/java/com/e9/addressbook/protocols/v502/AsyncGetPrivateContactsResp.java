/*
 * Holds a reply with a result code and a timestamp, plus a flag showing whether it has gone out.
 * The body is a bare result integer followed by a fixed-length timestamp TLV field.
 * deserializeBody undoes that: it decodes an integer-sized block into the result, then walks the
 * TLV fields that follow. sent() and isSent() manage the flag, which is never written to the body.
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

public class AsyncGetPrivateContactsResp extends E9ABMessage implements ResultMessage, CareAboutSent {
	private static final long serialVersionUID = -7126058475960822877L;

	/**
	 * The header, plus the result integer, plus a TLV prefix and the fixed timestamp length.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength() 
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_TIMESTAMP.getLength();
	
	private E9ABResultCode result;
	
	private Date timestamp;
	
	/**
	 * False until sent() is called; nothing in this class clears it again.
	 */
	private boolean sent = false;
	
	public AsyncGetPrivateContactsResp() {
		super(-2130705902);
	}
	
	public AsyncGetPrivateContactsResp(MessageHeader header) {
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
		sb.append("AsyncGetPrivateContactsResp [");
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
			// Reads result's code without a null check, so result must be set before this runs.
			out.write(ByteArrayUtils.int2byteArray(result.getCode()));
			TlvFieldSerializationUtils.serializeFixedLengthString(out, TagEnum.TIMESTAMP, getDateString(this.timestamp), LengthEnum.VLEN_TIMESTAMP.getLength());
		}

	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			byte[] bytes = new byte[LengthEnum.INTEGER.getLength()];
			// Reads one integer-sized block as the result code before any TLV field is parsed,
			// matching the order serializeBody writes.
			in.read(bytes);
			this.result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(bytes));
			
			// Whatever follows is parsed as TLV fields. Only TIMESTAMP is stored; a null field
			// stops the scan.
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
