package com.e9.common.email;

/**
 * @desc InfoTemplate表 infoType 枚举类
 */
public enum InfoTypeEnum {

	MESSAGE("0"),
	EMAIL("1"),
	VOICE_MESSAGE("2"),
	
	/**
	 * Values are the infoType strings kept in the table, not ordinals. "4" is unassigned, so the
	 * sequence goes from "3" to "5".
	 */
	INVITE_ORGUSER("3"),//邀请组织用户
	ACTIVATION_EMAIL("5"),//激活邮件
	GETBACK_PWD("6"),//找回密码邮件
	
	//创建企业相关模板  start=========================
	CREATER_CORPORATION("7"),//创建企业(激活)
	AUDIT_CORPORATION_SUCESS("8"),//企业认证审核通知
	AUDIT_CORPORATION_FAIL("9"),//企业认证失败通知
	CORPORATION_ADD("10"),//企业创建成功信息提醒
	CORPORATION_ADD_USER("11"),//企业管理员邀请通知
	//end===============================================================================
	CPUSER_EXIT_ORG("12"),//成员退出部门
	EMAIL_SEND_FAILED("13"),//邮件发送失败
	
	SET_ORGOWNER_SUCCESS_SMS("14"),//设置管理员成功通知短信
	SET_ORGOWNER_SUCCESS_MAIL("15")//设置管理员成功通知邮件
	;
	
	private String value;
				
	InfoTypeEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
