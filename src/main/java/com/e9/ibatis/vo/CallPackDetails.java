/*
 * Mutable data holder for one detail line of a call: service, phones, start and end times, call
 * count, pack id, server id, price and fee, set and read through plain accessors with no checks.
 */
package com.e9.ibatis.vo;

import java.util.Date;

/**
 * Unlike CallList, no toString is defined, so printing uses Object's default form.
 */
public class CallPackDetails {
	private long id;
	/**
	 * Named serviceId here but serviceID in CallList, so anything that matches properties by name
	 * sees two different names.
	 */
	private long serviceId;
	private long rid;
	private String showPhone;
	private String userPhone;
	/**
	 * Dates are stored by reference, not copied.
	 */
	private Date startTime;
	private Date endTime;
	/**
	 * A long here; CallList keeps its count as an int.
	 */
	private long callTimes;
	private long packId;
	private long eccServerId;
	private double price;
	private double fees;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getServiceId() {
		return serviceId;
	}
	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}
	public String getShowPhone() {
		return showPhone;
	}
	public void setShowPhone(String showPhone) {
		this.showPhone = showPhone;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public long getCallTimes() {
		return callTimes;
	}
	public void setCallTimes(long callTimes) {
		this.callTimes = callTimes;
	}
	public long getPackId() {
		return packId;
	}
	public void setPackId(long packId) {
		this.packId = packId;
	}
	public long getRid() {
		return rid;
	}
	public void setRid(long rid) {
		this.rid = rid;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public long getEccServerId() {
		return eccServerId;
	}
	public void setEccServerId(long eccServerId) {
		this.eccServerId = eccServerId;
	}
	public double getFees() {
		return fees;
	}
	public void setFees(double fees) {
		this.fees = fees;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	
}
