package com.e9.addressbook.constants;

/**
 * The constants carry no text; only their names and ordinals identify them.
 */
public enum DnCacheIndexType {
	// 个人联系人: 联系人组ID-->联系人列表
	CONTACT_GROUP_ID,
	ORGANIZATION_OID,
	DEPARTMENT_ID,
	// 组织联系人和部门: 部门ID-->联系人列表/部门列表
	DEPT_ID,
	CONTACT_ID,
}
