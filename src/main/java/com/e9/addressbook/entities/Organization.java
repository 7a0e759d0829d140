/*
 * Holds one organization as a Serializable bean. It carries its oid and a department ID, a name
 * and initials, and a postal address split into address, city, province, country and postal code.
 * It also has a page string, a status, two timestamps and a permission set. The scalar fields
 * start as null and change only through their setters, while the permission set has no setter and
 * is reached only through its getter.
 */
package com.e9.addressbook.entities;

import com.e9.addressbook.constants.E9ABHuabanOpPerm;
import com.e9.addressbook.constants.E9ABOrganizationStatus;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 组织（企业）
 */
public class Organization implements Serializable {

	private static final long serialVersionUID = 2986270611592406134L;

	private String oid;
	private String deptId;
	private String name;
	private String initials;
	private String postalAddress;
	private String city;
	private String province;
	private String country;
	private String postalCode;
	private String page;
	private E9ABOrganizationStatus status;
	private Date modifyTimestamp;
	private Date deleteContactTimestamp;

	/**
	 * 业务权限，集合随对象创建，不为null
	 */
	private final Set<E9ABHuabanOpPerm> huabanOpPerm = new HashSet<E9ABHuabanOpPerm>();

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInitials() {
		return initials;
	}

	public void setInitials(String initials) {
		this.initials = initials;
	}

	public String getPostalAddress() {
		return postalAddress;
	}

	public void setPostalAddress(String postalAddress) {
		this.postalAddress = postalAddress;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public E9ABOrganizationStatus getStatus() {
		return status;
	}

	public void setStatus(E9ABOrganizationStatus status) {
		this.status = status;
	}

	public Date getModifyTimestamp() {
		return modifyTimestamp;
	}

	/**
	 * The Date passed in is stored as given, so a caller who later mutates that Date also changes
	 * this organization's timestamp; the same holds for deleteContactTimestamp.
	 */
	public void setModifyTimestamp(Date modifyTimestamp) {
		this.modifyTimestamp = modifyTimestamp;
	}

	public Date getDeleteContactTimestamp() {
		return deleteContactTimestamp;
	}

	public void setDeleteContactTimestamp(Date deleteContactTimestamp) {
		this.deleteContactTimestamp = deleteContactTimestamp;
	}

	/**
	 * Hands out the field itself, so adding to or clearing the returned set changes this
	 * organization's permissions directly.
	 */
	public Set<E9ABHuabanOpPerm> getHuabanOpPerm() {
		return huabanOpPerm;
	}

}
