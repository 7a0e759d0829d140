/*
 * Plain value object for the shared part of an instant message. It holds the message id, title,
 * content and type, the org, user and detail ids, and a short name, area code, country type and
 * send flag. The ids are primitive longs, so an unset one reads as 0, never null, while the string
 * fields read as null until set.
 */
package com.e9.ibatis.vo;

/**
 * 即时消息公共部分
 */
public class InstantCommonMessage {
	private long msgId;
	private String msgTitle;
	private String msgContent;
	private String type;
	private long orgId;
	private long userId;
	private long detailId;
	private String shortName;
	private String areaCode;
	private String countryType;
	/**
	 * The send flag is kept as a String, so its accessors are getIsSend and setIsSend rather than
	 * a boolean is-getter.
	 */
	private String isSend;

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getDetailId() {
		return detailId;
	}

	public void setDetailId(long detailId) {
		this.detailId = detailId;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getCountryType() {
		return countryType;
	}

	public void setCountryType(String countryType) {
		this.countryType = countryType;
	}

	public String getIsSend() {
		return isSend;
	}

	public void setIsSend(String isSend) {
		this.isSend = isSend;
	}
}
