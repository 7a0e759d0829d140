/*
 * Carries the reply to an add-department request, whose body is only the result code written as a
 * plain integer with no TLV wrapping. serializeBody and deserializeBody write and read those bytes
 * directly. toString prints the result only when it is set.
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

public class AddDepartmentResp extends E9ABMessage implements ResultMessage {
	private static final long serialVersionUID = 5372399503653269183L;

	/**
	 * The header plus one integer, since the body holds nothing but the result code.
	 */
	private static final int LEN_LIMIT = 
			MessageHeader.LENGTH
			+ LengthEnum.INTEGER.getLength();
	
	private E9ABResultCode result;

	public AddDepartmentResp() {
		super(0x81000109);
	}

	public AddDepartmentResp(MessageHeader messageHeader) {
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
		builder.append("AddDepartmentResp [");
		if (result != null) {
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

		// Set result before this call, because its code is read here.
		bytesOut.write(ByteArrayUtils.int2byteArray(result.getCode()));
	}

	@Override
	public void deserializeBody(InputStream messageBody) throws Exception {
		if (messageBody == null) {
			return;
		}

		// Reads exactly LengthEnum.INTEGER bytes and maps the number back to a result code through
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
