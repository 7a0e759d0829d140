/*
 * Holds a response whose whole body is one result code, and records whether the message has been
 * sent. serializeBody writes the code as an integer. deserializeBody reads LengthEnum.INTEGER
 * bytes back and maps the number through E9ABResultCode.get, so both sides must agree on that
 * integer width. The sent flag has nothing to do with the body and changes only through sent().
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.protocols.CareAboutSent;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.ResultMessage;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;

public class AsyncSeekContactsResp extends E9ABMessage implements ResultMessage, CareAboutSent {

	private static final long serialVersionUID = -5178033935903610165L;
	/**
	 * The largest allowed message: the header plus the single integer that serializeBody writes as
	 * the body.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength();
	
	private E9ABResultCode result;

	/**
	 * Each new instance starts as not sent. Once sent() sets the flag it stays true, because
	 * nothing in this class clears it.
	 */
	private boolean sent = false;

	public AsyncSeekContactsResp() {
		super(-2130705896);
	}

	public AsyncSeekContactsResp(MessageHeader header) {
		super(header);
	}

	@Override
	public E9ABResultCode getResult() {
		return this.result;
	}

	@Override
	public void setResult(E9ABResultCode result) {
		this.result = result;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if (bytesOut != null) {
			bytesOut.write(ByteArrayUtils.int2byteArray(this.result.getCode()));
		}
	}

	@Override
	public void deserializeBody(InputStream bytesIn) throws Exception {
		if (bytesIn != null) {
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

	@Override
	public void sent() {
		this.sent = true;
	}

	@Override
	public boolean isSent() {
		return this.sent;
	}
}
