package com.e9.common.email;

/**
 * @desc InfoTemplate表 infoKey 枚举类
 */
public enum InfoTemplateInfoKeyEnum {

	/**
	 * getValue() is the infoKey stored in the InfoTemplate table. It matches the constant name for
	 * most entries but not all, so look templates up by getValue(), never by name().
	 */
	VERIFYCODE_MESSAGE_TEMPLATE("VERIFYCODE_MESSAGE_TEMPLATE"),//验证码短信
	ACTIVATION_EMAIL_TEMPLATE("ACTIVATION_EMAIL_TEMPLATE"),//激活码邮件模板
	ONE_ACTIVATION_EMAIL_TEMPLATE("ONE_ACTIVATION_EMAIL_TEMPLATE"),//一体机邀请企业的合作用户创建企业邮件模板（保存个人邮箱模板）
	INVITE_ORGUSER_EMAIL_TEMPLATE("INVITE_ORGUSER_EMAIL_TEMPLATE"),//邀请组织用户(激活)邮件模板
	RESET_PWD_EMAIL_TEMPLATE("RESET_PWD_EMAIL_TEMPLATE"),//找回密码邮件模板
	ADD_ORGUSER_TEMPLATE("ADD_ORGUSER_TEMPLATE"),//邀请成员

	ADD_ORGUSER_BYCPUSER_SUCCEED("ADD_ORGUSER_BYCPUSER_SUCCEED"),//成员升级到管理员
	ADD_ORGUSER_SUCCEED("ADD_ORGUSER_SUCCEED"),//CP用户加入部门

	CPUSER_EXIT_ORG_TEMPLATE("CPUSER_EXIT_ORG_TEMPLATE"),//成员退出部门
	
	SET_ORGOWNER_SUCCESS_SMS("SET_ORGOWNER_SUCCESS_SMS"),//设置管理员成功通知短信
	SET_ORGOWNER_SUCCESS_MAIL("SET_ORGOWNER_SUCCESS_MAIL"),//设置管理员成功通知邮件
	
	// 创建企业相关模板 begin=========================
	CREATEORG_MESSAGE_TEMPLATE("CREATEORG_MESSAGE_TEMPLATE"),		// 创建企业短信信息
	CREATEORG_MSG_TEMPL_EMAILORTAX("CREATEORG_MSG_TEMPL_EMAILORTAX"),		// 创建企业成功进系统使用邮寄/传真方式（体验期提醒）
	CREATEORG_MSG_TEMPLA_CERTIFIED("CREATEORG_MSG_TEMPLA_CERTIFIED"),		// 创建企业暂不认证（体验期提醒）
	// 创建企业相关模板 end===========================================================
	// 话单模板 begin=========================
	IVR_ORAL_REPORT_LISTEN("IVR_ORAL_REPORT_LISTEN"), // 话单口播已听取	
	IVR_ORAL_REPORT_UNLISTEN("IVR_ORAL_REPORT_UNLISTEN"), // 话单口播未听取	
	IVR_SMS_CHECK_ALERT_VOICE("IVR_SMS_CHECK_ALERT_VOICE"),//未取短信报警 语音
	IVR_SMS_CHECK_ALERT_COMMON("IVR_SMS_CHECK_ALERT_COMMON"),//未取短信报警 普通
	/**
	 * The value drops the "ALERT_" part of the name, so this key is
	 * "IVR_SMS_UNRECEIVE_CALL_VOICE"; the next constant follows the same pattern.
	 */
	IVR_SMS_UNRECEIVE_CALL_ALERT_VOICE("IVR_SMS_UNRECEIVE_CALL_VOICE"),//未接电话报警 语音
	IVR_SMS_UNRECEIVE_CALL_ALERT_COMMON("IVR_SMS_UNRECEIVE_CALL_COMMON"),//未接电话报警 普通
	// 话单口播 end===========================================================
	;
		
	private String value;
				
	InfoTemplateInfoKeyEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
}
