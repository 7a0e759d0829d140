/*
 * Holds one department of the address book as a Serializable bean. It carries its own ID, its
 * parent's ID with the parent's entity type, a name, an oid, a sort order, two timestamps and a
 * set of operation permissions. The scalar fields start as null and change only through their
 * setters. The permission set has no setter and is reached only through its getter.
 */
package com.e9.addressbook.entities;

import com.e9.addressbook.constants.E9ABEntityType;
import com.e9.addressbook.constants.E9ABHuabanOpPerm;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 部门
 */
public class Department implements Serializable {

	private static final long serialVersionUID = -8154316263850337211L;

	private String deptId;
	private String parentDeptId;
	/**
	 * 上级的类型：组织或部门
	 */
	private E9ABEntityType parentType;
	private String name;
	private String oid;
	private Integer order;
	private Date modifyTimestamp;
	private Date deleteContactTimestamp;

	/**
	 * 业务权限，集合随对象创建，不为null
	 */
	private final Set<E9ABHuabanOpPerm> huabanOpPerm = new HashSet<E9ABHuabanOpPerm>();

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getParentDeptId() {
		return parentDeptId;
	}

	public void setParentDeptId(String parentDeptId) {
		this.parentDeptId = parentDeptId;
	}

	public E9ABEntityType getParentType() {
		return parentType;
	}

	public void setParentType(E9ABEntityType parentType) {
		this.parentType = parentType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public Date getModifyTimestamp() {
		return modifyTimestamp;
	}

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
	 * Returns the field itself, not a copy, so callers add or remove permissions in place and
	 * every holder of this department sees the change.
	 */
	public Set<E9ABHuabanOpPerm> getHuabanOpPerm() {
		return huabanOpPerm;
	}

}
