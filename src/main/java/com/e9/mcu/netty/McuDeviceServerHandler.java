/*
 * Server-side handler that keeps a list of every accepted connection that is open. channelOpen
 * adds the channel and channelClosed removes it, so closeRemotes can close all of them when the
 * server shuts down. All other behaviour comes from the inherited network handler.
 */
package com.e9.mcu.netty;

import com.e9.protocol.McuAddress;
import com.e9.thirdparty.jboss.netty.channel.Channel;
import com.e9.thirdparty.jboss.netty.channel.ChannelHandlerContext;
import com.e9.thirdparty.jboss.netty.channel.ChannelStateEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class McuDeviceServerHandler extends McuDeviceNetworkHandler {

	/**
	 * This list is guarded by locking on itself in all three methods.
	 */
	private final List<Channel> channelList = new Vector<Channel>();
	
	public McuDeviceServerHandler(McuSessionBox sessionBox, McuAddress sourceAddress, String version) {
		super(sessionBox, sourceAddress, version);
	}
	
	@Override
	public void channelOpen(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		super.channelOpen(ctx, e);
		synchronized (channelList) {
			channelList.add(ctx.getChannel());
		}
	}
	
	@Override
	public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		super.channelClosed(ctx, e);
		synchronized (channelList) {
			channelList.remove(ctx.getChannel());
		}
	}

	public void closeRemotes() {
		synchronized (channelList) {
			// The loop iterates over a snapshot because each close can fire channelClosed, which
			// removes from channelList. The lock is re-entrant, so a removal on this same thread
			// during iteration would break a loop over the live list.
			List<Channel> tmp = new ArrayList<Channel>(channelList);
			for(Channel channel: tmp) {
				channel.close();
			}
		}
	}

}
