/*
 * Maps the send-log states "usable" and "used" to the stored string codes "0" and "1".
 */
package com.e9.common.email;

/**
 * @desc 验证邮箱地址发送历史记录表 状态枚举类
 */
public enum EmailSendLogStatusEnum {

	USABLE("0"),
	USED("1"),
	;
	
	private String value;
	
	public String getValue() {
		return value;
	}

	EmailSendLogStatusEnum(String value) {
		this.value = value;
	}
	
}
