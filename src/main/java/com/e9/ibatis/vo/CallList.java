/*
 * Mutable data holder for one billed call record: identifiers, phone numbers, times, call count,
 * price and fee, each reached through a plain getter and setter pair. No value is checked or
 * derived here, so whatever a caller sets is stored as given.
 */
package com.e9.ibatis.vo;

import java.util.Date;

//账单计费bean对象
public class CallList {
	/**
	 * Also the only value toString reports.
	 */
	private long id;
	private String accountID;
	private String hasPack;
	private String productType;
	private String unit;
	private String confId;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getOrgID() {
		return orgID;
	}
	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}
	public String getHasPack() {
		return hasPack;
	}
	public void setHasPack(String hasPack) {
		this.hasPack = hasPack;
	}
	/**
	 * Declared below its accessors; field order in the class does not change behavior.
	 */
	private long orgID;

	private String callId;
	private long eccServerId;
	
	private long userID;
	private long userDetailID;
	private long serviceID;
	private long rid;
	/**
	 * An int, while the matching count in CallPackDetails is a long, so copying from there needs a
	 * narrowing cast.
	 */
	private int callTimes;
	/**
	 * price and fees are doubles, so decimal amounts are held in binary floating point; for
	 * example 0.1 is not stored exactly.
	 */
	private double price;
	private String userType;
	private double fees;	
	private String userPhone;
	private String showPhone;
	private String seatPhone;
	private String aserType;
	private String hasDeal;
	
	/**
	 * Setters store the given Date object itself, so later changes to that Date show through this
	 * bean.
	 */
	private Date startTime;
	private Date endTime;
	private Date answerTime;
	
	private String field1;
	
	public String getField1() {
		return field1;
	}
	public void setField1(String field1) {
		this.field1 = field1;
	}
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public String getAserType() {
		return aserType;
	}
	public void setAserType(String aserType) {
		this.aserType = aserType;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getCallId() {
		return callId;
	}
	public void setCallId(String callId) {
		this.callId = callId;
	}
	public long getEccServerId() {
		return eccServerId;
	}
	public void setEccServerId(long eccServerId) {
		this.eccServerId = eccServerId;
	}
	public long getUserID() {
		return userID;
	}
	public void setUserID(long userID) {
		this.userID = userID;
	}
	public long getUserDetailID() {
		return userDetailID;
	}
	public void setUserDetailID(long userDetailID) {
		this.userDetailID = userDetailID;
	}
	public long getServiceID() {
		return serviceID;
	}
	public void setServiceID(long serviceID) {
		this.serviceID = serviceID;
	}
	public long getRid() {
		return rid;
	}
	public void setRid(long rid) {
		this.rid = rid;
	}
	public String getAccountID() {
		return accountID;
	}
	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}
	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public int getCallTimes() {
		return callTimes;
	}
	public void setCallTimes(int callTimes) {
		this.callTimes = callTimes;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getFees() {
		return fees;
	}
	public void setFees(double fees) {
		this.fees = fees;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public String getShowPhone() {
		return showPhone;
	}
	public void setShowPhone(String showPhone) {
		this.showPhone = showPhone;
	}
	public String getSeatPhone() {
		return seatPhone;
	}
	public void setSeatPhone(String seatPhone) {
		this.seatPhone = seatPhone;
	}
	public Date getAnswerTime() {
		return answerTime;
	}
	public void setAnswerTime(Date answerTime) {
		this.answerTime = answerTime;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getHasDeal() {
		return hasDeal;
	}
	public void setHasDeal(String hasDeal) {
		this.hasDeal = hasDeal;
	}
	
	@Override
	public String toString() {
		// Returns only the id as text, e.g. id 42 gives "42"; other fields do not appear where
		// this object is printed.
		return id+"";
	}

	/**
	 * Both confId accessors are synchronized on this instance, so a thread reading confId sees the
	 * latest value set through setConfId; no other accessor locks.
	 */
	public synchronized String getConfId() {
		return confId;
	}
	public synchronized void setConfId(String confId) {
		this.confId = confId;
	}

}
