/*
 * Turns received bytes into a decoded McuMessage; decoders are registered per message type.
 */
package com.e9.protocol;

public interface McuMessageDecoder {

	public McuMessage decodeMessage(byte[] data)throws Exception;
}
