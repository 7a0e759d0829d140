/*
 * Second decoding stage. It turns a whole frame, delivered as a byte array, into an McuMessage.
 * The decoder is chosen by the message type held in the frame's first byte. Any other object
 * passes through unchanged.
 */
package com.e9.mcu.netty;

import com.e9.protocol.McuMessage;
import com.e9.protocol.McuMessageDecoder;
import com.e9.protocol.McuMessageDecoderManager;
import com.e9.protocol.constants.McuMessageType;
import com.e9.thirdparty.jboss.netty.channel.Channel;
import com.e9.thirdparty.jboss.netty.channel.ChannelHandlerContext;
import com.e9.thirdparty.jboss.netty.handler.codec.frame.CorruptedFrameException;
import com.e9.thirdparty.jboss.netty.handler.codec.oneone.OneToOneDecoder;

public class ByteArrayDecoder extends OneToOneDecoder {

	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel, Object msg)
			throws Exception {
		if(msg instanceof byte[]) {
			byte[] data = (byte[]) msg;
			try {
				// An empty array fails here at data[0]. That failure, and any failure in type
				// lookup or decoding, is wrapped in CorruptedFrameException so the pipeline sees a
				// corrupted frame.
				McuMessageType messageType = McuMessageType.valueOf(data[0]);
				McuMessageDecoder decoder = McuMessageDecoderManager.getDecoder(messageType);
				McuMessage message = decoder.decodeMessage(data);
				msg = message;
				return msg;
			} catch (Exception e) {
				String errMsg = "An exception was encountered while decoding message";
				throw new CorruptedFrameException(errMsg, e);
			}
		}		
		// Objects that are not byte arrays are forwarded as they are.
		return msg;
	}

}
