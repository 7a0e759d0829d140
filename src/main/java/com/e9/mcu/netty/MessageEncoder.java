/*
 * Turns each outgoing McuMessage into a ChannelBuffer holding its encoded bytes, and passes any
 * other object through unchanged.
 */
package com.e9.mcu.netty;

import com.e9.protocol.McuMessage;
import com.e9.thirdparty.jboss.netty.buffer.ChannelBuffer;
import com.e9.thirdparty.jboss.netty.buffer.ChannelBuffers;
import com.e9.thirdparty.jboss.netty.channel.Channel;
import com.e9.thirdparty.jboss.netty.channel.ChannelHandlerContext;
import com.e9.thirdparty.jboss.netty.handler.codec.oneone.OneToOneEncoder;

public class MessageEncoder extends OneToOneEncoder {

	@Override
	protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
		byte[] data;
		if(msg!=null && msg instanceof McuMessage){
			data = ((McuMessage) msg).encode();
			ChannelBuffer channelBuffer = ChannelBuffers.buffer(data.length);
			channelBuffer.writeBytes(data);
			// short pause after each encoded message
			Thread.sleep(3);
			return channelBuffer;
		} else {
			return msg;
		}
	}
	
}
