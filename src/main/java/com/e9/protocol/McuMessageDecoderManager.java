/*
 * Holds one static, thread-safe registry from message type to decoder. Registering a type again
 * replaces its decoder, and lookups for null or unregistered types return null.
 */
package com.e9.protocol;

import com.e9.protocol.constants.McuMessageType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class McuMessageDecoderManager {

	private static final Map<McuMessageType,McuMessageDecoder> DECODER_MAP
		=new ConcurrentHashMap<McuMessageType, McuMessageDecoder>();
	
	/**
	 * A null type or decoder throws NullPointerException, because ConcurrentHashMap accepts
	 * neither.
	 */
	public static void registerDecoder(McuMessageType type,McuMessageDecoder decoder){
		DECODER_MAP.put(type, decoder);
	}
	
	public static void deregisterDecoder(McuMessageType type){
		DECODER_MAP.remove(type);
	}

	public static McuMessageDecoder getDecoder(McuMessageType type){
		return (type==null)?null:DECODER_MAP.get(type);
	}
}
