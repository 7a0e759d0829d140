/*
 * Mutable data holder for one incoming message record: ids, sender and receiver, service, content,
 * format, times, transfer result, target user and status flags, with plain accessors and no
 * checks.
 */
package com.e9.ibatis.vo;

import java.util.Date;

public class DyhikeMoMessages {

	/**
	 * Primitive long, so an unset id reads as 0 rather than null.
	 */
	private long moMsgid;
	private String moID;
	private String smscID;
	private String moFrom;
	private String moTo;
	private String moService;
	private String moContent;
	/**
	 * Each new instance starts with format "1"; every other String field starts as null until set.
	 */
	private String moFormat = "1";
	/**
	 * createTime is a Date, but moSendTime and moLandTime are Strings, so no parsing or formatting
	 * of those two happens here.
	 */
	private Date createTime;
	private String moSendTime;
	private String moLandTime;
	private String epid;
	private String transferResult;
	private String toUser;
	private String status;
	private String hasDeal;
	
	
	public long getMoMsgid() {
		return moMsgid;
	}
	public void setMoMsgid(long moMsgid) {
		this.moMsgid = moMsgid;
	}
	public String getMoID() {
		return moID;
	}
	public void setMoID(String moID) {
		this.moID = moID;
	}
	
	/**
	 * The getter and setter for smscID are split around transferResult's accessors, which has no
	 * effect on behavior.
	 */
	public String getSmscID() {
		return smscID;
	}
	
	public String getTransferResult() {
		return transferResult;
	}
	public void setTransferResult(String transferResult) {
		this.transferResult = transferResult;
	}
	public void setSmscID(String smscID) {
		this.smscID = smscID;
	}
	public String getMoFrom() {
		return moFrom;
	}
	public void setMoFrom(String moFrom) {
		this.moFrom = moFrom;
	}
	public String getMoTo() {
		return moTo;
	}
	public void setMoTo(String moTo) {
		this.moTo = moTo;
	}
	public String getMoService() {
		return moService;
	}
	public void setMoService(String moService) {
		this.moService = moService;
	}
	public String getMoContent() {
		return moContent;
	}
	public void setMoContent(String moContent) {
		this.moContent = moContent;
	}
	public String getMoFormat() {
		return moFormat;
	}
	public void setMoFormat(String moFormat) {
		this.moFormat = moFormat;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public String getMoSendTime() {
		return moSendTime;
	}
	public void setMoSendTime(String moSendTime) {
		this.moSendTime = moSendTime;
	}
	public String getMoLandTime() {
		return moLandTime;
	}
	public void setMoLandTime(String moLandTime) {
		this.moLandTime = moLandTime;
	}
	public String getEpid() {
		return epid;
	}
	public void setEpid(String epid) {
		this.epid = epid;
	}
	public String getToUser() {
		return toUser;
	}
	public void setToUser(String toUser) {
		this.toUser = toUser;
	}
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	public String getHasDeal() {
		return hasDeal;
	}
	/**
	 * hasDeal is stored as a String, as in CallList; no conversion to a boolean occurs here.
	 */
	public void setHasDeal(String hasDeal) {
		this.hasDeal = hasDeal;
	}
	
	
}
