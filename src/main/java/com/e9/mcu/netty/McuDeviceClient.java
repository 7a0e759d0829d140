/*
 * Owns one outbound connection to a device. The constructor builds a Netty client bootstrap whose
 * pipeline ends in a McuDeviceClientHandler; connect opens the channel and close tears it down.
 * Each client has its own boss and worker pools, timer and bootstrap. close releases the bootstrap
 * and stops the timer, and nothing here recreates them. close also removes the client from the
 * shared clientList, and the handler calls close when the channel disconnects.
 */
package com.e9.mcu.netty;

import com.e9.mcu.McuDeviceExceptionCatcher;
import com.e9.mcu.SessionListener;
import com.e9.mcu.utils.NamingThreadFactory;
import com.e9.protocol.McuAddress;
import com.e9.protocol.common.ServerInfo;
import com.e9.thirdparty.jboss.netty.bootstrap.ClientBootstrap;
import com.e9.thirdparty.jboss.netty.channel.Channel;
import com.e9.thirdparty.jboss.netty.channel.ChannelFactory;
import com.e9.thirdparty.jboss.netty.channel.ChannelFuture;
import com.e9.thirdparty.jboss.netty.channel.ChannelPipelineFactory;
import com.e9.thirdparty.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import com.e9.thirdparty.jboss.netty.util.HashedWheelTimer;
import com.e9.thirdparty.jboss.netty.util.Timer;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class McuDeviceClient {
	private ClientBootstrap bootstrap;
	private Channel channel;
	private McuDeviceClientHandler handler;
	/**
	 * Drives the pipeline's IdleStateHandler and is stopped in close.
	 */
	private Timer timer = new HashedWheelTimer();
	/**
	 * Static, so the once-per-second limit on System.gc in close applies across every client.
	 */
	private static Long lastGcTime = 0L;
	/**
	 * List this client removes itself from in close. It may be null.
	 */
	private List<McuDeviceClient> clientList;

	public McuDeviceClient(McuSessionBox sessionBox,
			McuAddress sourceAddress, String version, ServerInfo info, List<McuDeviceClient> clientList) {
		this.clientList = clientList;
		// Configure the client.
		ChannelFactory clientChannelFactory = new NioClientSocketChannelFactory(
				 Executors.newCachedThreadPool(new NamingThreadFactory(
						"McuToolsClient-Boss")),  Executors.newCachedThreadPool(new NamingThreadFactory(
								"McuToolsClient-Worker")));

		this.bootstrap = new ClientBootstrap(clientChannelFactory);
		
		// With a ServerInfo, the handler seeds its reference server list. channelConnected uses
		// that list to give the new session a device address.
		if(info != null) {
			handler = new McuDeviceClientHandler(sessionBox, this, sourceAddress, version, info);
		} else {
			handler = new McuDeviceClientHandler(sessionBox, this, sourceAddress, version);
		}
		// Set up the pipeline factory.
		ChannelPipelineFactory pipelineFactory = new McuDeviceClientChannelPipelineFactory(
				handler, this.timer);
		
		this.bootstrap.setPipelineFactory(pipelineFactory);
	}

	public McuDeviceClient(McuSessionBox sessionBox,
			McuAddress sourceAddress, String version, List<McuDeviceClient> clientList) {
		
		this(sessionBox, sourceAddress, version, null, clientList);	
		
	}

	/**
	 * maxLinkerTime is in seconds. If a channel is already open, this returns true without doing
	 * anything. Host and port are handed to the handler first so channelConnected can record them
	 * on the session. For example, connect(h, p, 5) that is not connected within 5 seconds closes
	 * the client and returns false.
	 */
	public synchronized boolean connect(String host, int port, int maxLinkerTime) {
		boolean result = true;
		if (!this.isOpen()) {
			try {
				this.handler.setGivenHost(host);
				this.handler.setGivenPort(port);
				// Start the connection attempt.
				SocketAddress address = new InetSocketAddress(host,
						port);
				this.bootstrap.setOption("keepAlive", true);
				this.bootstrap.setOption("tcpNoDelay", true);
				ChannelFuture future = this.bootstrap.connect(address);
				future.awaitUninterruptibly(maxLinkerTime, TimeUnit.SECONDS);
				if (future.isSuccess()) {
					this.channel = future.getChannel();
				}
				// Covers a failed or timed-out future, where no new channel is stored, as well as
				// a channel that is no longer connected.
				if (!isConnected()) {
					this.close();
					result = false;
				}	
			} catch (Exception ex) {
				this.close();
				ex.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	public synchronized boolean isOpen() {
		return (this.channel != null) && this.channel.isOpen();
	}

	/**
	 * Stricter than isOpen: a channel can be open without being connected.
	 */
	public boolean isConnected() {
		return (this.channel != null) && this.channel.isConnected();
	}

	/**
	 * Called by connect on failure and by the handler on disconnect. Clearing channel makes isOpen
	 * false afterwards. The finally block still releases resources if channel.close throws.
	 */
	public synchronized void close() {
		//先关闭Channel，再在后台线程中释放其它网络资源
		try {
			if (this.channel != null) {
				this.channel.close();
				this.channel = null;
			}
		} finally {
			if (this.bootstrap != null) {
				// Runs on a new thread so close, which the handler calls from a pipeline thread,
				// does not wait for the client's thread pools to shut down.
				new Thread(new Runnable() {

					@Override
					public void run() {
						bootstrap.releaseExternalResources();
					}
				}).start();
			}
			if (this.timer != null) {
				new Thread() {

					@Override
					public void run() {
						try {
							// A failure while stopping the timer is printed and swallowed on that
							// thread.
							timer.stop();
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
				}.start();
			}
			
			if(this.clientList != null) {
				// The list is shared with whoever created this client, so removal locks the list
				// object itself.
				synchronized(this.clientList) {
					clientList.remove(this);
				}
			}
			
			// Limits GC requests to about one per second. For example, two closes 300 ms apart
			// lead to a single System.gc call.
			if((System.currentTimeMillis() - lastGcTime) > 1000) {				
				System.gc();	
				lastGcTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * The callbacks live in the handler, so both setters forward to it.
	 */
	public void setExceptionCatcher(McuDeviceExceptionCatcher exceptionCatcher) {
		if(this.handler != null) {
			this.handler.setExceptionCatcher(exceptionCatcher);
		}
	}

	public void setSessionListener(SessionListener sessionListener) {
		if(this.handler != null) {
			this.handler.setSessionListener(sessionListener);
		}
	}
}
