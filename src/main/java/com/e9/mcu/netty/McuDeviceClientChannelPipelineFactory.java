/*
 * Builds the pipeline for each client channel, reusing one client handler and one idle-state
 * handler across pipelines. Inbound bytes are split into frames and then moved onto the backend
 * pool. They are then decoded into messages, watched for idleness, and delivered to the client
 * handler. MessageEncoder is added last, so outbound messages reach it before the handlers added
 * earlier.
 */
package com.e9.mcu.netty;

import com.e9.mcu.utils.NetworkLayerThreadPool;
import com.e9.thirdparty.jboss.netty.channel.ChannelHandler;
import com.e9.thirdparty.jboss.netty.channel.ChannelPipeline;
import com.e9.thirdparty.jboss.netty.channel.ChannelPipelineFactory;
import com.e9.thirdparty.jboss.netty.channel.Channels;
import com.e9.thirdparty.jboss.netty.handler.execution.ExecutionHandler;
import com.e9.thirdparty.jboss.netty.handler.timeout.IdleStateHandler;
import com.e9.thirdparty.jboss.netty.util.Timer;

public class McuDeviceClientChannelPipelineFactory implements ChannelPipelineFactory {

	private final ChannelHandler idleStateHandler;
	private McuDeviceClientHandler handler;

	public McuDeviceClientChannelPipelineFactory(
			McuDeviceClientHandler handler, Timer timer) {
		this.handler = handler;
		// Arguments are in seconds: reader idle after 60, writer idle check disabled with 0,
		// all-idle after 15.
		idleStateHandler = new IdleStateHandler(timer, 60, 0, 15);
	}

	@Override
	public ChannelPipeline getPipeline() throws Exception {
		ChannelPipeline pipeline = Channels.pipeline();
		pipeline.addLast("ChannelBufferDecoder", new ChannelBufferDecoder());
		// Events past this handler run on the backend pool rather than the I/O thread, so message
		// decoding and the client handler do not hold up socket reads.
		ExecutionHandler executionHandler = new ExecutionHandler(NetworkLayerThreadPool.getBackendThreadPool());
		pipeline.addLast("ExecutionHandler", executionHandler);
		pipeline.addLast("ByteArrayDecoder", new ByteArrayDecoder());
		pipeline.addLast("IdleStateHandler", idleStateHandler);
		pipeline.addLast("McuDeviceClientHandler", this.handler);
		pipeline.addLast("McuMessageEncoder", new MessageEncoder());
		return pipeline;
	}

}
