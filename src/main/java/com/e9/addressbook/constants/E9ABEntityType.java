package com.e9.addressbook.constants;

/**
 * 实体类型。
 */
public enum E9ABEntityType {
	/** 设备实体。 */
	DEVICE,
	/** 用户实体。 */
	USER,
	/** 联系人组实体。 */
	CONTACT_GROUP,
	/** 组织实体。 */
	ORGANIZATION,
	/** 部门实体。 */
	DEPARTMENT,
	/** 联系人实体。 */
	CONTACT,
}
