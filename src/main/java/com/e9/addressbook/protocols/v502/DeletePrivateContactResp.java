/*
 * Carries the outcome of the delete-contact request as a single result code. The body is only the
 * code's integer, written raw with no TLV tag. The reader takes exactly LengthEnum.INTEGER bytes
 * and maps them back through E9ABResultCode.get.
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

public class DeletePrivateContactResp extends E9ABMessage implements ResultMessage {
	private static final long serialVersionUID = -8625967268265049923L;

	/**
	 * The header plus one bare integer, since this body holds no TLV fields.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH
			+ LengthEnum.INTEGER.getLength(); 

	private E9ABResultCode result;

	public DeletePrivateContactResp() {
		super(-2130705913);
	}

	public DeletePrivateContactResp(MessageHeader header) {
		super(header);
	}

	public E9ABResultCode getResult() {
		return result;
	}

	public void setResult(E9ABResultCode result) {
		this.result = result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DeletePrivateContactResp [");
		if (result != null) {
			builder.append("result=").append(result);
		}
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		if (out != null) {
			// result must be set before serializing, because its code is written without a null
			// check.
			out.write(ByteArrayUtils.int2byteArray(result.getCode()));
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			byte[] data = new byte[LengthEnum.INTEGER.getLength()];
			in.read(data);
			// The raw bytes become an int, and get turns that int back into the result constant
			// the sender wrote.
			this.result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(data));
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
}
