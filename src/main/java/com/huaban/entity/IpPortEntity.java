package com.huaban.entity;

/**
 * One access server address given by a DMU.
 */
public class IpPortEntity {
	private String ip;
	private short port;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public short getPort() {
		return port;
	}

	public void setPort(short port) {
		this.port = port;
	}
}
