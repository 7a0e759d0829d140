/*
 * Plain value object for one instant-messaging account of a user: its id, the user and
 * organization ids, the account type and the number. The ids read as 0 until set.
 */
package com.e9.ibatis.vo;

/**
 * 用户即时通账号（common.bean.IM 转换的目标）
 */
public class UserIM {
	private long id;
	private long userID;
	private long orgID;
	private String imType;
	private String imNo;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}

	public String getImType() {
		return imType;
	}

	public void setImType(String imType) {
		this.imType = imType;
	}

	public String getImNo() {
		return imNo;
	}

	public void setImNo(String imNo) {
		this.imNo = imNo;
	}
}
