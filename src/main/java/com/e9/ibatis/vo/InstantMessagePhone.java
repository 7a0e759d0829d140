/*
 * Extends InstantCommonMessage with a phone number and two flags. Each field has a plain getter
 * and setter with no checks.
 */
package com.e9.ibatis.vo;

public class InstantMessagePhone extends InstantCommonMessage{
	private String phoneNO;
	/**
	 * Both flags are Strings, so their allowed values are not enforced here.
	 */
	private String displayPhoneFlag;
	private String listenPhoneFlag;
	public String getListenPhoneFlag() {
		return listenPhoneFlag;
	}

	public void setListenPhoneFlag(String listenPhoneFlag) {
		this.listenPhoneFlag = listenPhoneFlag;
	}
	
	public String getDisplayPhoneFlag() {
		return displayPhoneFlag;
	}

	public void setDisplayPhoneFlag(String displayPhoneFlag) {
		this.displayPhoneFlag = displayPhoneFlag;
	}

	public String getPhoneNO() {
		return phoneNO;
	}

	public void setPhoneNO(String phoneNO) {
		this.phoneNO = phoneNO;
	}
}
