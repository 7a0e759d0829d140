/*
 * Carries the reply to an add-organization request. Its body is only the result code, written and
 * read as a raw integer of LengthEnum.INTEGER bytes with no TLV wrapper, so the length limit
 * allows the header plus that single integer.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.ResultMessage;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;

public class AddOrganizationResp extends E9ABMessage implements ResultMessage {
	private static final long serialVersionUID = 5498958678553924711L;
	private static final int LEN_LIMIT = MessageHeader.LENGTH
			+ LengthEnum.INTEGER.getLength();
	
	private E9ABResultCode result;

	/**
	 * Response id: the low three bytes match the request's 0x11000106, with 0x81 as the high byte.
	 */
	public AddOrganizationResp() {
		super(0x81000106);
	}

	public AddOrganizationResp(MessageHeader messageHeader) {
		super(messageHeader);
	}

	@Override
	public E9ABResultCode getResult() {
		return result;
	}

	@Override
	public void setResult(E9ABResultCode result) {
		this.result = result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AddOrganizationResp [");
		if(result != null) {
			builder.append("result=");
			builder.append(result);
		}
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if (bytesOut == null) {
			return;
		}

		// Set result before serializing, because its code is read here with no prior check.
		bytesOut.write(ByteArrayUtils.int2byteArray(result.getCode()));
	}

	@Override
	public void deserializeBody(InputStream messageBody) throws Exception {
		if (messageBody == null) {
			return;
		}

		// Reads the leading integer and looks up the matching result code through
		// E9ABResultCode.get.
		byte[] result_byte = new byte[LengthEnum.INTEGER.getLength()];
		messageBody.read(result_byte);
		this.result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(result_byte));
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
}
