/*
 * Groups call-log entries under one number and name, with a total duration, a type code and a list
 * of individual DialItem records. The type constants are 0, 1, 2 and -1.
 */
package com.huaban.entity;

import java.util.ArrayList;

public class DialBean {
	public static final int PHONE_CALL = 0;
	public static final int PHONE_RECEIVER = 1;
	public static final int HUABAN_CALL = 2;
	public static final int NOT_RECEIVER = -1;

	/**
	 * "-1" stays until setDialId stores a database id.
	 */
	private String dialId = "-1";// 数据库_id
	private String dialName;
	private String phone; // 电话号码
	private long dialTimes; // 通话时长
	private int type; // 类型
	/**
	 * Starts empty, not null. setDialItems replaces the list reference, so later reads return the
	 * list that was passed in.
	 */
	private ArrayList<DialItem> dialItems = new ArrayList<DialItem>();

	public String getDialId() {
		return dialId;
	}

	public void setDialId(String dialId) {
		this.dialId = dialId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDialName() {
		return dialName;
	}

	public void setDialName(String dialName) {
		this.dialName = dialName;
	}

	public long getDialTimes() {
		return dialTimes;
	}

	public void setDialTimes(long dialTimes) {
		this.dialTimes = dialTimes;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList<DialItem> getDialItems() {
		return dialItems;
	}

	public void setDialItems(ArrayList<DialItem> dialItems) {
		this.dialItems = dialItems;
	}

}
