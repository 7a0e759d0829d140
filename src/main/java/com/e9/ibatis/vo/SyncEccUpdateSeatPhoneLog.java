/*
 * Adds to SyncEccLog one seat phone String, stored as given.
 */
package com.e9.ibatis.vo;

public class SyncEccUpdateSeatPhoneLog extends SyncEccLog {

	private String seatPhone;

	public String getSeatPhone() {
		return seatPhone;
	}

	public void setSeatPhone(String seatPhone) {
		this.seatPhone = seatPhone;
	}

}
