/*
 * Holds a response whose only body content is a result code. serializeBody writes the code as a
 * fixed-width integer. deserializeBody reads LengthEnum.INTEGER bytes and turns them back into an
 * E9ABResultCode through get, so the two methods mirror each other. toString leaves out the result
 * entry when no result is set.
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

public class DeleteContactGroupResp extends E9ABMessage implements ResultMessage{

	private static final long serialVersionUID = 1838339454739104061L;
	/**
	 * The header plus the one integer body; this message has no variable-length fields.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength();

	public DeleteContactGroupResp() {
		super(-2130705917);
	}

	public DeleteContactGroupResp(MessageHeader header) {
		super(header);
	}

	private E9ABResultCode result;

	public E9ABResultCode getResult() {
		return result;
	}

	public void setResult(E9ABResultCode result) {
		this.result = result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DeleteContactGroupResp [");
		// With no result set, this prints "DeleteContactGroupResp []" rather than "result=null".
		if (result != null) {
			builder.append("result=");
			builder.append(result);
		}
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if(bytesOut != null) {
			bytesOut.write(ByteArrayUtils.int2byteArray(this.result.getCode()));
		}
	}

	@Override
	public void deserializeBody(InputStream bytesIn) throws Exception {
		if (bytesIn != null) {
			// This buffer's size has to match what int2byteArray produces on the sending side, or
			// the decoded code will not match the code that was sent.
			byte[] bodyLen = new byte[LengthEnum.INTEGER.getLength()];
			bytesIn.read(bodyLen);
			
			int resultCode =ByteArrayUtils.byteArray2int(bodyLen);
			this.result = E9ABResultCode.get(resultCode);
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}

}
