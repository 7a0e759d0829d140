package com.e9.addressbook.constants;

/**
 * 联系人类型。
 */
public enum E9ABContactType {
	/** 个人联系人。 */
	PRIVATE,
	/** 组织联系人。 */
	ORGANIZATIONAL,
}
