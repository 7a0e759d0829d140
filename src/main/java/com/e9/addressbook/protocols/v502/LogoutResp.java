/*
 * Represents the reply to a logout: a header followed by a single integer result code. The body is
 * written and read through DataOutputStream and DataInputStream, so the code takes four bytes in
 * big-endian order. The length limit allows exactly the header plus that one integer.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.ResultMessage;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

/**
 * 登出响应消息。
 * 
 * <pre>
 * <p>协议结构：</p>
 * 
 *   +-------------------+
 *   | 消息头 | 结果码 |
 *   +-------------------+
 * </pre>
 * 
 */
public class LogoutResp extends E9ABMessage implements ResultMessage {

	private static final long serialVersionUID = 8856114011551628795L;

	/**
	 * The header length plus the single result-code integer, because the body holds nothing else.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength(); 
			
	/**
	 * 结果
	 * 
	 * @see #getResult()
	 */
	private E9ABResultCode result;

	/**
	 * C'tor.
	 */
	public LogoutResp() {
		super(-2130706174);
	}

	/**
	 * C'tor.
	 */
	public LogoutResp(MessageHeader header) {
		super(header);
	}

	/**
	 * 获取结果。
	 * 
	 * @return 结果。
	 * @see #result
	 */
	@Override
	public E9ABResultCode getResult() {
		return result;
	}

	/**
	 * 设置结果。
	 * 
	 * @param result 要设置的结果。
	 */
	@Override
	public void setResult(E9ABResultCode result) {
		this.result = result;
	}
	
	/**
	 * toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LogoutResp [");
		if(this.result != null) {
			sb.append("result=").append(this.result);
		}
		sb.append("]");
		return sb.toString();
	}

	// ------------------------------------------------------------------------
	// serialize & deserialize
	// ------------------------------------------------------------------------
	
	/**
	 * 串行化消息体。
	 */
	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if(bytesOut != null) {
			// DataOutputStream writes writeInt straight through to bytesOut without buffering.
			// result must be non-null, because its code is read without a check.
			DataOutputStream dos = new DataOutputStream(bytesOut);
			dos.writeInt(this.result.getCode());
		}
	}

	/**
	 * 反串行化消息体。
	 */
	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if(in != null) {
			DataInputStream dis = new DataInputStream(in);
			// readInt needs four bytes and throws EOFException if the stream ends sooner;
			// E9ABResultCode.get turns the value into its constant.
			this.result = E9ABResultCode.get(dis.readInt());
		}
	}
	
	// ------------------------------------------------------------------------
	// verify
	// ------------------------------------------------------------------------
	
	/**
	 * 消息长度的最大限制。
	 * @see #LEN_LIMIT
	 */
	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}

}
