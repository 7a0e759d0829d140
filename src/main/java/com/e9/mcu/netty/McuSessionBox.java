/*
 * Registry of device sessions grouped by device type. Sessions whose address or type is unknown
 * are kept under UNKNOW until setDeviceAddress moves them to their type. Lookups return either a
 * random session of a type or the session with an exact device id. The current message listener is
 * pushed to each session when it is added and again on setMessageListener. Every method that reads
 * or changes the lists locks the map.
 */
package com.e9.mcu.netty;

import com.e9.mcu.MessageListener;
import com.e9.protocol.McuAddress;
import com.e9.protocol.constants.McuDeviceType;
import com.e9.thirdparty.jboss.netty.util.internal.ConcurrentHashMap;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

public class McuSessionBox {

	private MessageListener listener;
	
	/**
	 * The UNKNOW list is created in the constructor and never removed, so code fetches it without
	 * a null check.
	 */
	private Map<McuDeviceType, List<McuSession>> sessionListMap = new ConcurrentHashMap<McuDeviceType, List<McuSession>>();
	
	public McuSessionBox() {
		sessionListMap.put(McuDeviceType.UNKNOW, new Vector<McuSession>());
	}

	/**
	 * Duplicates are not checked, so the same session added twice appears twice in its list.
	 */
	public void add(McuSession session) {
		if(session != null) {
			synchronized (sessionListMap) {
				if(session.getMcuAddress() != null && session.getMcuAddress().getDeviceType() != null) {
					List<McuSession> sessionList = sessionListMap.get(session.getMcuAddress().getDeviceType());
					if(sessionList == null) {
						sessionList = new Vector<McuSession>();
						sessionListMap.put(session.getMcuAddress().getDeviceType(), sessionList);
					}
					session.setListener(listener);
					sessionList.add(session);
				} else {
					session.setListener(listener);
					sessionListMap.get(McuDeviceType.UNKNOW).add(session);
				}
			}
		}
	}
	
	/**
	 * Picks uniformly at random among the sessions of that type, and returns null if there are
	 * none.
	 */
	public McuSession get(McuDeviceType deviceType) {
		synchronized (sessionListMap) {
			List<McuSession> sessionList = sessionListMap.get(deviceType);
			McuSession session = null;
			if(sessionList != null && !sessionList.isEmpty()) {
				session = sessionList.get(new Random().nextInt(sessionList.size()));
			}
			return session;
		}
	}
	
	public McuSession get(McuAddress deviceAddress) {
		McuSession session = null;
		if(deviceAddress != null && deviceAddress.getDeviceType() != null) {
			synchronized (sessionListMap) {
				List<McuSession> sessionList = sessionListMap.get(deviceAddress.getDeviceType());
				if(sessionList != null && !sessionList.isEmpty()) {
					// UNKNOW_DEVICE_ID acts as a wildcard that picks a random session. Otherwise
					// the first session with the same type and id is returned, and sessions that
					// have no address are skipped.
					if(McuAddress.UNKNOW_DEVICE_ID.equals(deviceAddress.getDeviceId())) {
						session = sessionList.get(new Random().nextInt(sessionList.size()));
					} else {
						for(McuSession iter : sessionList) {
							if (iter.getMcuAddress() != null
									&& iter.getMcuAddress().getDeviceType().equals(deviceAddress.getDeviceType())
									&& iter.getMcuAddress().getDeviceId()
											.equals(deviceAddress.getDeviceId())) {
								session = iter;
								break;
							}
						}
					}
				}
			}
		}
		return session;
	}
	
	/**
	 * A session matches if its remote IP text or its given host equals deviceHost. Disconnected
	 * sessions stay under UNKNOW. Every match receives the same deviceAddress. The loop runs over
	 * a snapshot because setDeviceAddress removes entries from the UNKNOW list during iteration.
	 */
	public void setDeviceAddress(final String deviceHost, final McuAddress deviceAddress) {
		if(deviceHost != null) {
			synchronized (sessionListMap) {
				List<McuSession> sessionList = new ArrayList<McuSession>(sessionListMap.get(McuDeviceType.UNKNOW));
				for(McuSession session: sessionList) {
					if(session.isConnected()) {
						SocketAddress remoteAddress = session.getChannel().getRemoteAddress();
						if((remoteAddress != null && remoteAddress instanceof InetSocketAddress
								&& deviceHost.equals(((InetSocketAddress) remoteAddress).getAddress().getHostAddress()))
								|| deviceHost.equals(session.getGivenHost())) {
							setDeviceAddress(session, deviceAddress);
						}
					}
				}
			}
		}
	}
	
	/**
	 * This overload expects the session to be in the UNKNOW list. add takes the same re-entrant
	 * lock, and a deviceAddress with a null type files the session back under UNKNOW.
	 */
	public void setDeviceAddress(final McuSession session, final McuAddress deviceAddress) {
		synchronized (sessionListMap) {
			List<McuSession> sessionList = sessionListMap.get(McuDeviceType.UNKNOW);
			sessionList.remove(session);
			session.setMcuAddress(deviceAddress);
			add(session);
		}
	}
	
	/**
	 * The list is chosen from the session's current address, so remove a session before changing
	 * its address.
	 */
	public void remove(McuSession session) {
		if(session != null) {
			synchronized (sessionListMap) {
				if(session.getMcuAddress() != null && session.getMcuAddress().getDeviceType() != null) {
					sessionListMap.get(session.getMcuAddress().getDeviceType()).remove(session);
				} else {
					sessionListMap.get(McuDeviceType.UNKNOW).remove(session);
				}
			}
		}
	}

	/**
	 * Every registered session gets the new listener, including sessions still under UNKNOW.
	 */
	public void setMessageListener(MessageListener listener) {
		this.listener = listener;
		synchronized (sessionListMap) {
			Collection<List<McuSession>> sessionListCollection = sessionListMap.values();
			for(List<McuSession> sessionList: sessionListCollection) {
				for(McuSession session: sessionList) {
					session.setListener(listener);
				}
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("McuSessionBox [\n");
		if (sessionListMap != null) {
			builder.append("sessionListMap=").append(sessionListMap);
		}
		builder.append("\n]");
		return builder.toString();
	}
	
}
