/*
 * Data holder for one exclusive phone number record; every field carries a BeanConvertField
 * annotation pairing it with an attribute of ExclusivePhoneNoEntry.
 */
package com.e9.ibatis.vo;

import com.e9.common.bean.ExclusivePhoneNoEntry;
import com.e9.util.beanconvert.annotation.BeanConvertClazz;
import com.e9.util.beanconvert.annotation.BeanConvertField;

@BeanConvertClazz(ExclusivePhoneNoEntry.class)
public class ExclusivePhoneNo {
	@BeanConvertField(attr="id")
	private long id;
	
	/**
	 * Three fields are renamed in that pairing: phoneNo to exclusivePhoneNo, phoneType to
	 * exclusivePhoneType and status to exclusivePhoneStatus; the others keep their own names.
	 */
	@BeanConvertField(attr="exclusivePhoneNo")
	private String phoneNo;
	
	/**
	 * eccServerId is a long here, as in EccServerIp.
	 */
	@BeanConvertField(attr="eccServerId")
	private long eccServerId;
	
	/**
	 * userID and orgID use a capital ID, matching the attribute names given.
	 */
	@BeanConvertField(attr="userID")
	private long userID;
	
	@BeanConvertField(attr="orgID")
	private long orgID;
	
	@BeanConvertField(attr="exclusivePhoneType")
	private String phoneType;
	
	/**
	 * binding, status, countryType and areaCode are free Strings with no check on their values
	 * here.
	 */
	@BeanConvertField(attr="binding")
	private String binding;
	
	@BeanConvertField(attr="exclusivePhoneStatus")
	private String status;
	
	@BeanConvertField(attr="countryType")
	private String countryType;
	
	@BeanConvertField(attr="areaCode")
	private String areaCode;
	
	/**
	 * Accessors read and write fields directly; a renamed field's getter keeps the field's name,
	 * e.g. getPhoneNo, not the attribute's.
	 */
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public long getEccServerId() {
		return eccServerId;
	}
	public void setEccServerId(long eccServerId) {
		this.eccServerId = eccServerId;
	}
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
	public String getPhoneType() {
		return phoneType;
	}
	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
	public String getBinding() {
		return binding;
	}
	public void setBinding(String binding) {
		this.binding = binding;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCountryType() {
		return countryType;
	}
	public void setCountryType(String countryType) {
		this.countryType = countryType;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	
}
