/*
 * Response to a department modification that carries only a result code. serializeBody writes the
 * code as one integer straight after the header, and deserializeBody reads that integer back and
 * maps it to an E9ABResultCode. Both sides depend on this fixed, tagless layout.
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

public class ModifyDepartmentResp extends E9ABMessage implements ResultMessage{

	private static final long serialVersionUID = -2744245989609064776L;
	
	private E9ABResultCode result;
	
	/**
	 * The body is exactly one integer, so the limit is the header length plus the INTEGER length.
	 */
	private static final int LEN_LIMIT =  MessageHeader.LENGTH + LengthEnum.INTEGER.getLength();

	public ModifyDepartmentResp() {
		// Passes this response's fixed message code to the superclass; the header constructor is
		// used instead when the header has already been read.
		super(-2130706159);
	}
	
	public ModifyDepartmentResp(MessageHeader header) {
		super(header);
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
		builder.append("ModifyDepartmentResp [");
		if(result != null)
			builder.append("result=").append(result);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx os) throws Exception {
		// result must be set before serializing because its code is read without a null check; a
		// null stream writes nothing.
		if(os != null){
			//结果
			os.write(ByteArrayUtils.int2byteArray(result.getCode()));
		}
	}

	@Override
	public void deserializeBody(InputStream is) throws Exception {
		if(is != null){
			// No tags are involved: the first INTEGER-length bytes of the body are the result
			// code.
			byte[] value = new byte[LengthEnum.INTEGER.getLength()];
			is.read(value);
			result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(value));
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}

}
