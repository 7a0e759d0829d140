/*
 * Holds a reply whose body is a single result code. serializeBody writes the code as an integer.
 * deserializeBody reads exactly LengthEnum.INTEGER bytes, converts them back to a number and looks
 * the code up with E9ABResultCode.get. Changing the integer width on one side alone would break
 * the other.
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
 * 删除部门的回复消息。
 * 
 */
public class DeleteDepartmentResp extends E9ABMessage implements ResultMessage {

	private static final long serialVersionUID = -5664512638823760823L;
	/**
	 * No variable fields here, so the limit is just the header plus one integer.
	 */
	private static final int LEN_LIMIT 
			= MessageHeader.LENGTH 
				+ LengthEnum.INTEGER.getLength();

	public DeleteDepartmentResp() {
		super(-2130706160);
	}

	public DeleteDepartmentResp(MessageHeader header) {
		super(header);
	}
	
	private E9ABResultCode result;

	@Override
	public E9ABResultCode getResult() {
		return this.result;
	}

	@Override
	public void setResult(E9ABResultCode result) {
		this.result = result;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DeleteDepartmentResp [");
		// Leaving out a null result gives "DeleteDepartmentResp []" instead of "result=null".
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
			// Reads the body as one integer of the same width that int2byteArray writes in
			// serializeBody.
			byte[] bodyLen = new byte[LengthEnum.INTEGER.getLength()];
			bytesIn.read(bodyLen);

			int resultCode = ByteArrayUtils.byteArray2int(bodyLen);
			this.result = E9ABResultCode.get(resultCode);
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
}
