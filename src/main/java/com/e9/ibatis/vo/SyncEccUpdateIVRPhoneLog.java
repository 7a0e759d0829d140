/*
 * Adds to SyncEccLog one String of IVR phones, stored as given.
 */
package com.e9.ibatis.vo;

public class SyncEccUpdateIVRPhoneLog extends SyncEccLog {

	private String ivrPhones;

	public String getIvrPhones() {
		return ivrPhones;
	}

	public void setIvrPhones(String ivrPhones) {
		this.ivrPhones = ivrPhones;
	}
}
