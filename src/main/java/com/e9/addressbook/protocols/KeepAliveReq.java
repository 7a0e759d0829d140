/*
 * Keep-alive request: a header-only message whose empty body and header-sized length limit make
 * the decoder reject any keep-alive frame that carries body bytes.
 */
package com.e9.addressbook.protocols;

import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;

public class KeepAliveReq extends E9ABMessage {
	private static final long serialVersionUID = -4973537317370143762L;
	private static final int LEN_LIMIT = MessageHeader.LENGTH;

	public KeepAliveReq() {
		// keep-alive request command id
		super(0x11000003);
	}

	public KeepAliveReq(MessageHeader header) {
		super(header);
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
	}

	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
}
