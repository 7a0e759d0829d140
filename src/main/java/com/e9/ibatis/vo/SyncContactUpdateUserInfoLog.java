/*
 * Extends SyncContactLog with the fields of a contact user-info update: an add policy, a parent
 * type and id, and three sync flags for phone, mail and IM. Every field is a String with a plain
 * getter and setter.
 */
package com.e9.ibatis.vo;

public class SyncContactUpdateUserInfoLog extends SyncContactLog {

	private String addPolicy;
	private String parentType;
	private String parentID;
	/**
	 * The three isSync flags are Strings, not booleans, so unset means null and any value is
	 * accepted.
	 */
	private String isSyncPhone;
	private String isSyncMail;
	private String isSyncIM;
	
	public String getAddPolicy() {
		return addPolicy;
	}
	public void setAddPolicy(String addPolicy) {
		this.addPolicy = addPolicy;
	}
	public String getParentType() {
		return parentType;
	}
	public void setParentType(String parentType) {
		this.parentType = parentType;
	}
	public String getParentID() {
		return parentID;
	}
	public void setParentID(String parentID) {
		this.parentID = parentID;
	}
	public String getIsSyncPhone() {
		return isSyncPhone;
	}
	public void setIsSyncPhone(String isSyncPhone) {
		this.isSyncPhone = isSyncPhone;
	}
	public String getIsSyncMail() {
		return isSyncMail;
	}
	public void setIsSyncMail(String isSyncMail) {
		this.isSyncMail = isSyncMail;
	}
	public String getIsSyncIM() {
		return isSyncIM;
	}
	public void setIsSyncIM(String isSyncIM) {
		this.isSyncIM = isSyncIM;
	}

}
