/*
 * A plain mutable record of one call: its identifiers (primary key, server, call, conference and
 * record ids), tenant data, the phone numbers involved, timing, two fee counters and a set of
 * string flags and classifications. Each field is read and written straight through its own getter
 * and setter, with no validation, defaulting or conversion. Times and yes/no-style flags are all
 * kept as Strings, so their parsing and format are left to whoever fills or reads the object. Only
 * the confId accessors are synchronized.
 */
package com.e9.ibatis.vo;

public class GoldwaysOriginalCallList {
	private long id;// 主键
	/**
	 * Has no inline comment like its neighbours; it is a primitive long, so it reads 0 until set.
	 */
	private long eccServerId;
	private String callId;// 呼叫ID
	private String confId;// 会议ID
	private long rid;// 通话记录ID
	
	private String bizID;// 业务分配标签
	private String account;// 租户编号
	private long accountRID;// 租户ID
	
	private String userPhone;// 呼叫号码
	private String showPhone;// 显示号码
	private String seatPhone;// 座机号码
	
	/**
	 * Start, end and answer times are Strings, so no ordering or format check is made between them
	 * here.
	 */
	private String startTime;// 通话开始时间
	private String endTime;// 通话结束时间
	/**
	 * A primitive int, so an unset duration reads as 0 rather than null.
	 */
	private int callTimes;// 通话时长
	private String answerTime;//接听时间
	private int talkFee;//请求会话号数

	private int confFee;//会议通话时长
	/**
	 * This and the fields below hold their flags and categories as free Strings; the accepted
	 * values are not checked in this class.
	 */
	private String firstHangUp;//是否首挂
	private String callSeatIsHidden;//被叫座席是否隐号
	private String callUserIsHidden;//主叫座席是否隐号
	private String direction;//通话方向
	private String isRecord;//是否录音
	private String callResult;//呼叫结果
	private String hasDeal;//是否成交
	private String productType;//产品分类
	private String aserType;//询问分类
	private String userType;//客户分类

	public long getId() {
		return id;
	}
	public long getEccServerId() {
		return eccServerId;
	}

	public void setEccServerId(long eccServerId) {
		this.eccServerId = eccServerId;
	}
	public String getCallId() {
		return callId;
	}
	public void setCallId(String callId) {
		this.callId = callId;
	}
	public void setId(long id) {
		this.id = id;
	}

	public long getRid() {
		return rid;
	}
	public void setRid(long rid) {
		this.rid = rid;
	}
	public String getBizID() {
		return bizID;
	}
	public void setBizID(String bizID) {
		this.bizID = bizID;
	}
	public String getAccount() {
		return account;
	}
	
	public void setAccount(String account) {
		this.account = account;
	}
	
	public long getAccountRID() {
		return accountRID;
	}
	public void setAccountRID(long accountRID) {
		this.accountRID = accountRID;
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

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getCallTimes() {
		return callTimes;
	}
	public void setCallTimes(int callTimes) {
		this.callTimes = callTimes;
	}
	public String getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	public int getTalkFee() {
		return talkFee;
	}
	public void setTalkFee(int talkFee) {
		this.talkFee = talkFee;
	}
	public int getConfFee() {
		return confFee;
	}
	public void setConfFee(int confFee) {
		this.confFee = confFee;
	}
	public String getFirstHangUp() {
		return firstHangUp;
	}
	public void setFirstHangUp(String firstHangUp) {
		this.firstHangUp = firstHangUp;
	}
	public String getCallSeatIsHidden() {
		return callSeatIsHidden;
	}
	public void setCallSeatIsHidden(String callSeatIsHidden) {
		this.callSeatIsHidden = callSeatIsHidden;
	}
	public String getCallUserIsHidden() {
		return callUserIsHidden;
	}
	public void setCallUserIsHidden(String callUserIsHidden) {
		this.callUserIsHidden = callUserIsHidden;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public String getIsRecord() {
		return isRecord;
	}
	public void setIsRecord(String isRecord) {
		this.isRecord = isRecord;
	}
	public String getCallResult() {
		return callResult;
	}
	public void setCallResult(String callResult) {
		this.callResult = callResult;
	}
	public String getHasDeal() {
		return hasDeal;
	}
	public void setHasDeal(String hasDeal) {
		this.hasDeal = hasDeal;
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
	/**
	 * These two accessors lock on the instance; no other accessor in the class does, so the lock
	 * orders only confId reads and writes against each other.
	 */
	public synchronized String getConfId() {
		return confId;
	}
	public synchronized void setConfId(String confId) {
		this.confId = confId;
	}

}
