/*
 * Extends InstantCommonMessage with a user's position, name, new department id and name, and seat
 * phone. Each added field has a plain getter and setter that store and return the value unchanged.
 */
package com.e9.ibatis.vo;

public class InstantMessageOrgUser  extends InstantCommonMessage{
	private String position;
	private String userName;
	/**
	 * A primitive long, so it reads 0 until a department id is set.
	 */
	private long newDeptId;
	private String newDeptName;
	private String seatPhone;
	
	public String getSeatPhone() {
		return seatPhone;
	}

	public void setSeatPhone(String seatPhone) {
		this.seatPhone = seatPhone;
	}

	public String getNewDeptName() {
		return newDeptName;
	}

	public void setNewDeptName(String newDeptName) {
		this.newDeptName = newDeptName;
	}

	public long getNewDeptId() {
		return newDeptId;
	}

	public void setNewDeptId(long newDeptId) {
		this.newDeptId = newDeptId;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
