/*
 * Data holder for one server address entry, whose BeanConvert annotations pair some of its fields
 * with attributes of EccIpEntry.
 */
package com.e9.ibatis.vo;

import com.e9.common.bean.EccIpEntry;
import com.e9.util.beanconvert.annotation.BeanConvertClazz;
import com.e9.util.beanconvert.annotation.BeanConvertField;

@BeanConvertClazz(EccIpEntry.class)
public class EccServerIp{
	@BeanConvertField(attr="id")
	private long id;
	@BeanConvertField(attr="eccIp")
	private String eccIp;
	/**
	 * userDetailId, type and the two goldways fields carry no BeanConvertField annotation.
	 */
	private long userDetailId;
	/**
	 * eccPort pairs with attribute "port" and eccServerId with "serverId", so the names differ
	 * between the two classes; the port is a String, kept as text and not range-checked here.
	 */
	@BeanConvertField(attr="port")
	private String eccPort;
	private String type;
	@BeanConvertField(attr="serverId")
	private long eccServerId;
	
	private String goldwaysAccount;
	
	private String goldwaysPassword;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getEccIp() {
		return eccIp;
	}

	public long getUserDetailId() {
		return userDetailId;
	}

	public void setUserDetailId(long userDetailId) {
		this.userDetailId = userDetailId;
	}

	public void setEccIp(String eccIp) {
		this.eccIp = eccIp;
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

	public String getEccPort() {
		return eccPort;
	}

	public void setEccPort(String eccPort) {
		this.eccPort = eccPort;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getEccServerId() {
		return eccServerId;
	}

	public void setEccServerId(long eccServerId) {
		this.eccServerId = eccServerId;
	}
}
