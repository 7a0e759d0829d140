/*
 * Runs a local MCU server whose pipeline is the project's own, with its decoder swapped for
 * FrameKeepingDecoder. When the buffer holds a whole frame, whose length is the int at offset 4,
 * that decoder copies those bytes into a thread-local before decoding. Handler reads the
 * thread-local on the same I/O thread, so each decoded message is paired with its frame without
 * passing it through the pipeline. Messages outside the CONTROL set that arrive on a session
 * attachment are queued to the single worker. The worker also runs the closed callback after a
 * disconnect, so that callback comes after the session's queued messages. Tasks queued after close
 * are dropped, and close waits up to five seconds for the bound channel, then releases the
 * bootstrap and stops the timer on a separate thread.
 */
package stubs;

import com.e9.mcu.netty.McuDeviceServerChannelPipelineFactory;
import com.e9.mcu.netty.McuDeviceServerHandler;
import com.e9.mcu.netty.McuSession;
import com.e9.mcu.netty.McuSessionBox;
import com.e9.mcu.netty.MessageDecoder;
import com.e9.protocol.McuAddress;
import com.e9.protocol.McuMessage;
import com.e9.protocol.constants.McuDeviceType;
import com.e9.protocol.constants.McuMessageSubType;
import com.e9.thirdparty.jboss.netty.bootstrap.ServerBootstrap;
import com.e9.thirdparty.jboss.netty.buffer.ChannelBuffer;
import com.e9.thirdparty.jboss.netty.channel.Channel;
import com.e9.thirdparty.jboss.netty.channel.ChannelHandlerContext;
import com.e9.thirdparty.jboss.netty.channel.ChannelPipeline;
import com.e9.thirdparty.jboss.netty.channel.ChannelPipelineFactory;
import com.e9.thirdparty.jboss.netty.channel.ChannelStateEvent;
import com.e9.thirdparty.jboss.netty.channel.MessageEvent;
import com.e9.thirdparty.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import com.e9.thirdparty.jboss.netty.util.HashedWheelTimer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Server side of the MCU transport for the stand-ins: the project's McuDeviceServerHandler and
 * McuDeviceServerChannelPipelineFactory, bound to 127.0.0.1 only. Keep-alive and the other
 * COMMON control messages are answered by the project's handler; every other message is handed,
 * with the session it came on and its raw frame, to a Dispatcher on one worker thread (so the
 * requests of a connection are handled in order).
 */
class McuListener {

	interface Dispatcher {
		/** frame: the bytes of the whole MCU frame (some client beans only pack, never parse). */
		void received(McuSession session, McuMessage message, byte[] frame) throws Exception;

		void closed(McuSession session);
	}

	private static final Set<McuMessageSubType> CONTROL = EnumSet.of(
			McuMessageSubType.COMMON_KEEP_ALIVE_REQ, McuMessageSubType.COMMON_KEEP_ALIVE_RESP,
			McuMessageSubType.COMMON_INITIALIZE_REQ, McuMessageSubType.COMMON_INITIALIZE_RESP,
			McuMessageSubType.COMMON_REFERENCE_REQ, McuMessageSubType.COMMON_REFERENCE_RESP,
			McuMessageSubType.COMMON_CHECK_STATUS_REQ, McuMessageSubType.COMMON_CHECK_STATUS_RESP);

	/** -Dstubs.trace=true prints each message the stand-ins receive. */
	static final boolean TRACE = Boolean.getBoolean("stubs.trace");

	/** The frame MessageDecoder decoded last on this I/O thread (it fires each frame at once). */
	private static final ThreadLocal<byte[]> LAST_FRAME = new ThreadLocal<byte[]>();

	private final String name;
	private final McuAddress address = new McuAddress();
	private final Dispatcher dispatcher;
	private final ExecutorService worker;
	private final HashedWheelTimer timer;
	private final ServerBootstrap bootstrap;
	private Channel channel;

	McuListener(String name, McuDeviceType type, Dispatcher dispatcher) {
		this.name = name;
		this.dispatcher = dispatcher;
		address.setDeviceType(type);
		address.setDeviceId((byte) 1);
		worker = Executors.newSingleThreadExecutor(StubServers.daemon("stub-" + name));
		timer = new HashedWheelTimer(StubServers.daemon("stub-" + name + "-timer"));
		bootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(
				Executors.newCachedThreadPool(StubServers.daemon("stub-" + name + "-boss")),
				Executors.newCachedThreadPool(StubServers.daemon("stub-" + name + "-io"))));
		final ChannelPipelineFactory projectPipeline = new McuDeviceServerChannelPipelineFactory(
				new Handler(new McuSessionBox(), address), timer);
		bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
			@Override
			public ChannelPipeline getPipeline() throws Exception {
				ChannelPipeline pipeline = projectPipeline.getPipeline();
				pipeline.replace("McuMessageDecoder", "McuMessageDecoder", new FrameKeepingDecoder());
				return pipeline;
			}
		});
	}

	/** Binds 127.0.0.1:port; throws when the port is taken. */
	int bind(int port) throws Exception {
		channel = bootstrap.bind(new InetSocketAddress(InetAddress.getByName(StubServers.HOST), port));
		return ((InetSocketAddress) channel.getLocalAddress()).getPort();
	}

	McuAddress address() {
		return address;
	}

	void close() {
		if (channel != null) {
			channel.close().awaitUninterruptibly(5, TimeUnit.SECONDS);
		}
		worker.shutdownNow();
		new Thread() {
			@Override
			public void run() {
				bootstrap.releaseExternalResources();
				timer.stop();
			}
		}.start();
	}

	static String describe(McuMessage m) {
		if (m instanceof com.e9.common.bean.Message) {
			Object body = ((com.e9.common.bean.Message) m).getMessageBody();
			return body == null ? "-" : body.getClass().getSimpleName();
		} else if (m instanceof com.e9.protocol.base.McuCommonMessage) {
			Object body = ((com.e9.protocol.base.McuCommonMessage) m).getMcuMessageBody();
			return body == null ? "-" : body.getClass().getSimpleName();
		} else if (m instanceof com.e9.protocol.base.EccMessage) {
			Object body = ((com.e9.protocol.base.EccMessage) m).getMcuMessageBody();
			return body == null ? "-" : body.getClass().getSimpleName();
		}
		return m.getClass().getSimpleName();
	}

	private void execute(Runnable task) {
		try {
			worker.execute(task);
		} catch (java.util.concurrent.RejectedExecutionException closed) {
			// the listener is closed
		}
	}

	/** MessageDecoder that remembers the frame it decoded. */
	private static class FrameKeepingDecoder extends MessageDecoder {
		@Override
		protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws Exception {
			byte[] frame = null;
			if (buffer.readableBytes() >= 8) {
				int total = buffer.getInt(buffer.readerIndex() + 4);
				if (total >= 8 && buffer.readableBytes() >= total) {
					frame = new byte[total];
					buffer.getBytes(buffer.readerIndex(), frame);
				}
			}
			Object message = super.decode(ctx, channel, buffer);
			LAST_FRAME.set(message == null ? null : frame);
			return message;
		}
	}

	private class Handler extends McuDeviceServerHandler {

		Handler(McuSessionBox box, McuAddress address) {
			super(box, address, "1.0");
		}

		@Override
		public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
			Object message = e.getMessage();
			final byte[] frame = LAST_FRAME.get();
			if (message instanceof McuMessage && ctx.getAttachment() instanceof McuSession
					&& !CONTROL.contains(((McuMessage) message).getMcuHeader().getSubType())) {
				final McuSession session = (McuSession) ctx.getAttachment();
				final McuMessage mcuMessage = (McuMessage) message;
				execute(new Runnable() {
					@Override
					public void run() {
						try {
							if (TRACE) {
								System.out.println("[stub " + name + "] <- " + mcuMessage.getMcuHeader().getSubType() + " #"
										+ mcuMessage.getMcuHeader().getSequence() + " " + describe(mcuMessage));
							}
							dispatcher.received(session, mcuMessage, frame);
						} catch (Throwable t) {
							System.err.println("[stub " + name + "] " + mcuMessage.getMcuHeader().getSubType() + ": " + t);
							t.printStackTrace();
						}
					}
				});
			} else {
				super.messageReceived(ctx, e);
			}
		}

		@Override
		public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
			super.channelConnected(ctx, e);
			if (TRACE) {
				System.out.println("[stub " + name + "] connected " + e.getChannel().getRemoteAddress());
			}
		}

		@Override
		public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
			final Object session = ctx.getAttachment();
			super.channelDisconnected(ctx, e);
			if (session instanceof McuSession) {
				execute(new Runnable() {
					@Override
					public void run() {
						dispatcher.closed((McuSession) session);
					}
				});
			}
		}
	}
}
