package com.e9.addressbook.constants;

/**
 * 通信录数据对应的LDAP对象字段。
 */
public enum E9ABLdapSchema {
	/** 给定区域的联系人电话号码，即“手机联系人号码”。 */
	ATTRIBUTE_X_HUABAN_PHONE("x-HuabanPhone"),
	/** 联系人状态。 */
	ATTRIBUTE_X_CONTACT_STATUS("x-ContactStatus"),
	/** 联系人排序。 */
	ATTRIBUTE_X_CONTACT_ORDER("x-ContactOrder"),
	/** 联系人ID。 */
	ATTRIBUTE_X_CID_NUMBER("x-CidNumber"),
	/** 联系人的DN。 */
	DN_FORMAT_CONTACT("x-CidNumber={0},{1}"),
	/** 组织的DN正则表达式。 */
	DN_REGEX_ORGANIZATION("x-OidNumber=([0-9]+),ou=organizations,(.*)"),
	/** 部门的DN正则表达式。 */
	DN_REGEX_DEPARTMENT("x-DeptIdNumber=([0-9]+)((,x-DeptIdNumber=[0-9]+)*),x-OidNumber=([0-9]+),ou=organizations,(.*)"),
	/** 通用组织单元。 */
	OBJECTCLASS_ORGANIZATIONAL_UNIT("organizationalUnit"),
	/** 部门排序。 */
	ATTRIBUTE_X_DEPT_ORDER("x-DeptOrder"),
	/** 父部门ID。 */
	ATTRIBUTE_X_PARENT_DEPT_ID("x-ParentDeptId"),
	/** 部门ID。 */
	ATTRIBUTE_X_DEPT_ID_NUMBER("x-DeptIdNumber"),
	/** 部门的DN。 */
	DN_FORMAT_DEPARTMENT("x-DeptIdNumber={0},{1}"),
	/** 常规组织对象。 */
	OBJECTCLASS_ORGANIZATION("organization"),
	/** 组织ID。 */
	ATTRIBUTE_X_OID_NUMBER("x-OidNumber"),
	/** 组织OID。 */
	ATTRIBUTE_X_OID("x-Oid"),
	/** 组织所属部门。 */
	ATTRIBUTE_X_DEPT_ID("x-DeptId"),
	/** 组织DN。 */
	DN_FORMAT_ORGANIZATION("x-OidNumber={0},ou=organizations,{1}"),
	/** 组织单元。 */
	DN_FORMAT_ORGANIZATION_OU("ou=organizations,{0}"),
	/** 联系人组对象。 */
	OBJECTCLASS_E9AB_CONTACT_GROUP("x-e9ab-ContactGroup"),
	/** 华伴结构化对象。 */
	OBJECTCLASS_E9AB_HUABAN("x-e9ab-Huaban"),
	/** 联系人组。 */
	DN_FORMAT_CONTACT_GROUP("gidNumber={0},uidNumber={1},ou=users,{2}"),
	/** 联系人组可用操作权限。 */
	ATTRIBUTE_X_HUABAN_OP_PERM("x-HuabanOpPerm"),
	/** 联系人组排序。 */
	ATTRIBUTE_X_GROUP_ORDER("x-GroupOrder"),
	/** 联系人组类型。 */
	ATTRIBUTE_X_GROUP_TYPE("x-GroupType"),
	/** 联系人组ID。 */
	ATTRIBUTE_GID_NUMBER("gidNumber"),
	/** 账号组DN。 */
	DN_FORMAT_USER_OU("ou=users,{0}"),
	/** 用户对象DN。 */
	DN_FORMAT_USER("uidNumber={0},ou=users,{1}"),
	/** 个人信息基本对象。 */
	OBJECTCLASS_INET_ORG_PERSON("inetOrgPerson"),
	/** 通信录联系人对象。 */
	OBJECTCLASS_E9AB_PERSON("x-e9ab-Person"),
	/** 生日类型。 */
	ATTRIBUTE_X_BIRTHDAY_TYPE("x-BirthdayType"),
	/** 飞信号码。 */
	ATTRIBUTE_X_FETION("x-Fetion"),
	/** Skype。 */
	ATTRIBUTE_X_SKYPE("x-Skype"),
	/** MSN。 */
	ATTRIBUTE_X_MSN("x-MSN"),
	/** QQ号码。 */
	ATTRIBUTE_X_QQ("x-QQ"),
	/** 其他电话号码。 */
	ATTRIBUTE_X_ADDITIONAL_PHONE("x-AdditionalPhone"),
	/** 组织网站地址。 */
	ATTRIBUTE_X_ORGANIZATIONAL_WEBPAGE("x-OrganizationalWebPage"),
	/** 所在行业。 */
	ATTRIBUTE_X_INDUSTRY_CODE("x-IndustryCode"),
	/** 组织简称。 */
	ATTRIBUTE_X_ORGANIZATION_INITIALS("x-OrganizationInitials"),
	/** 职务。 */
	ATTRIBUTE_X_JOB_ROLE("x-JobRole"),
	/** 性别。 */
	ATTRIBUTE_X_GENDER("x-Gender"),
	/** 办公地点。 */
	ATTRIBUTE_PHYSICAL_DELIVERY_OFFICE_NAME("physicalDeliveryOfficeName"),
	/** 其他电子邮箱。 */
	ATTRIBUTE_X_ADDITIONAL_EMAIL("x-AdditionalEmail"),
	/** 个人主页。 */
	ATTRIBUTE_X_PERSONAL_WEBPAGE("x-PersonalWebPage"),
	/** 生日。 */
	ATTRIBUTE_X_BIRTHDAY("x-Birthday"),
	/** 国家。 */
	ATTRIBUTE_C("c"),
	/** 家庭地址国家。 */
	ATTRIBUTE_X_HC("x-HC"),
	/** 家庭邮政编码。 */
	ATTRIBUTE_X_HOME_POSTAL_CODE("x-HomePostalCode"),
	/** 家庭地址省。 */
	ATTRIBUTE_X_HST("x-HSt"),
	/** 家庭地址市。 */
	ATTRIBUTE_X_HL("x-HL"),
	/** 家庭地址。 */
    ATTRIBUTE_HOME_POSTAL_ADDRESS("homePostalAddress"),
    /** 昵称。 */
    ATTRIBUTE_X_NICKNAME("x-Nickname"),
    /** 邮政编码。 */
    ATTRIBUTE_POSTAL_CODE("postalCode"),
    /** 省。 */
    ATTRIBUTE_ST("st"),
    /** 市。 */
    ATTRIBUTE_L("l"),
    /** 邮政地址。 */
    ATTRIBUTE_POSTAL_ADDRESS("postalAddress"),
    /** 地址。 */
    ATTRIBUTE_STREET("street"),
    /** 所属组织。 */
    ATTRIBUTE_O("o"),
    /** 所属部门。 */
    ATTRIBUTE_OU("ou"),
    /** 职位。 */
    ATTRIBUTE_TITLE("title"),
    /** 手机号码。 */
    ATTRIBUTE_MOBILE("mobile"),
    /** 传呼机号码。 */
    ATTRIBUTE_PAGER("pager"),
    /** 传真号码。 */
    ATTRIBUTE_FAX("facsimileTelephoneNumber"),
    /** 家庭号码。 */
    ATTRIBUTE_HOME_PHONE("homePhone"),
    /** 办公号码。 */
    ATTRIBUTE_TELEPHONE_NUMBER("telephoneNumber"),
    /** 电子邮箱。 */
    ATTRIBUTE_MAIL("mail"),
    /** 姓。 */
    ATTRIBUTE_SN("sn"),
    /** 名。 */
    ATTRIBUTE_GIVEN_NAME("givenName"),
    /** 用户状态。 */
    ATTRIBUTE_X_USER_STATUS("x-UserStatus"),
	/** 密码。 */
	ATTRIBUTE_USER_PASSWORD("userPassword"),
	/** 账号。 */
    ATTRIBUTE_UID("uid"),
    /** 账号ID。 */
	ATTRIBUTE_UID_NUMBER("uidNumber"),
	/** 设备组DN。 */
	DN_FORMAT_DEVICE_OU("ou=devices,{0}"),
	/** E9 CC配置项对象。 */
	OBJECTCLASS_E9AB_CONFIGURATION("x-e9ab-Config"),
	/** 配置项值。 */
	ATTRIBUTE_X_VALUE("x-Value"),
	/** 配置项对象DN。 */
	DN_FORMAT_CONFIGURATION("cn={0},ou=configs,ou=e9ab-system,{1}"),
	/** 设备对象DN。 */
	DN_FORMAT_DEVICE("x-DidNumber={0},ou=devices,{1}"),
	/** 设备ID。 */
	ATTRIBUTE_X_DID_NUMBER("x-DidNumber"),
	/** 设备类型。 */
	ATTRIBUTE_X_DEVICE_TYPE("x-DeviceType"),
	/** 设备登录密码。 */
	ATTRIBUTE_X_PASSWORD("x-Password"),
	/** 设备登录IP地址。 */
	ATTRIBUTE_IP_HOST_NUMBER("ipHostNumber"),
	/** 数据删除标志。 */
	ATTRIBUTE_X_IS_DELETED("x-IsDeleted"),
	/** 数据修改时间戳。 */
	ATTRIBUTE_X_MODIFY_TIMESTAMP("x-ModifyTimestamp"),
	/** 通信录组织对象。 */
	OBJECTCLASS_E9AB_ORGANIZATION("x-e9ab-Organization"),
	/** E9CC设备对象。 */
	OBJECTCLASS_E9AB_DEVICE("x-e9ab-Device"),
	/** LDAP设备对象。 */
	OBJECTCLASS_DEVICE("device"),
	/** 带有IP地址属性的设备对象。 */
	OBJECTCLASS_IP_HOST("ipHost"),
    /** 通信录部门对象。 */
    OBJECTCLASS_E9AB_DEPARTMENT("x-e9ab-Department"),
    /** 通信录联系人对象。 */
    OBJECTCLASS_E9AB_CONTACT("x-e9ab-Contact"),
	/** 通信录用户对象。 */
	OBJECTCLASS_E9AB_USER("x-e9ab-User"),
    /** 通信录联系人组对象。 */
    OBJECTCLASS_E9AB_GROUP("x-e9ab-Group"),
    /** 通信录顺序对象。 */
    OBJECTCLASS_E9AB_SEQUENCE("x-e9ab-Sequence"),
	/** 名称。 */
	ATTRIBUTE_CN("cn"),
	/** 当前值。 */
	ATTRIBUTE_X_CURRENT("x-Current"),
	/** 增量。 */
	ATTRIBUTE_X_INCREASE("x-Increase"),
	/** 描述。 */
	ATTRIBUTE_DESCRIPTION("description"),
    /** 联系人删除时间。 */
    ATTRIBUTE_X_DELETE_CONTACT_TIMESTAMP("x-DeleteContactTimestamp"),
    /** 华伴扩展属性。 */
    ATTRIBUTE_X_HUABAN_EXTENSION("x-HuabanExtension"),
	/** 组织状态。 */
	ATTRIBUTE_X_ORGANIZATION_STATUS("x-OrganizationStatus"),
	/** 华伴所管理的交换机ID。 */
	ATTRIBUTE_X_HUABAN_EXCHANGER("x-HuabanExchanger"),
	/**
	 * DN_FORMAT_ entries hold numbered placeholders in the style of java.text.MessageFormat. For a
	 * contact, {0} is the contact ID and {1} the parent DN. DN_FORMAT_CONTACT_GROUP takes three
	 * values: group ID, user ID and base DN.
	 */
	;

	/**
	 * DN_REGEX_ORGANIZATION captures the organization ID in group 1 and the base DN in group 2.
	 * DN_REGEX_DEPARTMENT captures five groups. Example:
	 * "x-DeptIdNumber=5,x-DeptIdNumber=3,x-OidNumber=12,ou=organizations,dc=example" gives group 1
	 * "5", the leftmost department. Group 2 is ",x-DeptIdNumber=3", the remaining department chain
	 * or empty. Group 3 holds only the last repetition of that chain. Group 4 is "12" and group 5
	 * is "dc=example".
	 */
	private final String text;

	/**
	 * 创建一个LDAP数据对应对象。
	 * @param text the ldap object
	 */
	E9ABLdapSchema(String text) {
		// Each text is either an attribute name, an object class name, a DN pattern or a regular
		// expression.
		this.text = text;
	}
	
	/**
	 * 获取对象。
	 * @return the ldap object
	 */
	public String getText() {
		// Returns the raw text; the enum neither formats patterns nor compiles regexes. There is
		// no toString override, so printing a constant gives its Java name, not this text.
		return text;
	}
}
