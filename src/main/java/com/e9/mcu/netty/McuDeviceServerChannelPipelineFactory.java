/*
 * Builds the pipeline for each accepted connection. Inbound bytes pass through the frame decoder,
 * then idle detection, then the shared device handler. Outbound McuMessage objects written on the
 * channel are turned into bytes by the encoder.
 */
package com.e9.mcu.netty;

import com.e9.thirdparty.jboss.netty.channel.ChannelHandler;
import com.e9.thirdparty.jboss.netty.channel.ChannelPipeline;
import com.e9.thirdparty.jboss.netty.channel.ChannelPipelineFactory;
import com.e9.thirdparty.jboss.netty.channel.Channels;
import com.e9.thirdparty.jboss.netty.handler.timeout.IdleStateHandler;
import com.e9.thirdparty.jboss.netty.util.Timer;

public class McuDeviceServerChannelPipelineFactory implements ChannelPipelineFactory {
	
	private McuDeviceServerHandler handler;
	
	private final ChannelHandler idleStateHandler;

	public McuDeviceServerChannelPipelineFactory(McuDeviceServerHandler handler, Timer timer) {
		this.handler = handler;
		// The arguments are reader-idle 120, writer-idle 0 (disabled) and all-idle 30, in seconds.
		// This single instance is reused by every pipeline.
		idleStateHandler = new IdleStateHandler(timer, 120, 0, 30);
	}

	public ChannelPipeline getPipeline() throws Exception {
		ChannelPipeline channelPipeline = Channels.pipeline();
		// A new decoder is created per connection because a FrameDecoder keeps partially received
		// bytes for its own channel.
		channelPipeline.addLast("McuMessageDecoder", new MessageDecoder());
		channelPipeline.addLast("IdleStateHandler", idleStateHandler);
		channelPipeline.addLast("McuDeviceServerHandler", handler);
		// Writes made through Channel.write start at the pipeline tail, so they pass this encoder.
		// A write sent from the handler's own context would skip it, because the encoder sits
		// after the handler.
		channelPipeline.addLast("McuMessageEncoder", new MessageEncoder());
		return channelPipeline;
	}
}
