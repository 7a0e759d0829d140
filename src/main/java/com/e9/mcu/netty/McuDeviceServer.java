/*
 * Accepts TCP connections from devices through a Netty 3 server bootstrap. The constructor creates
 * boss and worker thread pools and one handler, and hands that handler and an idle timer to the
 * pipeline factory, so every accepted connection shares the same handler instance. listen binds
 * the port, and close tears everything down. The listener and exception-catcher setters forward to
 * the shared handler, so they affect all connections at once.
 */
package com.e9.mcu.netty;

import com.e9.mcu.McuDeviceExceptionCatcher;
import com.e9.mcu.SessionListener;
import com.e9.mcu.utils.NamingThreadFactory;
import com.e9.protocol.McuAddress;
import com.e9.thirdparty.jboss.netty.bootstrap.ServerBootstrap;
import com.e9.thirdparty.jboss.netty.channel.Channel;
import com.e9.thirdparty.jboss.netty.channel.ChannelFactory;
import com.e9.thirdparty.jboss.netty.channel.ChannelPipelineFactory;
import com.e9.thirdparty.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import com.e9.thirdparty.jboss.netty.util.HashedWheelTimer;
import com.e9.thirdparty.jboss.netty.util.Timer;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.concurrent.Executors;

public class McuDeviceServer {
	
	private ServerBootstrap bootstrap;
	
	private Channel channel;
	
	private McuDeviceServerHandler handler;
	
	/**
	 * The idle-detection handler in every connection pipeline uses this one timer. close stops it,
	 * and nothing here creates a replacement.
	 */
	private Timer timer = new HashedWheelTimer();
	
	public McuDeviceServer(McuSessionBox sessionBox, McuAddress deviceAddress, String version) {
		ChannelFactory serverChannelFactory = new NioServerSocketChannelFactory(
				Executors.newCachedThreadPool(new NamingThreadFactory(
						"McuToolsServer-Boss")), Executors
						.newCachedThreadPool(new NamingThreadFactory(
								"McuToolsServer-Worker")));
		bootstrap = new ServerBootstrap(serverChannelFactory);
		handler = new McuDeviceServerHandler(sessionBox, deviceAddress, version);
		ChannelPipelineFactory pipelineFactory = new McuDeviceServerChannelPipelineFactory(handler, timer);
		bootstrap.setPipelineFactory(pipelineFactory);
	}
	
	/**
	 * A bind exception of any kind is swallowed, and the method reports it only by returning
	 * false. In that case channel keeps whatever value it had before.
	 */
	public synchronized boolean listen(int port) {
		boolean result = false;
		try {
			SocketAddress socketAddress = new InetSocketAddress(port);
			channel = bootstrap.bind(socketAddress);
			result = true;
		} catch (Exception e) {
			
		}
		return result;
	}
	
	public synchronized boolean isOpen() {
		return channel != null && channel.isOpen();
	}
	
	/**
	 * The steps run in order: the server channel is closed first so no new connections are
	 * accepted, then the accepted connections are closed. The finally block runs even if those
	 * steps throw. releaseExternalResources runs on its own thread so close returns without
	 * waiting for the thread pools to shut down.
	 */
	public synchronized void close() {
		try {
			if(channel != null) {
				channel.close();
				channel = null;
			}
			handler.closeRemotes();
		} finally {
			if(bootstrap != null) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						bootstrap.releaseExternalResources();
					}
				
				}).start();
			}
			if(timer != null) {
				timer.stop();
			}
		}
	}

	/**
	 * Because one handler serves every pipeline, the catcher set here applies to all current and
	 * future connections.
	 */
	public void setExceptionCatcher(McuDeviceExceptionCatcher catcher) {
		if(handler != null) {
			handler.setExceptionCatcher(catcher);
		}
	}
	
	public void setSessionListener(SessionListener listener) {
		if(handler != null) {
			handler.setSessionListener(listener);
		}
	}
	
}
