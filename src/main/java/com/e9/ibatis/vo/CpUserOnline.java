/*
 * Mutable record of a user's online session: source and target device addresses, status strings,
 * login type, last login time and address, and a login count, all set and read through plain
 * accessors with no checks.
 */
package com.e9.ibatis.vo;

import java.util.Date;

public class CpUserOnline {
	
	private long id;
	
	private long userId;
	
	/**
	 * Device type and id are bytes, range -128 to 127; an int such as 200 cast to byte becomes
	 * -56.
	 */
	private byte srcDeviceType;
	
	private byte srcDeviceId;
	
	/**
	 * Instance ids are shorts, range -32768 to 32767.
	 */
	private short srcInstanceId;
	
	/**
	 * Target fields mirror the source fields with the same types, so a source and target address
	 * can be swapped field by field.
	 */
	private byte targetDeviceType;
	
	private byte targetDeviceId;
	
	private short targetInstanceId;
	
	/**
	 * status and clientReady are free Strings; no set of allowed values is enforced here.
	 */
	private String status;
	
	private String clientReady;
	
	private byte loginType;
	
	/**
	 * Stored by reference; changes to the passed Date show through.
	 */
	private Date lastLoginTime;
	
	private String lastLoginAddress;
	
	/**
	 * A long counter that this class never increments; callers set the new total.
	 */
	private long loginTimes;
	
	public String getClientReady() {
		return clientReady;
	}

	public void setClientReady(String clientReady) {
		this.clientReady = clientReady;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public byte getSrcDeviceType() {
		return srcDeviceType;
	}

	public void setSrcDeviceType(byte srcDeviceType) {
		this.srcDeviceType = srcDeviceType;
	}

	public byte getSrcDeviceId() {
		return srcDeviceId;
	}

	public void setSrcDeviceId(byte srcDeviceId) {
		this.srcDeviceId = srcDeviceId;
	}

	public short getSrcInstanceId() {
		return srcInstanceId;
	}

	public void setSrcInstanceId(short srcInstanceId) {
		this.srcInstanceId = srcInstanceId;
	}

	public byte getTargetDeviceType() {
		return targetDeviceType;
	}

	public void setTargetDeviceType(byte targetDeviceType) {
		this.targetDeviceType = targetDeviceType;
	}

	public byte getTargetDeviceId() {
		return targetDeviceId;
	}

	public void setTargetDeviceId(byte targetDeviceId) {
		this.targetDeviceId = targetDeviceId;
	}

	public short getTargetInstanceId() {
		return targetInstanceId;
	}

	public void setTargetInstanceId(short targetInstanceId) {
		this.targetInstanceId = targetInstanceId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public byte getLoginType() {
		return loginType;
	}

	public void setLoginType(byte loginType) {
		this.loginType = loginType;
	}

	public Date getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getLastLoginAddress() {
		return lastLoginAddress;
	}

	public void setLastLoginAddress(String lastLoginAddress) {
		this.lastLoginAddress = lastLoginAddress;
	}

	public long getLoginTimes() {
		return loginTimes;
	}

	public void setLoginTimes(long loginTimes) {
		this.loginTimes = loginTimes;
	}

}
