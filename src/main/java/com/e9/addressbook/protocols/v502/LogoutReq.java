/*
 * Represents a logout request that consists of the message header alone. Both body methods do
 * nothing, so the encoded message is just the header, and the length limit is
 * MessageHeader.LENGTH.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;

/**
 * 登出请求消息。
 * 
 * <pre>
 * <p>协议结构：</p>
 * 
 *   +-----------+
 *   | 消息头    | 
 *   +-----------+
 * </pre>
 * 
 */
public class LogoutReq extends E9ABMessage {

	private static final long serialVersionUID = 8592424536452827683L;

	/**
	 * C'tor.
	 */
	public LogoutReq() {
		// Supplies this message's command identifier to the base class.
		super(285212930);
	}

	/**
	 * C'tor.
	 */
	public LogoutReq(MessageHeader header) {
		super(header);
	}

	// ------------------------------------------------------------------------
	// verify
	// ------------------------------------------------------------------------
	/**
 * 消息长度的最大限制：
 * <pre>
 * 		消息头长度<br />
 * </pre>
 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH;
	
	/**
	 * 消息长度的最大限制。
	 * @see #LEN_LIMIT
	 */
	@Override
	public int totalLengthLimit() {
		// The limit allows the header only, so any body byte would exceed it.
		return LEN_LIMIT;
	}
	
	/**
	 * 没有消息体。
	 */
	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
	}

	/**
	 * 没有消息体。
	 */
	@Override
	public void deserializeBody(InputStream in) throws Exception {
	}

}
