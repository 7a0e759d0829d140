/*
 * Models the reply to a password change, whose body is a single untagged integer result code with
 * no TLV fields. serializeBody writes the code of result, and deserializeBody reads
 * LengthEnum.INTEGER bytes back and maps them through E9ABResultCode.get. toString leaves result
 * out when it is null.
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

/**
 * 个人密码修改应答
 * 
 *
 */
public class ModifyPasswordResp extends E9ABMessage implements ResultMessage {

	private static final long serialVersionUID = 4278691898644408628L;
	
	/**
	 * The header plus the one integer result code, which is the whole body.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength();
	
	private E9ABResultCode result;
	
	public ModifyPasswordResp() {
		super(-2130705919);
	}

	public ModifyPasswordResp(MessageHeader messageHeader) {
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
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if (bytesOut != null) {
			// result must be set before serializing, since its code is read here without a null
			// check.
			bytesOut.write(ByteArrayUtils.int2byteArray(result.getCode()));
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			// The buffer is sized to the integer width, so byteArray2int gets the same number of
			// bytes that int2byteArray wrote.
			byte[] cArray = new byte[LengthEnum.INTEGER.getLength()];
			in.read(cArray);
			result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(cArray));
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ModifyPasswordResp [");
		if (result != null) {
			builder.append("result=").append(result);
		}
		builder.append("]");
		return builder.toString();
	}

}
