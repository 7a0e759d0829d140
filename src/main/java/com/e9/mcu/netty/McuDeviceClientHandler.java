/*
 * Client-side handler. When a channel connects, it builds a session holding the host and port
 * given to connect and looks up a device address from the reference server list. It then attaches
 * the session to the context and wakes threads waiting on the session box. On disconnect it runs
 * the base handling and then closes its owning McuDeviceClient. Connection setup tries the write
 * side of a static read-write lock, and readLock exposes the read side.
 */
package com.e9.mcu.netty;

import com.e9.protocol.McuAddress;
import com.e9.protocol.common.ServerInfo;
import com.e9.thirdparty.jboss.netty.channel.Channel;
import com.e9.thirdparty.jboss.netty.channel.ChannelHandlerContext;
import com.e9.thirdparty.jboss.netty.channel.ChannelStateEvent;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 作为McuDeviceClient使用的Handler，连接建立时创建McuSession并加入sessionBox。
 */
public class McuDeviceClientHandler extends McuDeviceNetworkHandler {

	/**
	 * Static, so a single lock spans every client handler.
	 */
	private static final ReadWriteLock rwLock = new ReentrantReadWriteLock();
	private static Lock rLock = rwLock.readLock();
	private static Lock wLock = rwLock.writeLock();

	public static Lock readLock() {
		return rLock;
	}		

	/**
	 * tryLock does not wait. If a reader or another thread holds the lock, setup continues without
	 * it and unlock releases nothing.
	 */
	public void writeLock() {
		// 非阻塞地尝试获取写锁
		wLock.tryLock();		
	}
	
	/**
	 * Checks ownership first because unlocking a write lock this thread does not hold throws
	 * IllegalMonitorStateException.
	 */
	private synchronized void unlock(){		
			// only release what writeLock's tryLock actually took
			if (((ReentrantReadWriteLock) rwLock).isWriteLockedByCurrentThread()) wLock.unlock();		
	}

	private McuDeviceClient client;
	/**
	 * Set by McuDeviceClient.connect before the attempt and copied onto the new session.
	 */
	private String givenHost;
	private int givenPort;
	
	public McuDeviceClientHandler(McuSessionBox sessionBox,
			McuDeviceClient client, McuAddress sourceAddress,
			String version) {
		super(sessionBox, sourceAddress, version);
		this.client = client;
	}

	public void setGivenHost(String givenHost) {
		this.givenHost = givenHost;
	}

	public void setGivenPort(int givenPort) {
		this.givenPort = givenPort;
	}

	/**
	 * Applies each ServerInfo's op to the inherited reference server list: add if absent, delete,
	 * or replace. Other op codes are ignored. Matching uses equals, so two 'A' entries that are
	 * equal leave one item. An 'M' removes the equal entry and appends the new one at the end.
	 */
	public McuDeviceClientHandler(McuSessionBox sessionBox,
			McuDeviceClient client, McuAddress sourceAddress,
			String version, ServerInfo... serverInfos) {
		this(sessionBox, client, sourceAddress, version);

		synchronized (referenceServerList) {
			for(ServerInfo info : serverInfos) {
				switch (info.getSyncOp()) {
					case 65: // 'A' 添加
						if(!referenceServerList.contains(info)) {
							referenceServerList.add(info);
						}
						break;
					case 68: // 'D' 删除
						referenceServerList.remove(info);
						break;
					case 77: // 'M' 修改
						referenceServerList.remove(info);
						referenceServerList.add(info);
						break;
				}
			}
		}
	}

	@Override
	public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		super.channelDisconnected(ctx, e);

		// Runs after the base disconnect handling, which releases the client's resources and
		// removes it from its list.
		client.close();
	}

	@Override
	public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
	
		this.writeLock();
		try {
			// The session box monitor is held across add and notifyAll, which notifyAll requires.
			// Waiting threads therefore see the new session once they wake.
			synchronized (this.sessionBox) {
				Channel channel = ctx.getChannel();
				McuSession session =  new McuSession(channel);	
				session.setGivenHost(givenHost);
				session.setGivenPort(givenPort);
				session.setSourceAddress(this.sourceAddress);
				synchronized (this.referenceServerList) {
					// The first entry that matches wins. An entry matches when the channel's
					// remote IP equals its host, or when the host passed to connect equals it, so
					// an entry listed by hostname can still match through givenHost. With no
					// match, no address is set here.
					for (ServerInfo info  : this.referenceServerList) {
						SocketAddress addr = channel.getRemoteAddress();
						boolean remoteMatched = addr instanceof InetSocketAddress
								&& ((InetSocketAddress)addr).getAddress().getHostAddress().equals(info.getHost());
						if (remoteMatched
								|| (givenHost != null && givenHost.equals(info.getHost()))) {
							McuAddress mcuAddress = new McuAddress();
							mcuAddress.setDeviceType(info.getServerType());
							mcuAddress.setDeviceId(info.getServerId());
							// Only device type and id come from the server entry. The instance id
							// is not known yet.
							mcuAddress.setInstanceId(McuAddress.UNKNOW_INSTANCE_ID);
							session.setMcuAddress(mcuAddress);									
							break;
						}
					}
				}
				ctx.setAttachment(session);
				this.sessionBox.add(session);			
				// Wakes every thread blocked in wait on sessionBox so it can look for the new
				// session.
				this.sessionBox.notifyAll();
			}
		} finally {
			this.unlock();
		}		
	}
	
}
