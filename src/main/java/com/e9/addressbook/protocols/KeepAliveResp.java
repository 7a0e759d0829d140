/*
 * Keep-alive response: a header-only message with an empty body and a total length limit equal to
 * the header length, so any body bytes fail decoding.
 */
package com.e9.addressbook.protocols;

import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;

public class KeepAliveResp extends E9ABMessage {
	private static final long serialVersionUID = -6146807182034414067L;
	private static final int LEN_LIMIT = MessageHeader.LENGTH;

	public KeepAliveResp() {
		// keep-alive response command id
		super(0x81000003);
	}

	public KeepAliveResp(MessageHeader header) {
		super(header);
	}
	
	public KeepAliveResp(KeepAliveReq keepAliveReq) {
		super(0x81000003);
		// Copies the request's sequence so the peer can match this response to its request.
		this.getHeader().setSequence(keepAliveReq.getHeader().getSequence());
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
