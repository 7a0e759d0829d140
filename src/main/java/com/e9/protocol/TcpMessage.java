package com.e9.protocol;

public interface TcpMessage {

	/**
	 * encode the message to array of byte
	 * @return
	 * @throws Exception
	 */
	public byte[] encode() throws Exception;
	/**
	 * decode the data from array of byte to message
	 * @param data
	 * @throws Exception
	 */
	public void decode(byte[] data) throws Exception;
}
