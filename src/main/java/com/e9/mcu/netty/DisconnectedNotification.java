/*
 * Message with an empty body: both body hooks write and read nothing. Its encoded form is
 * therefore only what McuMessage itself writes around the body.
 */
package com.e9.mcu.netty;

import com.e9.protocol.McuMessage;

import java.io.InputStream;
import java.io.OutputStream;

public class DisconnectedNotification extends McuMessage {

	private static final long serialVersionUID = -8058869449350159059L;

	@Override
	protected void encodeMcuBody(OutputStream out) throws Exception {
		
	}

	@Override
	protected void decodeMcuBody(InputStream in) throws Exception {
		
	}

}
