/*
 * Public-field record of the other party in one call: name, number, contact type, company, group,
 * post, address, operator and a phone-type code.
 */
package com.huaban.entity;

public class HuabanCalls {
	/**
	 * 通话人名字
	 */
	public String name = "";
	/**
	 * Strings start as "", so toString prints blanks, not null, for fields that were never
	 * assigned.
	 */
	public String tlmid = "";
	
	public String groupname = "";
	public String headship = "";
	
	/**
	 * 联系人地址
	 */
	public String address = "";
	
	public String operator = "";
	/**
	 * 联系人联系方式
	 */
	public int phonetype = -1;
	
	/**
	 * 0为本地联系人，1为同步联系人
	 */
	public int person_type = 1;
	/**
	 * 联系人所在单位
	 */
	public String company = "";
	/**
	 * 通话号码 
	 */
	public String number = "";


	/**
	 * Prints all ten fields, with name and number first.
	 */
	@Override
	public String toString() {
		return "HuabanCalls [name=" + name + ", number=" + number
				+ ", person_type=" + person_type + ", tlmid=" + tlmid
				+ ", company=" + company + ", groupname=" + groupname
				+ ", headship=" + headship + ", address=" + address 
				+ ", operator=" + operator + ", phonetype=" + phonetype +"]";
	}
}
