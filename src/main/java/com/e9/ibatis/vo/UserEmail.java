/*
 * Plain value object for one e-mail entry of a user. It holds its own id, the user and
 * organization ids, the e-mail type, the address and a validation string. The three ids are
 * primitive longs, so an unset one reads as 0.
 */
package com.e9.ibatis.vo;

/**
 * 用户邮箱（common.bean.Email 转换的目标）
 */
public class UserEmail {
	private long id;
	private long userID;
	private long orgID;
	private String emailType;
	private String email;
	private String validation;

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

	public String getEmailType() {
		return emailType;
	}

	public void setEmailType(String emailType) {
		this.emailType = emailType;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getValidation() {
		return validation;
	}

	public void setValidation(String validation) {
		this.validation = validation;
	}
}
