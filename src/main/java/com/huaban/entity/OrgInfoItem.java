package com.huaban.entity;

import com.e9.common.bean.Phone;

/**
 * One row of a number list (answer phones, outgoing numbers): its name, phone and whether it is
 * the chosen one.
 */
public class OrgInfoItem {

	private long id;
	private String name;
	private Phone phone;
	private boolean flag;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Phone getPhone() {
		return phone;
	}

	public void setPhone(Phone phone) {
		this.phone = phone;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
