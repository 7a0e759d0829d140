package com.e9.addressbook.constants;

/**
 * 组织状态。
 */
public enum E9ABOrganizationStatus {
	/** 正常。 */
	NORMAL("N"),
	/** 禁用。 */
	DISABLE("D"),
	;

	/**
	 * "N" and "D" are also used by E9ABUserStatus, so a code alone does not show which status it
	 * came from.
	 */
	private final String text;

	/**
	 * 根据字符串创建一个对应的组织状态实例。
	 * @param text the status text
	 */
	E9ABOrganizationStatus(String text) {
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
	public final static E9ABOrganizationStatus getStatus(String text) {
		// Exact, case-sensitive match; null or unknown text returns null.
		for (E9ABOrganizationStatus status : values()) {
			if (status.getText().equals(text)) {
				return status;
			}
		}

		return null;
	}
}
