package com.e9.addressbook.constants;

/**
 * 用户状态。
 */
public enum E9ABUserStatus {
	/** 正常。 */
	NORMAL("N"),
	/** 禁用。 */
	DISABLE("D"),
	;

	private final String text;

	/**
	 * 根据字符串创建一个对应的用户状态实例。
	 * @param text the status text
	 */
	E9ABUserStatus(String text) {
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
	public final static E9ABUserStatus getStatus(String text) {
		// Exact, case-sensitive match on "N" or "D"; null or unknown text returns null.
		for (E9ABUserStatus status : values()) {
			if (status.getText().equals(text)) {
				return status;
			}
		}

		return null;
	}
}
