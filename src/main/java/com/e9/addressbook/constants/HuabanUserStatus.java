package com.e9.addressbook.constants;

/**
 * 华伴用户状态。
 */
public enum HuabanUserStatus {
	/** 正常。 */
	NORMAL("1"),
	/** 禁用，表现为未激活。 */
	DISABLE_0("0"),
	/** 用户删除，表现为未激活。 */
	DISABLE_1("-1"),
	;

	/**
	 * DISABLE_0 and DISABLE_1 both appear as inactive, so a check for inactive users must test
	 * both.
	 */
	private final String text;

	/**
	 * 根据字符串创建一个对应的用户状态实例。
	 * @param text the status text
	 */
	HuabanUserStatus(String text) {
		this.text = text;
	}
	
	/**
	 * 返回当前用户状态中保存的字符串。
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
	 * 根据字符串查找对应的用户状态。
	 * @param text the status text
	 * @return the user status or null if no type found
	 */
	public final static HuabanUserStatus getStatus(String text) {
		// Exact string match on "1", "0" or "-1"; null or unknown text returns null.
		for (HuabanUserStatus status : values()) {
			if (status.getText().equals(text)) {
				return status;
			}
		}

		return null;
	}
}
