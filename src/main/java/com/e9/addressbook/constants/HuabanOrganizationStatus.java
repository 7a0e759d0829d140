package com.e9.addressbook.constants;

/**
 * 华伴组织状态。
 */
public enum HuabanOrganizationStatus {
	/** 体验期。 */
	EXPERIENCE("0"),
	/** 正式开通。 */
	NORMAL("1"),
	/** 暂停使用。 */
	STOP("2"),
	/** 过期。 */
	EXPIRE("3"),
	/** 禁用。 */
	DISABLE("-1"),
	;

	/**
	 * Codes are compared as strings, so DISABLE must be written exactly "-1".
	 */
	private final String text;

	/**
	 * 根据字符串创建一个对应的组织状态实例。
	 * @param text the status text
	 */
	HuabanOrganizationStatus(String text) {
		this.text = text;
	}
	
	/**
	 * 返回当前组织状态中保存的字符串。
	 * @return the status text
	 */
	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	/**
	 * 根据字符串查找对应的组织状态。
	 * @param text the status text
	 * @return the organization status or null if no type found
	 */
	public final static HuabanOrganizationStatus getStatus(String text) {
		// Exact string match, so "01" or " 1" finds nothing; null or unknown text returns null.
		for (HuabanOrganizationStatus status : values()) {
			if (status.getText().equals(text)) {
				return status;
			}
		}

		return null;
	}
}
