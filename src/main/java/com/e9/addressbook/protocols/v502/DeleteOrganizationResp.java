/*
 * Holds a reply whose body is a single result code. serializeBody writes it as an integer.
 * deserializeBody reads back LengthEnum.INTEGER bytes and resolves them with E9ABResultCode.get,
 * so the width used on both sides must be the same. toString shows the result only when one has
 * been set.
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

public class DeleteOrganizationResp extends E9ABMessage implements ResultMessage {

	private static final long serialVersionUID = -8753121713094720176L;
	/**
	 * The only body content is one integer result code, so this is the header length plus that
	 * integer.
	 */
	private static final int LEN_LIMIT 
			= MessageHeader.LENGTH 
				+ LengthEnum.INTEGER.getLength();

	public DeleteOrganizationResp() {
		super(-2130706169);
	}

	public DeleteOrganizationResp(MessageHeader header) {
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
		builder.append("DeleteOrganizationResp [");
		// A null result gives "DeleteOrganizationResp []", with no result entry.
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
			// This buffer size has to equal the length of the array int2byteArray returns when
			// serializing.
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
