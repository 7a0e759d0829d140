/*
 * Lists the enterprise configuration entries, each pairing a lookup key string with a default
 * value kept as a string. Callers parse the default into a number or list themselves.
 * getCpConfigKey maps a stored key string back to its constant.
 */
package com.e9.common.email;

/**
 * @desc  企业配置信息KeyValue配置
 */
public enum CpConfigKeyEnum {

	/**
	 * The defaults are strings even when they are numbers (for example "30" days), so the caller
	 * does the conversion to int.
	 */
	VALIDATE_EMAIL_RETENTIONPERIOD("validate_email_retentionperiod","30"),//邮件模块，保留邮箱地址失效前天数
	VALIDATE_EMAIL_QUOTA_PER_DAY("validate_email_quota_per_day","3"),//邮箱地址验证，各邮箱每天发送邮件最大数
	VALIDATE_MESSAGE_ENABLE_TIME("validate_message_enable_time","3"),//注册码验证，有效时间,单位天
	VALIDATE_ADDORGUSEREMAIL_TIME("validate_addorguseremail_time","10"),//邀请组织用户验证，默认有效时长，单位天
	VALIDATE_ORGMESSAGE_ENABLE_TIME("validate_orgmessage_enable_time","3"),//组织创建验证，有效时长，单位天
	VALIDATE_MESSAGE_BUTTEN_TIME("validate_message_butten_time","3"),//点击注册码验证按钮，限制时间,单位小时
	VALIDATE_MESSAGE_WAIT_TIME("validate_message_wait_time","120"),//点击注册码验证按钮，等待时间,，单位秒
	VALIDATE_MESSAGE_SERIES_TIME("validate_message_series_time","30"),//限制获取验证码时间，单位秒
	
	DEFAULT_INTER_CALLS("default_inter_calls","0"),//默认呼叫规则
	
	AGAIN_INVITATION_COUNT("again_invitation_count","3"),//重新邀请成员最大次数
	VALIDATE_MESSAGE_SEND_COUNT("validate_message_send_count","3"),//短信发送最大次数
	VALIDATE_MESSAGE_COUNT("validate_message_count","3"),//短信比对计数
	
	ACCOUNT_MAX_MONEY("account_max_money","1000"),//账户最大金额
	ACCOUNT_MIN_MONEY("account_min_money","0"),//账户最小金额
	/**
	 * The key string differs from the constant name ("add_receive_phone_count"). Look it up with
	 * getCpConfigKey, not valueOf, which matches names.
	 */
	ADD_RECEIVE_PHONE_ACOUNT("add_receive_phone_count","8"),//可接听号码数量
	SERVICE_ADDRESS("service_address","http://203.0.113.60:8080"),//服务地址
	SMSNOTIFICATION_LENGTH("smsnotification_length","70"),//短信通知最大长度
	SIGNING_MESSAGES_LENGTH("signing_messages_length","10"),//签名短信长度
	LINKMAN_FAILED_SYNC_RETENTIONPERIOD("linkman_sync_retentionperiod","10"),//失败联系人保留的时间(天)
	LINKMAN_RESYNC_COUNT("linkman_resync_count","10"),//联系人失败重试次数
	
	DEFAULT_CALLER("default_caller","075512345678"),//默认主叫号码
	
	DEFAULT_INVITATIONCODEPOOL_VALIDATION("invitation_code_flag","1"),//默认邀请码是否需要验证 1校验，0不校验

	EMAIL_OR_FAX("org_experiencetime_emailorfax","15"),//企业创建传真/邮寄体验期

	UPLOAD_DATA_TIME("org_experiencetime_upload","15"),//组织创建选择文件上传体验期

	TEMPORARILY_CERTIFIED("org_experiencetime_temporarilycertified","15"),//组织创建暂不认证体验期

	EXTEND_TIME("org_extend_time_auth","0"),//组织延期

	/**
	 * The default packs several phone-number type labels into one string, separated by "/". A
	 * reader must split on that character.
	 */
	PHONENO_TYPE_KEY("phoneno_type_key","普通靓号/超级靓号/散号/5连号/10连号/15连号/20连号/25连号"),//号码类型
	
	PHONENO_OWE_TIME("phoneno_owe_time","2"),//拖欠天数

	PHONENO_FREE_TIME("phoneno_free_time","2"),//免租期 天数
	
	PHONENO_BOOKING_STATUS_TIME("phone_booking_status_time","30"),//预定时间 天数
	
	ACCOUNT_ADDITIONAL_FUNDS("account_additional_funds","2"),//账户补充类型

	;
	
	private String key;
	private String defaultValue;
	
	/**
	 * An enum constructor runs once per constant, when the class is initialized. Both fields stay
	 * fixed after that.
	 */
	CpConfigKeyEnum(String key,String defaultValue){
		this.key = key;
		this.defaultValue = defaultValue;
	}

	public String getKey() {
		return key;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
	
	/**
	 * This is a linear scan over values() that compares keys with equals. It returns null when
	 * nothing matches, and a null configKey also returns null, because every key here is a
	 * non-null literal.
	 */
	public static CpConfigKeyEnum getCpConfigKey(String configKey) {
		for (CpConfigKeyEnum cfg: values()) {
			if (cfg.getKey().equals(configKey)) {
				return cfg;
			}
		}
		return null;
	}
	
}
