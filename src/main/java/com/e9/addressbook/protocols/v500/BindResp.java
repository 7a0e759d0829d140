/*
 * Encodes and decodes the reply to a bind operation. The body is only the result code, one integer
 * written and read through Data streams.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

/**
 * 绑定操作应答。
 */
@Deprecated
public class BindResp extends E9ABMessage {

	private static final long serialVersionUID = 8954595963507085848L;
	
	/**
	 * Header plus one integer, the whole result body.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength();

	private E9ABResultCode result;

	public BindResp() {
		super(-2130706431);
	}

	public BindResp(MessageHeader header) {
		super(header);
	}

	public E9ABResultCode getResult() {
		return result;
	}

	public void setResult(E9ABResultCode result) {
		this.result = result;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if (bytesOut != null) {
			// DataOutputStream writes the int big-endian with no buffering of its own, so the
			// bytes reach bytesOut without a flush; result must be non-null.
			DataOutputStream out = new DataOutputStream(bytesOut);
			out.writeInt(this.result.getCode());
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			DataInputStream din = null;
			// An existing DataInputStream is reused instead of being wrapped again; readInt throws
			// EOFException when fewer than four bytes remain.
			if (in instanceof DataInputStream) {
				din = (DataInputStream) in;
			} else {
				din = new DataInputStream(in);
			}
			this.result = E9ABResultCode.get(din.readInt());
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("BindResp [");
		if (result != null) {
			builder.append("result=").append(result);
		}
		builder.append("]");
		return builder.toString();
	}
}
