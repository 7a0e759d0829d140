package com.e9.addressbook.constants;

/**
 * 请求结果码。
 */
public enum E9ABResultCode {
	
	/** 0x0000：操作成功。*/
	SUCCESS(0x0000),
	/** 0x0001：操作被接受。*/
	ACCEPTED(0x0001),
	/** 0xF001：无效的通讯消息。*/
	INVALID_MESSAGE(0xF001),
	/** 0xFFFD：数据库错误。*/
	DB_ERROR(0xFFFD),
	/** 0xFFFE：操作已废弃。*/
	DEPRECATED_OPERATION(0xFFFE),
	/** 0xFFFF：未知错误。*/
	UNKNOW_ERROR(0xFFFF),
	
	/** 0x100A：密码不正确。*/
	INCORRECT_PASSWORD(0x100A),
	/** 0x100B：密码无效。*/
	INVALID_PASSWORD(0x100B),
	
	/** 0x1014：请求参数无效。*/
	INVALID_PARAMETER(0x1014),
	/** 0x1015：没有足够的权限执行该操作。*/
	INSUFFICIENCY_PRIVILEGE(0x1015),
	/** 0x1016：无效的上级对象。*/
	INVALID_PARENT(0x1016),
	
	/** 0x1203：设备IP格式错误。*/
	DEVICE_INVALID_IP(0x1203),
	/** 0x1204：设备不存在。*/
	DEVICE_DOES_NOT_EXIST(0x1204),
	/** 0x1206：设备已存在。*/
	DEVICE_ALREADY_EXIST(0x1206),
	/** 0x1207：无效的设备。*/
	INVALID_DEVICE(0x1207),
	/** 0x1208：添加设备失败。*/
	ADD_DEVICE_FAILURE(0x1208),
	/** 0x1209：重设设备密码失败。*/
	RESET_DEVICE_PASSWORD_FAILURE(0x1209),
	/** 0x120A：修改设备IP失败。*/
	MODIFY_DEVICE_IP_FAILURE(0x120A),
	/** 0x120B：删除设备失败。*/
	DELETE_DEVICE_FAILURE(0x120B),

	/** 0x1101：无效的用户。*/
	INVALID_USER(0x1101),
	/** 0x1102：用户不存在。*/
	USER_DOES_NOT_EXIST(0x1102),
	/** 0x1103：用户已存在。*/
	USER_ALREADY_EXISTS(0x1103),
	/** 0x1105：添加用户失败。*/
	ADD_USER_FAILURE(0x1105),
	/** 0x1107：修改密码失败。*/
	MODIFY_PASSWORD_FAILURE(0x1107),
	
	/** 0x1802：组织不存在。*/
	ORGANIZATION_DOES_NOT_EXIST(0x1802),
	/** 0x1803：组织已存在。*/
	ORGANIZATION_ALREADY_EXIST(0x1803),
	/** 0x1806：用户不是组织的成员。*/
	USER_IS_NOT_ORGANIZATION_MEMBER(0x1806),
	/** 0x1807：添加组织失败。*/
	ADD_ORGANIZATION_FAILURE(0x1807),
	/** 0x1808：删除组织失败。*/
	DELETE_ORGANIZATION_FAILURE(0x1808),
	/** 0x180C：修改组织信息失败。*/
	MODIFY_ORGANIZATION_FAILURE(0x180C),
	
	/** 0x1604：联系人组不存在。*/
	CONTACT_GROUP_DOES_NOT_EXIST(0x1604),
	/** 0x1607：添加联系人组失败。*/
	ADD_CONTACT_GROUP_FAILURE(0x1607),
	/** 0x1608：修改联系人组失败。*/
	MODIFY_CONTACT_GROUP_FAILURE(0x1608),
	/** 0x1609：删除联系人组失败。*/
	DELETE_CONTACT_GROUP_FAILURE(0x1609),
	/** 0x160A：联系人组已存在。*/
	CONTACT_GROUP_ALREADY_EXIST(0x160A),
	
	/** 0x1901：上级部门不存在。*/
	PARENT_DEPARTMENT_DOES_NOT_EXIST(0x1901),
	/** 0x1902：部门已存在。*/
	DEPARTMENT_ALREADY_EXIST(0x1902),
	/** 0x1903：添加部门失败。*/
	ADD_DEPARTMENT_FAILURE(0x1903),
	/** 0x1904：部门不存在。*/
	DEPARTMENT_DOES_NOT_EXIST(0x1904),
	/** 0x1905：删除部门失败。*/
	DELETE_DEPARTMENT_FAILURE(0x1905),
	/** 0x1906：修改部门失败。*/
	MODIFY_DEPARTMENT_FAILURE(0x1906),
	/** 0x1907：移动部门失败。*/
	MOVE_DEPARTMENT_FAILURE(0x1907),
	
	/** 0x1702：无效的联系人映射用户。*/
	INVALID_MAPPING_USER(0x1702),
	/** 0x1703：联系人不存在。*/
	CONTACT_DOES_NOT_EXIST(0x1703),

	/** 0x1708：添加联系人失败。*/
	ADD_CONTACT_FAILURE(0x1708),
	/** 0x1709：修改联系人失败。*/
	MODIFY_CONTACT_FAILURE(0x1709),
	/** 0x170A：删除联系人失败。*/
	DELETE_CONTACT_FAILURE(0x170A),
	/** 0x170D：移动联系人失败。*/
	MOVE_CONTACTS_FAILURE(0x170D),
	/** 0x1711：联系人已存在。*/
	CONTACT_ALREADY_EXIST(0x1711),
	/** 0x2000：无法连接到通信录服务器。*/
	CLIENT_CONNECT_FAILURE(0x2000),
	/** 0x2001：通信录服务器响应超时。*/
	CLIENT_TIME_OUT(0x2001),
	/** 0x2002：发送请求失败。*/
	CLIENT_SEND_FAILURE(0x2002),
	;

	/**
	 * values() returns a new array on each call, so it is cached once for repeated lookups.
	 */
	private static final E9ABResultCode[] ARRAY = E9ABResultCode.values();
	
	/**
	 * 根据整数值查找响应结果码。
	 * @param code 响应结果码
	 * @return 响应结果码
	 */
	public static E9ABResultCode get(int code) {
		// Linear scan over all codes. An unlisted value such as 0x1004 returns null, and duplicate
		// codes would resolve to the first declared.
		for (E9ABResultCode messageClass : ARRAY) {
			if (messageClass.code == code) {
				return messageClass;
			}
		}
		return null;
	}
	
	/**
	 * Declaration order is not numeric order, so ordinal() does not follow the code.
	 */
	private final int code;

	/**
	 * 构造一个请求结果码。
	 * @param code 请求结果码
	 */
	E9ABResultCode(int code) {
		this.code = code;
	}
	
	/**
	 * 获取整数型请求码。
	 * @return 请求结果码
	 */
	public int getCode() {
		return code;
	}
	
	/**
	 * 获取十六进制形式请求码。
	 * @return 请求码的十六进制字符串
	 */
	public String getHexString() {
		// Lower-case hex, padded to at least four digits. INVALID_PASSWORD gives "0x100b" and
		// SUCCESS gives "0x0000". Values above 0xFFFF would print more digits.
		String hex = Integer.toHexString(code);
		while (hex.length() < 4) {
			hex = "0" + hex;
		}
		return "0x" + hex;
	}
}
