/*
 * Response to an organization modification that holds a single result code. serializeBody writes
 * the code as a bare integer after the header, and deserializeBody reads it back and maps it
 * through E9ABResultCode.get. There are no TLV fields, so the body size is fixed.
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
 * 修改机构返回
 *
 */
public class ModifyOrganizationResp extends E9ABMessage implements ResultMessage{

	private static final long serialVersionUID = -8494894772076359499L;
	
	private E9ABResultCode result;
	
	/**
	 * The body is a single integer, so the limit is the header length plus the INTEGER length.
	 */
	private static final int LEN_LIMIT =  MessageHeader.LENGTH + LengthEnum.INTEGER.getLength();

	public ModifyOrganizationResp() {
		// Supplies this response's fixed message code; the header constructor is used when
		// decoding from a header that has already been read.
		super(-2130706168);
	}
	
	public ModifyOrganizationResp(MessageHeader header) {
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
		builder.append("ModifyOrganizationResp [");
		if(result != null)
			builder.append("result=").append(result);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx os) throws Exception {
		// result must be set before this call because getCode is invoked on it unconditionally; a
		// null stream produces an empty body.
		if(os != null){
			//结果
			os.write(ByteArrayUtils.int2byteArray(result.getCode()));
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if(in != null){
			// The first INTEGER-length bytes are decoded as the result code; bytes after them are
			// not read.
			byte[] value = new byte[LengthEnum.INTEGER.getLength()];
			in.read(value);
			result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(value));
		}
		
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}

}
