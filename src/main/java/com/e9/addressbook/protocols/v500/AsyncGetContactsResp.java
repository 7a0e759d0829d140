/*
 * Encodes and decodes the reply to an async contact fetch. The body is an untagged result code
 * integer followed by a timestamp TLV. Through CareAboutSent it also records in memory whether the
 * reply has been sent; that flag is not written to the body.
 */
package com.e9.addressbook.protocols.v500;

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

/**
 * Async get contacts, response.
 */
@Deprecated
public class AsyncGetContactsResp extends E9ABMessage implements ResultMessage, CareAboutSent {

	private static final long serialVersionUID = -5287153809461273419L;

	// DO NOT change this value!
	private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength() + LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_TIMESTAMP.getLength();

	/**
	 * Response result
	 */
	private E9ABResultCode result;
	
	/**
	 * Timestamp
	 */
	private Date timestamp;
	
	/**
	 * Starts false and only sent() changes it, always to true; nothing here resets it.
	 */
	private boolean sent = false;

	public AsyncGetContactsResp() {
		super(-2130706375);
	}

	public AsyncGetContactsResp(MessageHeader header) {
		super(header);
	}

	@Override
	public E9ABResultCode getResult() {
		return this.result;
	}

	@Override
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
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		// Result
		bytesOut.write(ByteArrayUtils.int2byteArray(this.result.getCode()));
		
		// Timestamp
		TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, TagEnum.TIMESTAMP, getDateString(this.timestamp), LengthEnum.VLEN_TIMESTAMP.getLength());
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		// Result
		byte[] intBuffer = new byte[LengthEnum.INTEGER.getLength()];
		in.read(intBuffer);
		this.result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(intBuffer));

		// TLV fields
		while (in.available() > 0) {
			TlvField<byte[]> oneField = TlvFieldSerializationUtils.deserialize(in);
			if (oneField == null) {
				break;
			}
			// Only the TIMESTAMP tag is kept; other TLVs are consumed and ignored.
			if (TagEnum.TIMESTAMP.equals(oneField.getTag())) {
				this.timestamp = getDate(TlvFieldSerializationUtils.deserializeString(oneField));
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
	
	@Override
	public void sent() {
		sent = true;
	}

	@Override
	public boolean isSent() {
		return sent;
	}
}
