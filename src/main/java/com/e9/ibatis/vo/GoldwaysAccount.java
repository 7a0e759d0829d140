/*
 * Serializable data holder for one login account entry; three of its fields are paired with
 * attributes of GoldwaysAccountEntry through BeanConvertField annotations.
 */
package com.e9.ibatis.vo;

import com.e9.common.bean.GoldwaysAccountEntry;
import com.e9.util.beanconvert.annotation.BeanConvertClazz;
import com.e9.util.beanconvert.annotation.BeanConvertField;

import java.io.Serializable;

@BeanConvertClazz(GoldwaysAccountEntry.class)
public class GoldwaysAccount implements Serializable{
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * class changes.
	 */
	private static final long serialVersionUID = -6031280915494382513L;

	/**
	 * userID, orgID, loginNum and goldwaysAccount have no BeanConvertField annotation.
	 */
	private long userID;

	private long orgID;

	private long loginNum;

	private String goldwaysAccount;
	
	/**
	 * Paired with attribute loginPassword, so the name differs from the field's.
	 */
	@BeanConvertField(attr="loginPassword")
	private String goldwaysPassword;
	/**
	 * eccServerId pairs with "serverId", the same attribute name EccServerIp uses for its field of
	 * that name.
	 */
	@BeanConvertField(attr="serverId")
	private long eccServerId;
	/**
	 * defaultServer is a String, not a boolean; its values are not checked here.
	 */
	@BeanConvertField(attr="defaultServer")
	private String defaultServer;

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

	public long getLoginNum() {
		return loginNum;
	}

	public void setLoginNum(long loginNum) {
		this.loginNum = loginNum;
	}

	public String getGoldwaysAccount() {
		return goldwaysAccount;
	}

	public void setGoldwaysAccount(String goldwaysAccount) {
		this.goldwaysAccount = goldwaysAccount;
	}

	public String getGoldwaysPassword() {
		return goldwaysPassword;
	}

	public void setGoldwaysPassword(String goldwaysPassword) {
		this.goldwaysPassword = goldwaysPassword;
	}

	public long getEccServerId() {
		return eccServerId;
	}

	public void setEccServerId(long eccServerId) {
		this.eccServerId = eccServerId;
	}

	public String getDefaultServer() {
		return defaultServer;
	}

	public void setDefaultServer(String defaultServer) {
		this.defaultServer = defaultServer;
	}
}
